/*
 * Wraps the Material floating action button in a circle whose background is always the theme tint;
 * callers choose only the click handler, the icon (default ic_add) and the content color.
 */
package ru.evtatia.sdk.guiCompose.views.buttons

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
public fun FloatingActionButton(
    onClick: () -> Unit,
    icon: Painter = painterResource(id = R.drawable.ic_add),
    contentColor: Color = YooTheme.colors.background.white
) {
    // The named shape and backgroundColor arguments exist only on the Material overload, so this
    // call resolves there and not back to this function.
    FloatingActionButton(
        onClick = onClick,
        shape = CircleShape,
        backgroundColor = YooTheme.colors.theme.tint,
        contentColor = contentColor
    ) {
        Icon(painter = icon, contentDescription = null)
    }
}
