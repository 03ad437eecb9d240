// Stand-in for the UI kit's text buttons: filled (primary, secondary, inverse) and flat (tint,
// secondary, alert) buttons that show their text, a disabled look and an optional progress ring.
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
private fun ButtonView(
    text: String, modifier: Modifier, enabled: Boolean, progress: Boolean,
    background: Color, content: Color, onClick: () -> Unit,
) = Button(
    onClick = onClick,
    modifier = modifier.heightIn(min = 48.dp),
    enabled = enabled && !progress,
    shape = RoundedCornerShape(YooTheme.dimens.radiusM),
    elevation = null,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = background, contentColor = content,
        disabledBackgroundColor = if (background == Color.Transparent) background else YooTheme.colors.background.ghost,
        disabledContentColor = YooTheme.colors.type.disable,
    ),
) {
    if (progress) {
        CircularProgressIndicator(
            Modifier.size(YooTheme.dimens.buttonProgressSize), content, YooTheme.dimens.buttonProgressStrokeWidth,
        )
    } else {
        Text(text, style = YooTheme.typography.bodyMedium, maxLines = 1)
    }
}

@Composable
fun PrimaryButtonView(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    ButtonView(text, modifier, enabled, false, YooTheme.colors.theme.button.surfaceTint, YooTheme.colors.theme.button.textInverse, onClick)

@Composable
fun SecondaryButtonView(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    ButtonView(text, modifier, enabled, false, YooTheme.colors.theme.button.surfaceFade, YooTheme.colors.theme.button.textAction, onClick)

@Composable
fun PrimaryButtonInverseView(
    text: String, modifier: Modifier = Modifier, isEnabled: Boolean = true, isProgress: Boolean = false, onClick: () -> Unit,
) = ButtonView(text, modifier, isEnabled, isProgress, YooTheme.colors.background.white, YooTheme.colors.background.black, onClick)

@Composable
fun FlatButtonView(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    ButtonView(text, modifier, enabled, false, Color.Transparent, YooTheme.colors.theme.button.textAction, onClick)

@Composable
fun FlatSecondaryButtonView(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    ButtonView(text, modifier, enabled, false, Color.Transparent, YooTheme.colors.type.secondary, onClick)

@Composable
fun FlatAlertButtonView(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) =
    ButtonView(text, modifier, enabled, false, Color.Transparent, YooTheme.colors.type.alert, onClick)
