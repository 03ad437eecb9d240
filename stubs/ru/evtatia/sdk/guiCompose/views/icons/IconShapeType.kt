// Stand-in for the UI kit's icon shape choice: a circle or a rounded box, as the icon views clip
// and fill their area.
package ru.evtatia.sdk.guiCompose.views.icons

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import ru.evtatia.sdk.guiCompose.theme.YooTheme

enum class IconShapeType {
    CIRCLE,
    RECTANGLE;

    @Composable
    fun toComposeShape(): Shape = when (this) {
        CIRCLE -> CircleShape
        RECTANGLE -> RoundedCornerShape(YooTheme.dimens.radiusBox)
    }
}
