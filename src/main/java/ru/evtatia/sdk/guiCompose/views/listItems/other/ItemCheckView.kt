/*
 * Draws a full-width list row with a layered checkbox icon, a title of up to two lines and an
 * optional divider. The enabled flag controls three things: whether clicks reach onClick, the tint
 * of the checkbox background, and the title colour. When the row is enabled, getTitleColor picks
 * the title colour from titleType.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType

@Composable
public fun ItemCheckView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    checked: Boolean = false,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    onClick: () -> Unit,
) {
    // Remembering the source keeps one instance across recompositions; with indication = null the
    // row shows no press feedback.
    val source: MutableInteractionSource = remember {
        MutableInteractionSource()
    }
    // The row stays clickable when enabled is false; the lambda simply skips onClick, so taps are
    // still consumed.
    Row(
        modifier = modifier
            .testTag("ItemCheckView.root")
            .fillMaxWidth()
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = { if (enabled) onClick() }
            )
            .height(YooTheme.dimens.listItemDefaultSize),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.padding(horizontal = YooTheme.dimens.spaceXL),
            contentAlignment = Alignment.TopStart
        ) {
            // Both icons share one Box and draw on top of each other: the background shape first,
            // tinted by enabled, then the on or off glyph in the card colour; checked only swaps
            // that glyph.
            Icon(
                painter = painterResource(id = R.drawable.ic_check_bg_m),
                contentDescription = null,
                tint = if (enabled) YooTheme.colors.theme.tint else YooTheme.colors.background.divider
            )
            Icon(
                painter = painterResource(
                    if (checked) R.drawable.ic_check_on_m else R.drawable.ic_check_off_m
                ),
                contentDescription = null,
                tint = YooTheme.colors.background.card
            )
        }
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.CenterStart
        ) {
            // Long titles stop after two lines with an ellipsis, and the end padding keeps them
            // off the row's right edge.
            Text(
                text = title,
                modifier = Modifier
                    .testTag("ItemCheckView.title")
                    .padding(end = YooTheme.dimens.spaceM),

                color = if (enabled) getTitleColor(titleType) else YooTheme.colors.type.ghost,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = YooTheme.typography.bodyMedium
            )

            // The divider is placed in the title's Box, so it shares that area and not the
            // checkbox column.
            if (hasDivider) {
                ListItemDivider()
            }
        }

    }
}

@Composable
public fun getTitleColor(titleType: TextType): Color = when (titleType) {
    TextType.SECONDARY -> YooTheme.colors.type.secondary
    TextType.PRIMARY -> YooTheme.colors.type.primary
}
