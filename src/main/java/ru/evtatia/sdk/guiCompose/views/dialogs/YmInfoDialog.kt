/*
 * Shows an informational modal bottom sheet over caller-supplied screen content. The sheet holds a
 * close icon, a title, a message and one action button. The two public entry points differ only in
 * the button style. Each builds a hide lambda in a remembered coroutine scope and passes it to the
 * private wrapper for system back and to the sheet body for the close icon. The caller owns
 * sheetState and decides when to show the sheet; onActionClick is passed on unchanged and does not
 * hide the sheet itself.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButtonView
import ru.evtatia.sdk.guiCompose.views.buttons.SecondaryButtonView

/**
 * Primary variant: passes isPrimary = true, so the action renders as a PrimaryButtonView; content
 * is the screen drawn beneath the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun YmInfoDialogPrimary(
    sheetState: ModalBottomSheetState,
    title: String,
    message: String,
    action: String,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {}
) {
    // sheetState.hide() is a suspend call, so the back and close lambdas launch it in a scope tied
    // to this composition; a pending hide is cancelled if the dialog leaves composition.
    val scope = rememberCoroutineScope()
    YmInfoDialog(
        sheetState = sheetState,
        modifier = modifier,
        onDismiss = { scope.launch { sheetState.hide() } },
        sheetContent = {
            YmInfoDialogContent(
                isPrimary = true,
                title = title,
                message = message,
                action = action,
                onActionClick = onActionClick,
                onCancelClick = { scope.launch { sheetState.hide() } }
            )
        },
        content = content
    )
}

/**
 * Identical to YmInfoDialogPrimary except isPrimary = false, so the action renders as a
 * SecondaryButtonView.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun YmInfoDialogSecondary(
    sheetState: ModalBottomSheetState,
    title: String,
    message: String,
    action: String,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    YmInfoDialog(
        sheetState = sheetState,
        modifier = modifier,
        onDismiss = { scope.launch { sheetState.hide() } },
        sheetContent = {
            YmInfoDialogContent(
                isPrimary = false,
                title = title,
                message = message,
                action = action,
                onActionClick = onActionClick,
                onCancelClick = { scope.launch { sheetState.hide() } }
            )
        },
        content = content
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun YmInfoDialog(
    sheetState: ModalBottomSheetState,
    modifier: Modifier,
    onDismiss: () -> Unit,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit
) {

    // Back is intercepted only while the sheet is visible. While it is hidden, back presses reach
    // outer handlers, so the underlying screen keeps its normal navigation.
    BackHandler(sheetState.isVisible, onDismiss)

    // Zero elevation and a transparent sheet background leave all visible chrome to
    // YmInfoDialogContent. That content draws its own inset, rounded, shadowed card, so no default
    // sheet surface shows around the card's margins.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        modifier = modifier.testTag("YmInfoDialog.root"),
        sheetState = sheetState,
        sheetElevation = 0.dp,
        sheetBackgroundColor = Color.Transparent,
        content = content
    )
}

@Composable
private fun YmInfoDialogContent(
    isPrimary: Boolean,
    title: String,
    message: String,
    action: String,
    onActionClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    // The colored ripple type applies to every clickable inside the card: the close icon and the
    // action button.
    RippleTheme(type = RippleType.Colored) {
        // Modifier order matters here. Padding comes first, so the card sits inset by spaceM.
        // Shadow and background then share the same radiusDialog shape, so the shadow follows the
        // rounded outline rather than a rectangle.
        Column(
            modifier = Modifier
                .padding(all = YooTheme.dimens.spaceM)
                .shadow(
                    elevation = YooTheme.dimens.elevationDefault,
                    shape = RoundedCornerShape(YooTheme.dimens.radiusDialog)
                )
                .background(
                    color = YooTheme.colors.theme.tintCard,
                    shape = RoundedCornerShape(YooTheme.dimens.radiusDialog)
                )
        ) {

            // The close icon carries no content description. Its click uses its own remembered
            // interaction source and an unbounded ripple, so feedback can spread past the small
            // icon bounds. It runs onCancelClick, which hides the sheet.
            Icon(
                painter = painterResource(R.drawable.ic_close_m),
                contentDescription = null,
                modifier = Modifier
                    .testTag("YmInfoDialog.actionClose")
                    .padding(start = YooTheme.dimens.spaceL, top = YooTheme.dimens.spaceM)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            bounded = false
                        ),
                        onClick = onCancelClick
                    ),
                tint = YooTheme.colors.theme.tint
            )

            Text(
                text = title,
                modifier = Modifier
                    .testTag("YmInfoDialog.title")
                    .padding(
                        start = YooTheme.dimens.spaceXL,
                        top = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceXL
                    ),
                style = YooTheme.typography.title2
            )

            // The message uses the secondary type color and body style, with the same horizontal
            // insets as the title so both align.
            Text(
                text = message,
                modifier = Modifier
                    .testTag("YmInfoDialog.message")
                    .padding(
                        start = YooTheme.dimens.spaceXL,
                        top = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceXL
                    ),
                color = YooTheme.colors.type.secondary,
                style = YooTheme.typography.body
            )

            // isPrimary only picks the button style. Both branches share the same full-width
            // modifier, spaceXL padding and onActionClick, so the layout is the same in both
            // variants.
            if (isPrimary) {
                PrimaryButtonView(
                    text = action,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = YooTheme.dimens.spaceXL),
                    onClick = onActionClick
                )
            } else {
                SecondaryButtonView(
                    text = action,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(all = YooTheme.dimens.spaceXL),
                    onClick = onActionClick
                )
            }
        }
    }
}
