/*
 * Maps each box icon style to theme colors: Tint puts inverse text on the tint background, and
 * Inverse puts primary text on tintCard. Both read YooTheme, so call them only during composition.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.YooTheme

enum class BoxIconViewStyle {
    Tint,
    Inverse;

    @Composable
    internal fun getTextColor(): Color = when (this) {
        Tint -> YooTheme.colors.type.inverse
        Inverse -> YooTheme.colors.type.primary
    }

    @Composable
    internal fun getBackgroundColor(): Color = when (this) {
        Tint -> YooTheme.colors.theme.tint
        Inverse -> YooTheme.colors.theme.tintCard
    }
}
