/*
 * Draws a checkbox-style list row made of a two-layer check icon and a caption title, shown either
 * as plain text or as HTML through ClickableHtmlText. The whole row is clickable with no press
 * indication, and the callback runs only while enabled is true. The enabled flag also decides the
 * icon background tint and the title colour, while checked only swaps the front icon glyph.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType
import ru.evtatia.sdk.guiCompose.views.text.ClickableHtmlText

@Composable
fun ItemCheckSecondaryView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    htmlEnabled: Boolean = false,
    checked: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {

    val paddings = PaddingValues(horizontal = YooTheme.dimens.spaceM, vertical = YooTheme.dimens.spaceS)

    // Kept across recompositions and passed with indication = null, so pressing the row shows no
    // ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on enabled and onClick, so the lambda is rebuilt when either changes. The clickable
    // modifier stays attached even when the row is disabled, so a disabled tap reaches this lambda
    // and is ignored here.
    val handleClick = remember(enabled, onClick) {
        {
            if (enabled) onClick.invoke()
        }
    }

    Row(
        modifier = modifier
            .padding(paddings)
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = handleClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.padding(end = YooTheme.dimens.spaceS)
        ) {
            // This is the back layer. Its tint is the theme tint when enabled and the divider
            // colour when disabled, and the next Icon is drawn over it in the same Box.
            Icon(
                painter = painterResource(id = R.drawable.ic_check_bg_m),
                contentDescription = null,
                tint = if(enabled) YooTheme.colors.theme.tint else YooTheme.colors.background.divider
            )
            // The front glyph uses the card colour in both states and picks its drawable only from
            // checked.
            Icon(
                painter = painterResource(id = if (checked) R.drawable.ic_check_on_m else R.drawable.ic_check_off_m),
                contentDescription = null,
                tint = YooTheme.colors.background.card
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.CenterVertically)
        ) {
            // When disabled, the ghost colour is used and titleType is ignored.
            val textColor = if(enabled) getTitleColor(titleType) else YooTheme.colors.type.ghost

            // Only the plain Text branch ellipsizes long titles. The HTML branch sets no overflow.
            if(htmlEnabled) {
                ClickableHtmlText(
                    text = title,
                    style = YooTheme.typography.caption1.copy(color = textColor)
                )
            } else {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    style = YooTheme.typography.caption1.copy(color = textColor)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ItemCheckSecondaryViewPreview() {
    // Title markup contains an anchor tag, so with htmlEnabled it takes the ClickableHtmlText
    // path.
    ItemCheckSecondaryView(
        title = "Подтверждаю согласие на передачу данных <a href=\"https://openbanking.example\">по Стандарту открытых банковских интерфейсов</a>",
        titleType = TextType.SECONDARY,
        checked = true,
        htmlEnabled = true,
        onClick = remember { {  } }
    )
}

@Preview(showBackground = true)
@Composable
private fun ItemCheckSecondaryViewNoLinkPreview() {
    // Shows the HTML path with a title that has no markup.
    ItemCheckSecondaryView(
        title = "Подтверждаю согласие на передачу данных",
        titleType = TextType.SECONDARY,
        checked = true,
        htmlEnabled = true,
        onClick = remember { {  } }
    )
}
