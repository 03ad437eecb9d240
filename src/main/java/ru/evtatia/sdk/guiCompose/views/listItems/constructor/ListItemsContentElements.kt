/*
 * Draws the middle content of a list item by choosing a layout from the ContentElement variant. A
 * Default element draws one title line, and a Large element stacks a title over a subtitle in a
 * column. Each text line is asked for with multiline = false, and htmlTextEnabled is passed to all
 * of them.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
internal fun ContentElement.View(
    modifier: Modifier,
) {
    // The caller's modifier goes to the outermost composable of the chosen variant, so its size
    // and padding apply to the whole content block.
    when (this) {
        is ContentElement.Default -> DefaultContent(
            title = title,
            modifier = modifier,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        )

        is ContentElement.Large -> LargeContent(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        )
    }
}

@Composable
private fun DefaultContent(
    title: String,
    modifier: Modifier,
    titleType: TextType,
    htmlTextEnabled: Boolean,
) {
    ListItemTitleText(
        modifier = modifier,
        text = title,
        titleType = titleType,
        multiline = false,
        htmlTextEnabled = htmlTextEnabled,
    )
}

@Composable
private fun LargeContent(
    title: String,
    subtitle: String,
    modifier: Modifier,
    titleType: TextType,
    htmlTextEnabled: Boolean,
) {
    // In the Large layout the modifier sits on the Column, not on the texts, and the two lines
    // start-aligned with the theme's space3XS gap between them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.space3XS),
        horizontalAlignment = Alignment.Start,
    ) {
        ListItemTitleText(
            text = title,
            titleType = titleType,
            multiline = false,
            htmlTextEnabled = htmlTextEnabled,
        )
        // The subtitle takes no titleType, so titleType changes only the title line.
        ListItemSubtitleText(
            text = subtitle,
            multiline = false,
            htmlTextEnabled = htmlTextEnabled,
        )
    }
}
