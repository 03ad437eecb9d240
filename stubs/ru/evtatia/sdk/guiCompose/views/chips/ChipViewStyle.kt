// Stand-in for the UI kit's chip style: the colours ChipView reads for its enabled and disabled
// states.
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

enum class ChipViewStyle {
    Tint,
    Inverse;

    @Composable
    internal fun textColor(): Color = when (this) {
        Tint -> YooTheme.colors.type.inverse
        Inverse -> YooTheme.colors.theme.tint
    }

    @Composable
    internal fun disabledTextColor(): Color = when (this) {
        Tint -> YooTheme.colors.type.disable
        Inverse -> YooTheme.colors.type.ghostInverse
    }

    @Composable
    internal fun backgroundColor(): Color = when (this) {
        Tint -> YooTheme.colors.theme.tint
        Inverse -> YooTheme.colors.background.white
    }

    @Composable
    internal fun disabledBackgroundColor(): Color = when (this) {
        Tint -> YooTheme.colors.background.actionRipple
        Inverse -> YooTheme.colors.background.actionRippleInverse
    }
}
