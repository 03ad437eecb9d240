/*
 * Builds a headline: a full-width box, clickable when a handler is given, holding a row with an
 * ellipsized title and an optional trailing element supplied by the caller. The trailing helpers
 * each add start spacing. All except the icon cap their width, so the weighted title keeps the
 * rest of the row. The headline reports half its measured row width in dp through onRightWidth,
 * the same unit the helpers take as maxWidth.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.chips.ChipView
import ru.evtatia.sdk.guiCompose.views.chips.ChipViewStyle

/**
 * Share of the measured row width reported as the budget for the right element.
 */
private const val rightElementWidthPercent = 0.5f

@Composable
fun Headline(
    text: String,
    modifier: Modifier,
    maxLines: Int,
    textColor: Color,
    textStyle: TextStyle,
    minHeight: Dp,
    paddingTop: Dp,
    paddingBottom: Dp,
    paddingStart: Dp = YooTheme.dimens.spaceM,
    paddingEnd: Dp = YooTheme.dimens.spaceM,
    onClick: (() -> Unit)? = null,
    onRightWidth: (Float) -> Unit = {},
    rightElement: (@Composable RowScope.() -> Unit)? = null
) {
    // Pixels-per-dp factor. For example, a 720 px row at density 2.0 reports 720 * 0.5 / 2 = 180
    // dp.
    val density = LocalDensity.current.density

    RippleTheme(RippleType.Colored) {
        // The click is disabled when onClick is null, so there is no ripple or click semantics
        // then. The side padding is applied after clickable, so the ripple covers the full width
        // including the padding. Bottom alignment places any extra height from minHeight above the
        // row.
        Box(
            modifier = modifier
                .testTag("Headline.root")
                .fillMaxWidth()
                .heightIn(min = minHeight)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = onClick != null,
                    onClick = { onClick?.invoke() }
                )
                .padding(start = paddingStart, end = paddingEnd),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The row sits inside the box's side padding, so the width measured here excludes
            // paddingStart and paddingEnd. onRightWidth fires on every positioning change, not
            // once.
            Row(
                modifier = Modifier
                    .padding(top = paddingTop)
                    .onGloballyPositioned {
                        // Reports the share of the row width available to the right element, in dp
                        onRightWidth(it.size.width * rightElementWidthPercent / density)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets the unweighted right element be measured first, and the title
                // takes whatever width remains. The first-baseline alignment line matches the one
                // used by the RowScope helpers.
                Text(
                    text = text,
                    modifier = Modifier
                        .testTag("Headline.text")
                        .weight(1f)
                        .padding(bottom = paddingBottom)
                        .alignBy(FirstBaseline),
                    color = textColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = textStyle
                )

                // Invoked with the row's scope so RowScope helpers can apply alignBy.
                rightElement?.invoke(this)
            }
        }
    }
}

/**
 * Single-line, ellipsized action text capped at maxWidth and aligned with the title's first
 * baseline. indication = null means taps show no ripple.
 */
@Composable
fun RowScope.HeadlineAction(
    action: String,
    color: Color,
    maxWidth: Dp,
    onClick: () -> Unit
) {
    Text(
        modifier = Modifier
            .testTag("Headline.action")
            .padding(start = YooTheme.dimens.spaceM)
            .widthIn(max = maxWidth)
            .alignBy(FirstBaseline)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        text = action,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = YooTheme.typography.bodyMedium
    )
}

/**
 * Same as HeadlineAction but without RowScope, so it does not align by baseline and falls back to
 * the row's top alignment.
 */
@Composable
fun HeadlineSecondaryAction(
    action: String,
    color: Color,
    maxWidth: Dp,
    onClick: () -> Unit
) {
    Text(
        modifier = Modifier
            .testTag("Headline.action")
            .padding(start = YooTheme.dimens.spaceM)
            .widthIn(max = maxWidth)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        text = action,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = YooTheme.typography.bodyMedium
    )
}

/**
 * Decorative icon with no content description and no width cap. Taps show no ripple.
 */
@Composable
fun HeadlineIcon(
    painter: Painter,
    tint: Color,
    onClick: () -> Unit
) = Icon(
    painter = painter,
    contentDescription = null,
    modifier = Modifier
        .testTag("Headline.icon")
        .padding(start = YooTheme.dimens.spaceM)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        ),
    tint = tint
)

/**
 * The chip is wrapped in a box so the width cap and baseline alignment apply around it, with the
 * chip centered inside.
 */
@Composable
fun RowScope.HeadlineTag(
    value: String,
    maxWidth: Dp,
    onClick: () -> Unit
) = Box(
    modifier = Modifier
        .padding(start = YooTheme.dimens.spaceM)
        .widthIn(max = maxWidth)
        .alignBy(FirstBaseline),
    contentAlignment = Alignment.Center
) {
    ChipView(value, style = ChipViewStyle.Tint, onClick = onClick)
}
