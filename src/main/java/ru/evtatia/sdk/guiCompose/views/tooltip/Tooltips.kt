/*
 * Shows a message in a popup bubble with an arrow pointing at an anchor rectangle supplied by the
 * caller, placed above or below it, in three colour and action variants. Each public view keeps
 * the arrow shift in remembered state and gives PopupTooltip a setter for it. The popup's position
 * provider computes the window offset and the arrow shift from the same anchor, content size and
 * window size, and the setter feeds the shift back into TooltipContent. The bubble is centred on
 * the anchor and clamped inside a minimum horizontal padding, and the arrow is shifted by the
 * amount the clamp moved the bubble.
 */
package ru.evtatia.sdk.guiCompose.views.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import kotlin.math.roundToInt
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
fun TooltipDefaultView(
    message: String,
    onDismissRequest: () -> Unit,
    anchorBounds: Rect,
    direction: TooltipDirection,
    modifier: Modifier = Modifier,
) {
    // Starts at zero, so the arrow is centred until the position provider first runs and writes
    // the real shift, which recomposes the content.
    var arrowOffset by remember { mutableStateOf(0.dp) }
    // Outside clicks dismiss, and the bubble uses the default no-op click handler.
    PopupTooltip(anchorBounds, direction, true, onDismissRequest, { arrowOffset = it }) {
        TooltipContent(
            modifier,
            message,
            YooTheme.colors.type.inverse,
            YooTheme.colors.background.inverse,
            direction,
            arrowOffset,
        )
    }
}

/**
 * Same as the default view except that the bubble is painted with the theme tint instead of the
 * inverse background.
 */
@Composable
fun TooltipOnboardingView(
    message: String,
    onDismissRequest: () -> Unit,
    anchorBounds: Rect,
    direction: TooltipDirection,
    modifier: Modifier = Modifier,
) {
    var arrowOffset by remember { mutableStateOf(0.dp) }
    PopupTooltip(anchorBounds, direction, true, onDismissRequest, { arrowOffset = it }) {
        TooltipContent(
            modifier,
            message,
            YooTheme.colors.type.inverse,
            YooTheme.colors.theme.tint,
            direction,
            arrowOffset,
        )
    }
}

/**
 * Onboarding-coloured tooltip with an uppercase, single-line action label under the message. A
 * click anywhere on the bubble or arrow, not only on the label, calls onActionClick. Outside
 * clicks dismiss only when dismissOnClickOutside is true.
 */
@Composable
fun TooltipOnboardingActionView(
    message: String,
    action: String,
    onActionClick: () -> Unit,
    onDismissRequest: () -> Unit,
    anchorBounds: Rect,
    direction: TooltipDirection,
    modifier: Modifier = Modifier,
    dismissOnClickOutside: Boolean = false
) {
    var arrowOffset by remember { mutableStateOf(0.dp) }
    PopupTooltip(anchorBounds, direction, dismissOnClickOutside, onDismissRequest, { arrowOffset = it }) {
        TooltipContent(
            modifier,
            message,
            YooTheme.colors.type.inverse,
            YooTheme.colors.theme.tint,
            direction,
            arrowOffset,
            action = {
                Text(
                    action.uppercase(),
                    color = YooTheme.colors.type.inverse,
                    style = YooTheme.typography.headline1,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .testTag("Tooltip.action")
                        .padding(top = YooTheme.dimens.spaceXS)
                )
            },
            onClick = onActionClick
        )
    }
}

/**
 * Hosts the content in a Popup whose position is computed from the caller's anchor, and reports
 * the arrow shift through onArrowOffset.
 */
@Composable
private fun PopupTooltip(
    anchor: Rect,
    direction: TooltipDirection,
    dismissOnClickOutside: Boolean,
    onDismissRequest: () -> Unit,
    onArrowOffset: (Dp) -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current.density

    // Converted from dp to pixels because both calculators compare it with pixel sizes.
    val minHorizontalPadding = YooTheme.dimens.tooltipMinHorizontalPadding.value *
            density

    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            // The anchorBounds passed in here are ignored in favour of the caller's anchor, so
            // that Rect has to be in the same pixel coordinates as windowSize and the returned
            // offset.
            override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
                val arrowOffset = calculateArrowOffset(anchor, popupContentSize, windowSize, minHorizontalPadding)
                // Converts pixels back to dp for the arrow modifier, e.g. -66 px at density 2
                // becomes -33 dp. This runs whenever the popup is positioned, so the state follows
                // changes in content or window size.
                onArrowOffset(Dp(arrowOffset / density))
                return calculateOffset(direction, anchor, popupContentSize, windowSize, minHorizontalPadding)
            }
        },
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(dismissOnClickOutside = dismissOnClickOutside)
    ) {
        content()
    }
}

/**
 * Stacks the bubble and arrow in a column and orders them by direction, so the arrow is on the
 * side that faces the anchor.
 */
@Composable
private fun TooltipContent(
    modifier: Modifier,
    message: String,
    contentColor: Color,
    backgroundColor: Color,
    direction: TooltipDirection,
    offsetX: Dp,
    onClick: () -> Unit = {},
    action: (@Composable () -> Unit)? = null
) {

    // The parent column centres the arrow, and offsetX then moves it sideways; a negative value
    // moves it left.
    val arrow: @Composable () -> Unit = {
        Spacer(
            modifier = Modifier
                .offset(offsetX)
                .size(
                    width = YooTheme.dimens.tooltipArrowWidth,
                    height = YooTheme.dimens.tooltipArrowHeight
                )
                .clip(TooltipArrowShape(direction))
                .background(backgroundColor)
        )
    }

    // Width is held between the theme minimum and maximum, so long messages wrap at
    // tooltipMaxWidth.
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .widthIn(
                    min = YooTheme.dimens.tooltipMinWidth,
                    max = YooTheme.dimens.tooltipMaxWidth
                )
                .clip(RoundedCornerShape(YooTheme.dimens.spaceXS))
                .background(backgroundColor)
                .padding(
                    horizontal = YooTheme.dimens.spaceS,
                    vertical = YooTheme.dimens.spaceXS
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                message,
                modifier = Modifier
                    .testTag("Tooltip.message")
                    .align(Alignment.Start),
                color = contentColor,
                textAlign = TextAlign.Center,
                style = YooTheme.typography.caption1
            )

            // The optional action slot goes below the message, centred by the column.
            action?.let { it() }
        }
    }

    // Clicks have no ripple. The default no-op handler still makes the whole bubble and arrow
    // clickable.
    Column(
        modifier = modifier
            .testTag("Tooltip.root")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Top means the bubble sits above the anchor, so the arrow goes below the content; Bottom
        // is the reverse.
        when(direction) {
            TooltipDirection.Top -> {
                content()
                arrow()
            }
            TooltipDirection.Bottom -> {
                arrow()
                content()
            }
        }
    }
}

// Centers the tooltip over the anchor and keeps it within the horizontal screen padding.
private fun calculateOffset(
    direction: TooltipDirection,
    anchorBounds: Rect,
    tooltipSize: IntSize,
    screenSize: IntSize,
    minHorizontalPadding: Float
): IntOffset {
    var x: Float
    var y: Float
    when (direction) {
        TooltipDirection.Top -> {
            // Centres the bubble on the anchor, e.g. an anchor centre of 50 and a width of 200
            // give x = -50.
            x = anchorBounds.center.x - tooltipSize.width / 2f
            // Puts the bubble's bottom edge on the anchor's top edge; y is not clamped to the
            // window.
            y = anchorBounds.top - tooltipSize.height
        }
        TooltipDirection.Bottom -> {
            x = anchorBounds.center.x - tooltipSize.width / 2f
            // Puts the bubble's top edge on the anchor's bottom edge.
            y = anchorBounds.bottom
        }
    }
    // With a padding of 16, the x of -50 from the example above becomes 16.
    if (x <= minHorizontalPadding)
        x = minHorizontalPadding

    // E.g. an anchor centre of 370, a width of 200 and a window of 400 give x = 270, and 470 >=
    // 384, so x becomes 184. This check runs after the left one, so a bubble wider than the window
    // minus both paddings ends up on the right padding.
    if (tooltipSize.width + x >= screenSize.width - minHorizontalPadding)
        x = screenSize.width - tooltipSize.width - minHorizontalPadding
    return IntOffset(x.roundToInt(), y.roundToInt())
}

// Horizontal shift of the arrow, in pixels, when the tooltip is pushed away from the anchor center by a screen edge.
private fun calculateArrowOffset(
    anchorBounds: Rect,
    tooltipSize: IntSize,
    screenSize: IntSize,
    minHorizontalPadding: Float
): Float {
    return when {
        // When the bubble is no wider than the anchor, the arrow stays centred and no edge check
        // is made.
        tooltipSize.width <= anchorBounds.width -> 0f
        // Mirrors the left clamp: a centre of 50, a width of 200 and a padding of 16 give -50 - 16
        // = -66. The bubble clamped to x = 16 has its centre at 116, and 116 - 66 puts the arrow
        // back at 50.
        anchorBounds.center.x - tooltipSize.width / 2f < minHorizontalPadding -> {
            anchorBounds.center.x - tooltipSize.width / 2f - minHorizontalPadding
        }
        // Mirrors the right clamp: a centre of 370, a width of 200, a window of 400 and a padding
        // of 16 give 470 - 400 + 16 = 86. The bubble clamped to x = 184 has its centre at 284, and
        // 284 + 86 = 370.
        anchorBounds.center.x + tooltipSize.width / 2f > screenSize.width - minHorizontalPadding -> {
            anchorBounds.center.x + tooltipSize.width / 2f - screenSize.width + minHorizontalPadding
        }
        else -> 0f
    }
}
