/*
 * Renders a large rounded, clickable chip that shows an optional icon and optional single-line
 * text. The three public composables only choose colors and a ripple type and then delegate to the
 * internal ChipLarge, which does all layout and drawing. The style-based overloads take every
 * color from a ChipIconLargeViewStyle, while the color-based overload takes each color directly.
 * Enabled state chooses between the normal and disabled colors and also turns click handling off.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Horizontal text inset used at the end of the text, and at its start when no icon comes before
 * it.
 */
private val chipLargeTextPadding = 22.dp

/**
 * Text-only chip: it passes a null painter, so ChipLarge draws no icon.
 */
@Composable
fun ChipLargeView(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    style: ChipIconLargeViewStyle = ChipIconLargeViewStyle.InverseTint,
    onClick: () -> Unit = {},
) {
    // Only the InverseTint style gets a Colored ripple; every other style gets AlwaysWhite.
    ChipLarge(
        painter = null,
        modifier = modifier,
        text = text,
        enabled = enabled,
        textColor = style.textColor,
        iconColor = style.iconColor,
        disabledIconColor = style.disabledIconColor,
        disabledTextColor = style.disabledTextColor,
        backgroundColor = style.backgroundColor,
        disabledBackgroundColor = style.disabledBackgroundColor,
        rippleType = if (style == ChipIconLargeViewStyle.InverseTint) RippleType.Colored else RippleType.AlwaysWhite,
        onClick = onClick,
    )
}


/**
 * Icon chip styled by a ChipIconLargeViewStyle; with null or empty text it shows only the icon.
 */
@Composable
fun ChipIconLargeView(
    painter: Painter,
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    style: ChipIconLargeViewStyle = ChipIconLargeViewStyle.InverseTint,
    onClick: () -> Unit = {},
) {
    ChipLarge(
        painter = painter,
        modifier = modifier,
        text = text,
        enabled = enabled,
        textColor = style.textColor,
        iconColor = style.iconColor,
        disabledIconColor = style.disabledIconColor,
        disabledTextColor = style.disabledTextColor,
        backgroundColor = style.backgroundColor,
        disabledBackgroundColor = style.disabledBackgroundColor,
        rippleType = if (style == ChipIconLargeViewStyle.InverseTint) RippleType.Colored else RippleType.AlwaysWhite,
        onClick = onClick,
    )
}

/**
 * Icon chip with each color passed directly; every color defaults to Color.Unspecified, and the
 * ripple is always RippleType.Default.
 */
@Composable
fun ChipIconLargeView(
    painter: Painter,
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    textColor: Color = Color.Unspecified,
    disabledTextColor: Color = Color.Unspecified,
    iconColor: Color = Color.Unspecified,
    disabledIconColor: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
    disabledBackgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {},
) {
    ChipLarge(
        painter = painter,
        modifier = modifier,
        text = text,
        enabled = enabled,
        textColor = textColor,
        iconColor = iconColor,
        disabledIconColor = disabledIconColor,
        disabledTextColor = disabledTextColor,
        backgroundColor = backgroundColor,
        disabledBackgroundColor = disabledBackgroundColor,
        rippleType = RippleType.Default,
        onClick = onClick,
    )
}

/**
 * Shared implementation: a height-fixed Row with an optional leading icon, then optional centered
 * text, with each color picked by enabled.
 */
@Composable
internal fun ChipLarge(
    painter: Painter?,
    modifier: Modifier,
    text: String?,
    enabled: Boolean,
    textColor: Color,
    iconColor: Color,
    disabledIconColor: Color,
    disabledTextColor: Color,
    backgroundColor: Color,
    disabledBackgroundColor: Color,
    rippleType: RippleType,
    onClick: () -> Unit
) {
    // The whole chip, including the ripple() indication created below, is composed inside
    // RippleTheme for the given rippleType.
    RippleTheme(rippleType) {

        // The minimum width equals the chip height, so an icon-only chip is at least square, and
        // text can widen it only up to chipIconMaxWidth. The clip comes before background, so the
        // fill takes the rounded shape.
        val defaultModifier = modifier
            .widthIn(min = YooTheme.dimens.chipLargeHeight, max = YooTheme.dimens.chipIconMaxWidth)
            .height(YooTheme.dimens.chipLargeHeight)
            .clip(RoundedCornerShape(YooTheme.dimens.radiusBubble))
            .background(if (enabled) backgroundColor else disabledBackgroundColor)

        // remember keeps one interaction source across recompositions, so a press in progress is
        // not lost when the chip recomposes.
        val interactionSource = remember { MutableInteractionSource() }
        // clickable follows the clip in the modifier chain, so the ripple stays inside the rounded
        // shape; with enabled false the chip ignores clicks.
        Row(
            modifier = defaultModifier.clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                onClick = onClick,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description, so accessibility services read only the text.
            if (painter != null) {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = YooTheme.dimens.spaceM)
                        .size(YooTheme.dimens.spaceXL),
                    tint = if (enabled) iconColor else disabledIconColor
                )
            }
            // Null and empty text are both skipped, which leaves an icon-only chip.
            if (!text.isNullOrEmpty()) {
                // weight(1F) makes the text box fill the width left after the icon. After an icon
                // the start gap is only spaceXS; without one it is 22dp, so a text-only chip is
                // inset 22dp on both sides.
                val textModifier = Modifier
                    .weight(1F)
                    .padding(
                        start = if (painter != null) YooTheme.dimens.spaceXS else chipLargeTextPadding,
                        end = chipLargeTextPadding,
                    )
                Box(
                    modifier = textModifier,
                    contentAlignment = Alignment.Center,
                ) {
                    // Text stays on one line and ends in an ellipsis once the chip reaches its max
                    // width; the test tag lets UI tests find the label.
                    Text(
                        text = text,
                        modifier = Modifier.testTag("Chip.text"),
                        color = if (enabled) textColor else disabledTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = YooTheme.typography.caption1Medium,
                    )
                }
            }
        }
    }
}
