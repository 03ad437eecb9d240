/*
 * Builds one list row from a content element with optional left and right elements. The first
 * ListItem overload copies fields of a ListItemContent into the full overload, which leaves
 * isInverse, backgroundRadius and onRightElementClick at their defaults. The full overload picks
 * the background colour and shape from the inverse flag and passes everything to ListItemBody
 * inside a coloured ripple theme. Content measures its own width after layout, caps the right-hand
 * part to a share of that width, and picks one of three layouts from the kind of content and right
 * element it gets.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
public fun ListItem(
    content: ListItemContent,
    modifier: Modifier = Modifier
) {
    ListItem(
        contentElement = content.contentElement,
        modifier = modifier,
        leftElement = content.leftElement,
        rightElement = content.rightElement,
        enabled = content.enabled,
        hasDivider = content.hasDivider,
        onClick = content.onClick
    )
}

@Composable
fun ListItem(
    contentElement: ContentElement,
    modifier: Modifier = Modifier,
    leftElement: LeftElement? = null,
    rightElement: RightElement? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    isInverse: Boolean = false,
    backgroundRadius: Dp? = null,
    onClick: (() -> Unit)? = null,
    onRightElementClick: (() -> Unit)? = null
) {
    // Only the Large content variant counts as large; every other ContentElement subtype is
    // treated as compact.
    val isLarge = contentElement is ContentElement.Large

    // The ripple type set here applies to ListItemBody and everything composed inside it.
    RippleTheme(type = RippleType.Colored) {
        // In inverse mode the row gets the theme tint on a rounded shape, using backgroundRadius
        // when given and radiusM otherwise; otherwise the background is transparent on a plain
        // rectangle.
        ListItemBody(
            modifier = modifier,
            enabled = enabled,
            onClick = onClick,
            backgroundColor = if (isInverse) YooTheme.colors.theme.tint else Color.Transparent,
            backgroundShape =
            if (isInverse)
                RoundedCornerShape(backgroundRadius ?: YooTheme.dimens.radiusM)
            else
                RectangleShape,
            isLarge = isLarge,
            leftElement = leftElement,
            isInverse = isInverse,
            contentElement = contentElement,
            rightElement = rightElement,
            onRightElementClick = onRightElementClick,
            hasDivider = hasDivider
        )
    }
}

@Composable
internal fun BoxScope.Content(
    contentElement: ContentElement,
    rightElement: RightElement? = null,
    enabled: Boolean,
    inverse: Boolean = false,
    onRightElementClick: (() -> Unit)? = null
) {

    val isLarge = contentElement is ContentElement.Large
    // Starts at Float.MAX_VALUE, so widthIn sets no real cap until the first layout reports a
    // width; remember keeps the measured value across recompositions.
    var textMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }
    val density = LocalDensity.current.density
    // Only the end edge always gets space; large content also gets equal top and bottom space,
    // while compact content gets none vertically.
    val paddingStart: Dp = 0.dp
    val paddingEnd: Dp = YooTheme.dimens.spaceM
    val paddingTop: Dp = if (isLarge) YooTheme.dimens.spaceM else 0.dp
    val paddingBottom: Dp = if (isLarge) YooTheme.dimens.spaceM else 0.dp

    Row(
        modifier = Modifier
            .padding(
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom
            )
            .fillMaxWidth()
            .onGloballyPositioned {
                // The reported size is in pixels and already excludes the padding above, so it is
                // scaled by rightElementWidthPercent and divided by density to get dp. For
                // example, a 900 px row at density 3 gives 300 dp times that factor. Writing this
                // state recomposes the row with the new cap.
                textMaxWidth = it.size.width * rightElementWidthPercent / density
            }
            .align(Alignment.Center),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Large content with a Detail right element uses the two-row layout, which puts value and
        // subvalue beside title and subtitle.
        if (contentElement is ContentElement.Large && rightElement is RightElement.Detail) {
            LargeDetailContent(
                contentElement = contentElement,
                rightElement = rightElement,
                enabled = enabled,
                modifier = Modifier
                    .widthIn(max = textMaxWidth.dp)
                    .padding(start = YooTheme.dimens.spaceXS)
            )
        } else if (
            contentElement is ContentElement.Large
            && (rightElement is RightElement.Bonus
                    || rightElement is RightElement.Tag
                    || rightElement is RightElement.Link)
        ) {
            // Large content with a Bonus, Tag or Link right element uses the layout with the
            // element beside the title. Large content with no right element or any other kind
            // falls through to the default branch below.
            LargeTextContent(
                contentElement = contentElement,
                rightElement = rightElement,
                enabled = enabled,
                inverse = inverse,
                modifier = Modifier
                    .widthIn(max = textMaxWidth.dp)
                    .padding(start = YooTheme.dimens.spaceXS),
                onRightElementClick = onRightElementClick
            )
        } else {
            // The content takes all width the right element leaves, and is dimmed with
            // disabledAlpha when the row is disabled.
            contentElement.View(
                modifier = Modifier
                    .weight(1f)
                    .alpha(alpha = if (enabled) 1f else disabledAlpha)
            )

            if (rightElement != null) {
                // The right element gets its own click only when a callback exists and the row is
                // enabled; a Tag whose own enabled flag is false stays unclickable even then.
                val rightElementClickModifier = if (onRightElementClick != null && enabled) {
                    if ((rightElement as? RightElement.Tag)?.enabled == false)
                        Modifier
                    else {
                        // indication is null, so tapping the right element shows no ripple; the
                        // interaction source is kept across recompositions.
                        val interactionSource = remember { MutableInteractionSource() }
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onRightElementClick
                        )
                    }
                } else {
                    Modifier
                }

                // Here the click modifier comes before the width cap and start padding, so the
                // padded area is part of the tap target. The element is pinned to the top of the
                // row.
                rightElement.View(
                    enabled = enabled,
                    modifier = rightElementClickModifier
                        .widthIn(max = textMaxWidth.dp)
                        .padding(start = YooTheme.dimens.spaceXS)
                        .align(Alignment.Top)
                        .testTag("ListItem.rightElement")
                )
            }
        }
    }
}

/**
 * Shows the Detail layout as a column of two rows: the title beside the detail value, and the
 * subtitle beside an optional subvalue. Title and subtitle are single-line and take the remaining
 * width through weight. The caller's modifier, holding the width cap and start padding, is applied
 * only to the value and subvalue texts. The whole column is dimmed when the row is disabled.
 */
@Composable
private fun RowScope.LargeDetailContent(
    contentElement: ContentElement.Large,
    rightElement: RightElement.Detail,
    modifier: Modifier,
    enabled: Boolean
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .alpha(alpha = if (enabled) 1f else disabledAlpha),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.space3XS),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top) {
            ListItemTitleText(
                text = contentElement.title,
                htmlTextEnabled = contentElement.htmlTextEnabled,
                multiline = false,
                titleType = contentElement.titleType,
                modifier = Modifier.weight(1f)
            )
            ListItemTitleText(
                text = rightElement.value,
                htmlTextEnabled = contentElement.htmlTextEnabled,
                color = rightElement.valueColor,
                modifier = modifier
            )
        }
        Row(verticalAlignment = Alignment.Top) {
            ListItemSubtitleText(
                text = contentElement.subtitle,
                htmlTextEnabled = contentElement.htmlTextEnabled,
                multiline = false,
                modifier = Modifier.weight(1f)
            )

            // Without a subvalue the subtitle fills the second row on its own.
            if (rightElement.subvalue != null) {
                ListItemSubtitleText(
                    text = rightElement.subvalue,
                    htmlTextEnabled = contentElement.htmlTextEnabled,
                    modifier = modifier.testTag("ListItem.rightElement")
                )
            }
        }
    }
}

/**
 * Shows the title with the right element beside it in one row and the subtitle across the full
 * width below. In inverse mode both texts use the inverse type colour; otherwise null is passed as
 * the colour. The column alpha dims the right element as well as the texts when the row is
 * disabled.
 */
@Composable
private fun RowScope.LargeTextContent(
    contentElement: ContentElement.Large,
    rightElement: RightElement?,
    modifier: Modifier,
    enabled: Boolean,
    inverse: Boolean = false,
    onRightElementClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .alpha(alpha = if (enabled) 1f else disabledAlpha),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.space3XS),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top) {
            ListItemTitleText(
                text = contentElement.title,
                htmlTextEnabled = contentElement.htmlTextEnabled,
                multiline = false,
                titleType = contentElement.titleType,
                color = if (inverse) YooTheme.colors.type.inverse else null,
                modifier = Modifier.weight(1f)
            )
            // The click rules match the default branch in Content: the callback must be present,
            // the row enabled, and a Tag must not be disabled.
            if (rightElement != null) {
                val rightElementClickModifier = if (onRightElementClick != null && enabled) {
                    if ((rightElement as? RightElement.Tag)?.enabled == false)
                        Modifier
                    else {
                        val interactionSource = remember { MutableInteractionSource() }
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onRightElementClick
                        )
                    }
                } else {
                    Modifier
                }
                // Unlike the default branch, the click modifier follows the caller's width cap and
                // padding, so the start padding lies outside the tap target.
                rightElement.View(
                    enabled = enabled,
                    modifier = modifier
                        .then(rightElementClickModifier)
                        .testTag("ListItem.rightElement")
                )
            }
        }

        // The subtitle is single-line and spans the column width, not the width of the title cell.
        ListItemSubtitleText(
            text = contentElement.subtitle,
            htmlTextEnabled = contentElement.htmlTextEnabled,
            multiline = false,
            modifier = Modifier.fillMaxWidth(),
            color = if (inverse) YooTheme.colors.type.inverse else null
        )
    }
}
