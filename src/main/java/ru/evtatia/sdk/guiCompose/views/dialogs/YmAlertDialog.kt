/*
 * Shows a modal Compose alert dialog with an optional title, optional body text and up to two flat
 * buttons packed to the end of a row. The dialog width depends on the screen width in dp:
 * mid-range screens get a fixed theme width, all others a theme proportion of the screen. Each
 * button click runs the caller's action and then onDismissRequest, so the caller must stop showing
 * the dialog in that callback. AlertDialogButton chooses between alert-styled and plain flat
 * buttons, and each element gets a test tag so UI tests can find it.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatAlertButtonView
import ru.evtatia.sdk.guiCompose.views.buttons.FlatButtonView

/**
 * Screen-width bounds in dp for the fixed dialog width; the range check below includes both ends.
 */
private const val W360 = 360
private const val W600 = 600

/**
 * Стандартный диалог приложений.
 *
 * @param modifier A [Modifier] of current component.
 * @param title Заголовок диалога.
 * @param text Текст диалога.
 * @param actionPositiveText Текст позитивной кнопки.
 * @param actionNegativeText Текст негативной кнопки.
 * @param isPositiveActionAlert Стиль позитивной кнопки.
 * @param isNegativeActionAlert Стиль негативной кнопки.
 * @param onPositiveClick Позитивный клик.
 * @param onNegativeClick Негативный клик.
 * @param onDismissRequest The action that is called when the dialog is dismissed.
 * */
@Composable
fun YmAlertDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    text: String? = null,
    actionPositiveText: String? = null,
    actionNegativeText: String? = null,
    isPositiveActionAlert: Boolean = false,
    isNegativeActionAlert: Boolean = false,
    onPositiveClick: () -> Unit = {},
    onNegativeClick: () -> Unit = {},
    onDismissRequest: () -> Unit
) {
    // screenWidthDp is an Int in dp read from the current configuration, so the width is
    // recomputed when the configuration changes, for example on rotation.
    val screenWidth = LocalConfiguration.current.screenWidthDp

    // The range is inclusive, so 360 and 600 dp screens get the fixed width, while a 320 or 800 dp
    // screen gets the proportion; if the proportion were 0.8, an 800 dp screen would give a 640 dp
    // dialog.
    val dialogWidth = if (screenWidth in W360..W600) {
        YooTheme.dimens.ymAlertDialogWidth
    } else {
        (YooTheme.dimens.ymAlertDialogWidthProportion * screenWidth).dp
    }

    // With dismissOnClickOutside false, tapping outside does not call onDismissRequest, but the
    // default back-press dismissal still does.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnClickOutside = false)
    ) {
        // The caller's modifier starts the chain, so width, background and padding are added after
        // whatever it already sets.
        Column(
            modifier = modifier
                .width(dialogWidth)
                .background(
                    color = YooTheme.colors.theme.tintCard,
                    shape = RoundedCornerShape(YooTheme.dimens.radiusDialog)
                )
                .padding(
                    top = YooTheme.dimens.spaceL,
                    bottom = YooTheme.dimens.spaceXS
                )
        ) {
            // Null and empty strings both skip the element, so a missing title leaves no padding
            // behind; the text below follows the same rule.
            if (!title.isNullOrEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .testTag("YmAlertDialog.title")
                        .padding(
                            start = YooTheme.dimens.spaceXL,
                            end = YooTheme.dimens.spaceXL,
                            bottom = YooTheme.dimens.spaceXS
                        ),
                    style = YooTheme.typography.title3
                )
            }
            if (!text.isNullOrEmpty()) {
                Text(
                    text = text,
                    modifier = Modifier
                        .testTag("YmAlertDialog.text")
                        .padding(
                            start = YooTheme.dimens.spaceXL,
                            end = YooTheme.dimens.spaceXL,
                            bottom = YooTheme.dimens.spaceXS
                        ),
                    color = YooTheme.colors.type.secondary,
                    style = YooTheme.typography.body
                )
            }
            // Alignment.End packs the buttons to the end. The negative button is emitted first, so
            // it sits before the positive one, to its left in left-to-right layouts.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = YooTheme.dimens.spaceXS),
                horizontalArrangement = Arrangement.spacedBy(
                    space = YooTheme.dimens.spaceXS,
                    alignment = Alignment.End
                )
            ) {
                if (!actionNegativeText.isNullOrEmpty()) {
                    // Keyed on both callbacks, so the combined lambda stays the same across
                    // recompositions until either callback changes. It runs the button action
                    // first, then dismissal.
                    val onNegative = remember(onNegativeClick, onDismissRequest) {
                        {
                            onNegativeClick()
                            onDismissRequest()
                        }
                    }
                    AlertDialogButton(
                        text = actionNegativeText,
                        testTag = "YmAlertDialog.actionNegative",
                        isAlertButton = isNegativeActionAlert,
                        onClick = onNegative
                    )
                }
                if (!actionPositiveText.isNullOrEmpty()) {
                    val onPositive = remember(onPositiveClick, onDismissRequest) {
                        {
                            onPositiveClick()
                            onDismissRequest()
                        }
                    }
                    AlertDialogButton(
                        text = actionPositiveText,
                        testTag = "YmAlertDialog.actionPositive",
                        isAlertButton = isPositiveActionAlert,
                        onClick = onPositive
                    )
                }
            }
        }
    }
}

/**
 * Builds one always-enabled button; isAlertButton picks FlatAlertButtonView over FlatButtonView,
 * and both get the same text, test tag and click handler.
 */
@Composable
private fun AlertDialogButton(
    text: String,
    testTag: String,
    isAlertButton: Boolean,
    onClick: () -> Unit
) {
    if (isAlertButton) {
        FlatAlertButtonView(
            text = text,
            modifier = Modifier.testTag(testTag),
            enabled = true,
            onClick = onClick
        )
    } else {
        FlatButtonView(
            text = text,
            modifier = Modifier.testTag(testTag),
            enabled = true,
            onClick = onClick
        )
    }
}
