/*
 * Shows a read-only form row with a one-line title in the secondary type color on the left and a
 * subtitle after it. Both sit in a box at least as tall as the theme's default list item, and an
 * optional divider can be added.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider

@Composable
fun FormReadOnly(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    hasDivider: Boolean = false
) {
    RippleTheme(RippleType.Colored) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .requiredHeightIn(YooTheme.dimens.listItemDefaultSize),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the title the width left after the subtitle is measured, so a
                // long title ends in an ellipsis instead of pushing the subtitle away.
                Text(
                    modifier = Modifier.weight(1f),
                    text = title,
                    color = YooTheme.colors.type.secondary,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(text = subtitle)
            }
            // As a later Box child, the divider is stacked over the row, not placed under it.
            if (hasDivider) ListItemDivider()
        }
    }
}
