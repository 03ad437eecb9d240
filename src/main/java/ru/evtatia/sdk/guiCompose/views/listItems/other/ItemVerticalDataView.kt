/*
 * Draws a full-width list row with a small secondary-colored title stacked above a body-styled
 * value, an optional divider, and a colored ripple on click. The outer Box sets the click area,
 * the start inset and the minimum height. The inner Column adds the other insets and centers the
 * text pair.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider

@Composable
fun ItemVerticalDataView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    hasDivider: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The clickable below builds its ripple() inside the RippleTheme scope set to
    // RippleType.Colored.
    RippleTheme(RippleType.Colored) {
        // Remembered so the same interaction source, and its press state, survives recomposition.
        val source = remember { MutableInteractionSource() }
        // clickable comes before padding, so the start inset is part of the tappable and rippling
        // area. requiredHeightIn enforces listItemLargeSize even when the text is shorter.
        Box(
            modifier = modifier
                .testTag(tag = "ItemVerticalDataView.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(start = YooTheme.dimens.spaceM)
                .requiredHeightIn(min = YooTheme.dimens.listItemLargeSize),

            ) {
            // The start inset is left out here because the Box already applies it, so it is not
            // doubled.
            Column(
                modifier = Modifier
                    .padding(
                        top = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceM
                    )
                    .fillMaxWidth()
                    .align(Alignment.Center)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.testTag(tag = "ItemVerticalDataView.title"),
                    color = YooTheme.colors.type.secondary,
                    style = YooTheme.typography.caption1,

                    )
                Text(
                    text = value,
                    modifier = Modifier.testTag(tag = "ItemVerticalDataView.value"),
                    style = YooTheme.typography.body
                )
            }
            // As a second Box child, the divider is layered over the Column's area rather than
            // placed after it.
            if (hasDivider) {
                ListItemDivider()
            }
        }
    }
}
