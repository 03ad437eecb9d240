/*
 * Renders informer banners in Compose. InformerView and InformerAlertView forward their arguments
 * to Informer and differ only in where the icon tint comes from. Informer draws a rounded, colored
 * column holding a row with an optional icon and the message, plus an optional right-aligned
 * action text. Its enabled flag chooses the colors and whether the action reacts to clicks.
 * LargeInformerView is separate: a card with a title, a clickable icon, a faded subtitle and a
 * full-width inverse button, each with a test tag that UI tests can find.
 */
package ru.evtatia.sdk.guiCompose.views.informers

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButtonInverseView

/**
 * Informers view
 *
 * @param message message
 * @param modifier Modifier
 * @param action action description, null if not needed
 * @param painter left icon, null if not needed
 * @param painterColor painter left icon color
 * @param backgroundColor background color
 * @param enabled informer is in an active state.
 * @param onClick lambda to invoke in case of action click
 */
@Composable
fun InformerView(
    message: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    painter: Painter? = null,
    painterColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    backgroundColor: Color = YooTheme.colors.background.divider,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Passes everything through unchanged, so the caller's painterColor is used only when a
    // painter is given and enabled is true.
    Informer(
        message = message,
        modifier = modifier,
        action = action,
        painter = painter,
        enabled = enabled,
        painterColor = painterColor,
        backgroundColor = backgroundColor,
        onClick = onClick,
    )
}

/**
 * Informers view
 *
 * @param message message
 * @param modifier Modifier
 * @param action action description, null if not needed
 * @param painter left icon, null if not needed
 * @param backgroundColor background color
 * @param enabled informer is in an active state.
 * @param onClick lambda to invoke in case of action click
 */
@Composable
fun InformerAlertView(
    message: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    painter: Painter? = null,
    backgroundColor: Color = YooTheme.colors.background.divider,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The icon tint is fixed to the alert background color and cannot be overridden. When enabled
    // is false, Informer still swaps it for the disabled color.
    Informer(
        message = message,
        modifier = modifier,
        action = action,
        painter = painter,
        enabled = enabled,
        painterColor = YooTheme.colors.background.alert,
        backgroundColor = backgroundColor,
        onClick = onClick,
    )
}

/**
 * This is the alpha given to the inverse text color for the subtitle. At 0.51 the subtitle draws
 * at about half the opacity of the title.
 */
private const val LARGE_INFORMER_SUBTITLE_ALPHA = 0.51f

/**
 * Large informer view
 *
 * @param title informer title
 * @param subtitle informer subtitle
 * @param action primary action wording
 * @param additionalIconPainter additional icon painter
 * @param onActionClick lambda to invoke on click primary action
 * @param onAdditionalIconClick lambda to invoke on click additional icon
 * @param isActionEnabled the primary action is enabled and clickable
 * @param isActionProgress the primary action is in loading state
 */
@Composable
fun LargeInformerView(
    title: String,
    subtitle: String,
    action: String,
    additionalIconPainter: Painter,
    onActionClick: () -> Unit,
    onAdditionalIconClick: () -> Unit,
    isActionEnabled: Boolean = true,
    isActionProgress: Boolean = false,
) {
    // Zero elevation gives a flat card with no shadow. Text and icons inside use inverse colors so
    // they stay readable on the tint background.
    Card(
        modifier = Modifier
            .testTag("LargeInformer.root")
            .fillMaxWidth(),
        shape = RoundedCornerShape(YooTheme.dimens.radiusInformer),
        backgroundColor = YooTheme.colors.theme.tint,
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = YooTheme.dimens.spaceM,
                    vertical = YooTheme.dimens.spaceXL,
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
        ) {
            // The title has weight(1f), so it takes all width the icon does not need and wraps
            // instead of pushing the icon off the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = title,
                    modifier = Modifier
                        .testTag("LargeInformer.title")
                        .weight(1f),
                    style = YooTheme.typography.title2.copy(color = YooTheme.colors.type.inverse),
                )
                // The icon's click is not tied to isActionEnabled or isActionProgress, so it stays
                // clickable while the button is disabled or loading. remember keeps one
                // interaction source across recompositions, and the unbounded ripple may draw
                // beyond the icon's bounds.
                Icon(
                    modifier = Modifier
                        .testTag("LargeInformer.additionalIcon")
                        .padding(start = YooTheme.dimens.spaceXS)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = { onAdditionalIconClick() },
                        ),
                    painter = additionalIconPainter,
                    contentDescription = null,
                    tint = YooTheme.colors.theme.icon.symbolInverse,
                )
            }
            // The subtitle has no width weight or fill, so it wraps within the column's padded
            // width.
            Text(
                text = subtitle,
                modifier = Modifier
                    .testTag("LargeInformer.subtitle")
                    .padding(top = YooTheme.dimens.spaceM),
                style = YooTheme.typography.body.copy(
                    color = YooTheme.colors.type.inverse.copy(LARGE_INFORMER_SUBTITLE_ALPHA),
                ),
            )
            // The lambda wrappers call the current onActionClick and onAdditionalIconClick values.
            // The enabled and progress flags are passed on to the button as they are.
            PrimaryButtonInverseView(
                text = action,
                modifier = Modifier
                    .testTag("LargeInformer.action")
                    .fillMaxWidth()
                    .padding(
                        top = YooTheme.dimens.spaceM,
                    ),
                isEnabled = isActionEnabled,
                isProgress = isActionProgress,
                onClick = { onActionClick() },
            )
        }
    }
}

/**
 * This composable is public but has no defaults, so the wrappers above supply every value. Direct
 * callers must pass all eight arguments.
 */
@Composable
fun Informer(
    message: String,
    modifier: Modifier,
    action: String?,
    painter: Painter?,
    enabled: Boolean,
    painterColor: Color,
    backgroundColor: Color,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied first, so any outer padding it adds sits outside the
    // colored area. Background comes before padding, so the spaceM inset falls inside the rounded
    // background.
    Column(
        modifier = modifier
            .testTag("Informer.root")
            .fillMaxWidth()
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(YooTheme.dimens.radiusInformer),
            )
            .padding(YooTheme.dimens.spaceM),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The icon and its end spacing appear only when painter is non-null. Otherwise the
            // message starts at the row's left edge.
            painter?.let {
                Icon(
                    modifier = Modifier.padding(end = YooTheme.dimens.spaceM),
                    painter = it,
                    contentDescription = null,
                    tint = if (enabled) painterColor else YooTheme.colors.type.disable,
                )
            }
            // The message color switches to the disabled color when enabled is false. The
            // typography stays the same.
            Text(
                text = message,
                modifier = Modifier.testTag("Informer.message"),
                color = if (enabled) {
                    YooTheme.colors.type.secondary
                } else {
                    YooTheme.colors.type.disable
                },
                style = YooTheme.typography.body,
            )
        }
        // Null and "" both hide the action, so no empty, invisible click target is laid out.
        if (!action.isNullOrEmpty()) {
            // Clicks are ignored while enabled is false, and no press indication is drawn in
            // either state. align(End) places the text at the column's right edge. Because
            // remember sits inside the if, the interaction source is dropped when the action is
            // hidden and created again when it returns.
            Text(
                modifier = Modifier
                    .testTag("Informer.action")
                    .padding(top = YooTheme.dimens.spaceXS)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        onClick = onClick,
                    )
                    .align(Alignment.End),
                textAlign = TextAlign.End,
                text = action,
                color = if (enabled) {
                    YooTheme.colors.theme.tint
                } else {
                    YooTheme.colors.type.disable
                },
                style = YooTheme.typography.bodyMedium,
            )
        }
    }
}
