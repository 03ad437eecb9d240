/*
 * Draws a modal bottom sheet on top of the material ModalBottomSheetLayout, styled with theme
 * values. A small rounded drag handle sits above a full-width card whose top corners are rounded
 * and shadowed, and the caller's sheet content goes inside that card. The caller owns the
 * ModalBottomSheetState; this code only reads whether the sheet is visible and asks it to hide.
 * While the sheet is visible, a back press is caught and the private helper launches hide in a
 * coroutine scope remembered for this composition. That lets the hide animation run without
 * blocking the back callback.
 */
package ru.evtatia.sdk.guiCompose.theme.bottomSheets

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Use material3 YmModalBottomSheet
 */
@Deprecated(
    message = "Use material3 YmModalBottomSheet",
)
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun YmBottomSheetDialog(
    state: ModalBottomSheetState,
    modifier: Modifier = Modifier,
    sheetContent: @Composable BoxScope.() -> Unit,
    content: @Composable () -> Unit = { },
) {
    // Scope used to hide the sheet with animation on back press
    val scope = rememberCoroutineScope()
    // Enabled only while the sheet is visible, so a hidden sheet lets back presses reach other
    // handlers.
    BackHandler(state.isVisible) {
        onDismiss(scope, state)
    }

    // Sheet elevation and background are cleared so the layout's own surface draws nothing; the
    // shadow and card color come from the Box below instead.
    ModalBottomSheetLayout(
        sheetState = state,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        modifier = modifier.testTag("YmBottomSheetDialog.root"),
        sheetContent = {
            // Drag handle of the dialog
            Spacer(
                modifier = Modifier
                    .align(
                        Alignment.CenterHorizontally,
                    )
                    .padding(
                        bottom = YooTheme.dimens.spaceXS,
                    )
                    .size(
                        width = YooTheme.dimens.space2XL,
                        height = YooTheme.dimens.space2XS,
                    )
                    .background(
                        color = YooTheme.colors.type.ghostInverse,
                        shape = RoundedCornerShape(YooTheme.dimens.space3XS),
                    ),
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = YooTheme.dimens.elevationDefault,
                        shape = RoundedCornerShape(
                            topStart = YooTheme.dimens.radiusDialog,
                            topEnd = YooTheme.dimens.radiusDialog,
                        ),
                        clip = true,
                    )
                    .background(
                        color = YooTheme.colors.theme.tintCard,
                    ),
                content = sheetContent,
            )
        },
        content = content,
    )
}

@OptIn(ExperimentalMaterialApi::class)
private fun onDismiss(
    scope: CoroutineScope,
    state: ModalBottomSheetState,
): Job {
    // Launch returns at once and the caller ignores the Job; hide suspends until its animation
    // ends, or is cancelled when the scope leaves composition.
    return scope.launch { state.hide() }
}
