/*
 * Maps the two icon chip styles to theme colors for text and background, each in an enabled and a
 * disabled state. The getters are @Composable, and each exhaustive when must gain a branch for any
 * new constant.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Style of an icon chip.
 */
public enum class ChipIconViewStyle {
    InverseTint,
    InverseDark;

    internal val textColor: Color
        @Composable
        get() = when (this) {
            InverseTint -> YooTheme.colors.theme.tint
            // InverseDark pairs this black text with the white background that backgroundColor
            // returns for it.
            InverseDark -> YooTheme.colors.background.black
        }

    internal val disabledTextColor: Color
        @Composable
        get() = when (this) {
            InverseTint -> YooTheme.colors.type.disable
            InverseDark -> YooTheme.colors.type.ghostInverse
        }

    internal val backgroundColor: Color
        @Composable
        get() = when (this) {
            InverseTint -> YooTheme.colors.theme.tintCard
            InverseDark -> YooTheme.colors.background.white
        }

    internal val disabledBackgroundColor: Color
        @Composable
        get() = when (this) {
            // These are the same disabled background tokens that ChipIconLargeViewStyle gives its
            // InverseTint and InverseDark styles.
            InverseTint -> YooTheme.colors.background.actionRipple
            InverseDark -> YooTheme.colors.background.actionRippleInverse
        }
}
