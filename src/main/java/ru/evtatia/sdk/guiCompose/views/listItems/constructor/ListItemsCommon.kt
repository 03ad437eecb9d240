package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.text.ClickableHtmlText

/**
 * Multiline text is cut at 2 lines and single-line text at 1, with an ellipsis on overflow in both
 * cases.
 */
internal const val multilineTextMaxLines = 2
internal const val rightElementWidthPercent = 0.5f

internal const val disabledAlpha = 0.3f

/**
 * This divider is used for IListItem
 */
@Composable
fun BoxScope.ListItemDivider() {
    // Aligned to the bottom of the enclosing Box, the divider overlays the item's last pixels
    // rather than adding height below it.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(YooTheme.dimens.dividerHeight)
            .background(YooTheme.colors.background.divider)
            .align(Alignment.BottomCenter)
    )
}

/**
 * This component displays text for IListItem
 * @param text text that you can set to the list item
 * @param modifier [Modifier] to apply to this layout node, by default is [Modifier]
 * @param titleType 'Title text element has defined text color'
 * @param color list item title text color
 * @param multiline whether the text can contain up to 2 lines or not
 */
@Composable
internal fun ListItemTitleText(
    text: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    color: Color? = null,
    multiline: Boolean = false,
    htmlTextEnabled: Boolean = false
) {
    if (htmlTextEnabled) {
        // The color is folded into the style here, so HTML and plain titles show the same color.
        ClickableHtmlText(
            modifier = modifier,
            text = text,
            style = getTextStyle(titleType).copy(color = getTextColor(titleType, color)),
            maxLines = if (multiline) multilineTextMaxLines else 1,
            overflow = TextOverflow.Ellipsis,
        )
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = getTextColor(titleType, color),
            overflow = TextOverflow.Ellipsis,
            maxLines = if (multiline) multilineTextMaxLines else 1,
            style = getTextStyle(titleType),
        )
    }
}

/**
 * This component displays text for IListItem
 * @param text text that you can set to the list item
 * @param color list item subtitle text color
 * @param multiline whether the text can contain up to 2 lines or not
 */
@Composable
internal fun ListItemSubtitleText(
    text: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.SECONDARY,
    color: Color? = null,
    multiline: Boolean = false,
    htmlTextEnabled: Boolean = false
) {
    if (htmlTextEnabled) {
        // Subtitles always use caption1 whatever titleType is; titleType only changes the color.
        ClickableHtmlText(
            modifier = modifier,
            text = text,
            style = YooTheme.typography.caption1.copy(color = getTextColor(titleType, color)),
            maxLines = if (multiline) multilineTextMaxLines else 1,
            overflow = TextOverflow.Ellipsis,
        )
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = getTextColor(titleType, color),
            overflow = TextOverflow.Ellipsis,
            maxLines = if (multiline) multilineTextMaxLines else 1,
            style = YooTheme.typography.caption1
        )
    }
}

@Composable
private fun getTextColor(
    titleType: TextType,
    color: Color?
): Color =
    when {
        // An explicit color always wins over titleType, so a caller passing a color gets it for
        // either text type.
        color != null -> color
        titleType == TextType.PRIMARY -> YooTheme.colors.type.primary
        titleType == TextType.SECONDARY -> YooTheme.colors.type.secondary
        else -> YooTheme.colors.type.primary
    }

@Composable
private fun getTextStyle(textType: TextType): TextStyle =
    when (textType) {
        // This when has no else, so adding a TextType value will not compile until it gets a style
        // here.
        TextType.PRIMARY -> YooTheme.typography.bodyMedium
        TextType.SECONDARY -> YooTheme.typography.body
    }
