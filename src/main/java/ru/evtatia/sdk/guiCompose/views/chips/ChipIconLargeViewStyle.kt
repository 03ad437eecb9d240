/*
 * Maps each large icon chip style to theme colors for its text, icon and background, each with an
 * enabled and a disabled value. The getters are @Composable, so they must be read from composable
 * code. Each when is exhaustive, so a new constant won't compile until every getter handles it.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Style of a large icon chip.
 */
public enum class ChipIconLargeViewStyle {
    Tint,
    FadeTint,
    InverseTint,
    InverseDark;

    internal val textColor: Color
        @Composable
        get() = when (this) {
            Tint -> YooTheme.colors.type.inverse
            FadeTint, InverseTint -> YooTheme.colors.theme.tint
            InverseDark -> YooTheme.colors.type.primary
        }

    internal val disabledTextColor: Color
        @Composable
        get() = when (this) {
            // Only InverseDark differs here; the other three styles share one disabled text color.
            Tint, FadeTint, InverseTint -> YooTheme.colors.type.disable
            InverseDark -> YooTheme.colors.type.ghostInverse
        }

    internal val iconColor: Color
        @Composable
        get() = when (this) {
            // These values match textColor except for InverseDark, which uses the icon symbol
            // color instead of the primary type color.
            Tint -> YooTheme.colors.type.inverse
            FadeTint, InverseTint -> YooTheme.colors.theme.tint
            InverseDark -> YooTheme.colors.theme.icon.symbolDefault
        }

    internal val disabledIconColor: Color
        @Composable
        get() = when (this) {
            Tint, FadeTint, InverseTint -> YooTheme.colors.type.disable
            InverseDark -> YooTheme.colors.type.ghostInverse
        }

    internal val backgroundColor: Color
        @Composable
        get() = when (this) {
            Tint -> YooTheme.colors.theme.tint
            FadeTint -> YooTheme.colors.theme.tintGhost
            // InverseTint and InverseDark share this background and differ only in their text and
            // icon colors.
            InverseTint, InverseDark -> YooTheme.colors.theme.tintCard
        }

    internal val disabledBackgroundColor: Color
        @Composable
        get() = when (this) {
            Tint, FadeTint, InverseTint -> YooTheme.colors.background.actionRipple
            InverseDark -> YooTheme.colors.background.actionRippleInverse
        }
}
