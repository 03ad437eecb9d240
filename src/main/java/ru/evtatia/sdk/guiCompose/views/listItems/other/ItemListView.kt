/*
 * Renders one-row list items with an icon on the left and a title of at most two lines, ellipsized
 * beyond that. Both public composables delegate to the private ItemListView and pass the left
 * element as a composable lambda. The title renders as ClickableHtmlText when htmlTextEnabled is
 * set, otherwise as plain Text, and enabled picks the primary or ghost color in both cases.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.text.ClickableHtmlText

/**
 * Element for type bullet.
 * @param title of the item
 * @param htmlTextEnabled enables HtmlText
 */
@Composable
fun ItemListBulletTextView(
    title: String,
    modifier: Modifier = Modifier,
    htmlTextEnabled: Boolean = false,
) {
    // enabled is fixed to true, so a bullet title always uses the primary text color.
    ItemListView(title, modifier, enabled = true, htmlTextEnabled = htmlTextEnabled, leftElement = { ItemListBullet() })
}

/**
 * Item with text and an enabled/disabled indicator.
 * Title can take up to two lines
 *
 * @param title on the right of the indicator
 * @param enabled component is enabled or not
 * @param htmlTextEnabled enables HtmlText
 */
@Composable
fun ItemListTextView(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    htmlTextEnabled: Boolean = false,
) {
    // One enabled flag drives the icon, its tint and the title color, so a disabled item shows a
    // close icon and ghost-colored text together.
    ItemListView(
        title = title,
        modifier = modifier,
        enabled = enabled,
        htmlTextEnabled = htmlTextEnabled,
        leftElement = {
            val icon = if (enabled) R.drawable.ic_apply_m else R.drawable.ic_close_m
            val tintColor = if (enabled) YooTheme.colors.theme.icon.symbolDefault else YooTheme.colors.type.ghost
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                tint = tintColor
            )
        }
    )
}

/**
 * Shared layout for both list items; leftElement defaults to an empty lambda, which leaves only
 * the padded title.
 */
@Composable
private fun ItemListView(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    htmlTextEnabled: Boolean = false,
    leftElement: @Composable () -> Unit = {},
) {
    // The row fills the width and is at least the theme item height, and its children are centered
    // vertically so the icon lines up with a title of one or two lines.
    Row(
        modifier
            .testTag("ItemListView.root")
            .fillMaxWidth()
            .requiredHeightIn(min = YooTheme.dimens.itemListView)
            .padding(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceXS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The left element is drawn first so it sits at the row start, and the title's start
        // padding spaces the two apart.
        leftElement()

        // Both branches set the same test tag, so tests find the title in either mode.
        if (htmlTextEnabled) {
            // The color goes into the style through copy here, while the plain Text branch passes
            // it as a separate color argument.
            ClickableHtmlText(
                modifier = Modifier
                    .testTag("ItemListView.title")
                    .padding(start = YooTheme.dimens.spaceM),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                text = title,
                style = YooTheme.typography.body.copy(if (enabled) YooTheme.colors.type.primary else YooTheme.colors.type.ghost)
            )
        } else {
            Text(
                modifier = Modifier
                    .testTag("ItemListView.title")
                    .padding(start = YooTheme.dimens.spaceM),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                text = title,
                style = YooTheme.typography.body,
                color = if (enabled) YooTheme.colors.type.primary else YooTheme.colors.type.ghost
            )
        }
    }
}
