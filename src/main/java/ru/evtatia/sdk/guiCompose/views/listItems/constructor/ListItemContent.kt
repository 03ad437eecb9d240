/*
 * Describes a list item as data and draws it as one row: ListItemContent bundles the parts, and
 * ListItemBody lays out an optional left element, then the content and right element with an
 * optional divider. The row is clickable only when it is enabled and has a click handler, and the
 * isLarge flag selects the minimum heights and paddings.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Class that provide data classes for widget ListItemConstructor inner elements
 * @param contentElement element that fill IListItem, that can't be empty
 * @param leftElement element that place on left side of IListItem
 * @param rightElement element that place on right side of IListItem
 *
 * @param enabled switches enable/disable state of IListItem
 * @param hasDivider whether to add a divider to the list item or not
 * @param onClick lambda that executes when clicking on the list item
 */
data class ListItemContent(
    val contentElement: ContentElement,
    val leftElement: LeftElement? = null,
    val rightElement: RightElement? = null,
    val enabled: Boolean = true,
    val hasDivider: Boolean = false,
    val onClick: (() -> Unit)? = null,
)

/**
 * Callers pass the parts separately. The background and start padding apply to the whole row, and
 * the right-element click goes straight on to Content.
 */
@Composable
fun ListItemBody(
    enabled: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier,
    contentElement: ContentElement,
    leftElement: LeftElement?,
    backgroundColor: Color,
    backgroundShape: Shape,
    isInverse: Boolean,
    isLarge: Boolean,
    rightElement: RightElement?,
    hasDivider: Boolean,
    onRightElementClick: (() -> Unit)?
) {

    /**
     * Remembered so the same interaction source survives recomposition and ripple state is not
     * lost between frames.
     */
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    /**
     * The row accepts taps and shows a ripple only when both hold. For example, enabled=true with
     * onClick=null gives false, so the row is not clickable.
     */
    val isClickableAndNotDisabled = enabled && onClick != null

    /**
     * The background comes before the start padding, so the padded strip is also painted in
     * backgroundColor.
     */
    Row(
        modifier = modifier
            .testTag("ListItem.root")
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = isClickableAndNotDisabled
            ) { onClick?.invoke() }
            .background(color = backgroundColor, shape = backgroundShape)
            .padding(start = YooTheme.dimens.spaceM)
            .requiredHeightIn(
                min = if (isLarge) YooTheme.dimens.listItemLargeSize else YooTheme.dimens.listItemDefaultSize
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When leftElement is null, nothing is added, and the content box starts right after the
        // row's start padding.
        leftElement?.let {
            // Aligned to the top rather than centered. Vertical padding is spaceM for large items
            // and spaceXS otherwise.
            Box(
                modifier = Modifier
                    .padding(
                        top = if (isLarge) YooTheme.dimens.spaceM else YooTheme.dimens.spaceXS,
                        end = YooTheme.dimens.spaceM,
                        bottom = if (isLarge) YooTheme.dimens.spaceM else YooTheme.dimens.spaceXS
                    )
                    .align(Alignment.Top)
            ) {
                leftElement.View(enabled, isInverse)
                // The badge is drawn after the element inside the same Box, so it overlaps the
                // element's bottom-end corner as a circle cropped to avatarBadgeSize.
                leftElement.badgePainter?.let {
                    Image(
                        painter = it,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(YooTheme.dimens.avatarBadgeSize)
                            .align(Alignment.BottomEnd),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        // In a Row without weights, fillMaxWidth takes whatever width the left element leaves.
        // Repeating the row's minimum height lets the divider, aligned to the bottom, sit on the
        // row's bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeightIn(
                    min = if (isLarge) YooTheme.dimens.listItemLargeSize else YooTheme.dimens.listItemDefaultSize
                )
        ) {
            Content(contentElement, rightElement, enabled, isInverse, onRightElementClick)
            // The divider sits inside the content box, so it begins after the left element instead
            // of spanning the full row.
            if (hasDivider) {
                ListItemDivider()
            }
        }
    }
}
