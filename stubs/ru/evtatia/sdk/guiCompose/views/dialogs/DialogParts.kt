// Stand-in for the UI kit's small dialog parts that PopupDialog lays out: the header filler, the
// icon and text buttons, the divider and the title.
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatButtonView
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButtonView

/** Takes the free width of the header row, so the buttons after it sit at its end. */
@Composable
internal fun RowScope.ParentContainer() = Spacer(Modifier.weight(1f))

@Composable
internal fun IconButton(imageVector: ImageVector, contentDescription: String?, tint: Color, onClick: () -> Unit) =
    androidx.compose.material.IconButton(onClick = onClick) { Icon(imageVector, contentDescription, tint = tint) }

@Composable
internal fun YooTextButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) =
    FlatButtonView(text = text, modifier = modifier, onClick = onClick)

@Composable
internal fun YooPrimaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    PrimaryButtonView(text = text, modifier = modifier, enabled = enabled, onClick = onClick)

@Composable
internal fun YooDivider() =
    Divider(color = YooTheme.colors.background.divider, thickness = YooTheme.dimens.dividerHeight)

/** A null title shows nothing. */
@Composable
internal fun Title(text: String?) {
    if (text == null) return
    Text(
        text = text,
        modifier = Modifier.testTag("PopupDialog.title").padding(YooTheme.dimens.spaceXL),
        style = YooTheme.typography.title2,
    )
}
