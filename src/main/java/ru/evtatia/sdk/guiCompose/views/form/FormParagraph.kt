/*
 * Draws a block of form text in the theme's caption1 style and ghost type color, passing the
 * caller's modifier straight to the Text.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
fun FormParagraph(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        modifier = modifier,
        text = text,
        style = YooTheme.typography.caption1,
        color = YooTheme.colors.type.ghost
    )
}
