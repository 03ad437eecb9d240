// Stand-in for the UI kit's colour model: the groups that YooTheme, the ripple presets, the
// Parcelers and the components read, with a light and a dark default set.
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.graphics.Color
import ru.evtatia.sdk.guiCompose.theme.colors.ButtonColors
import ru.evtatia.sdk.guiCompose.theme.colors.IconColors

data class Palette(val light: YooColors, val dark: YooColors)

data class YooColors(val type: TypeColors, val background: BackgroundColors, val theme: ThemeColors) {
    companion object {
        val defaultColorsLight = YooColors(TypeColors.defaultColorsLight, BackgroundColors.defaultColorsLight, ThemeColors.defaultColorsLight)
        val defaultColorsDark = YooColors(TypeColors.defaultColorsDark, BackgroundColors.defaultColorsDark, ThemeColors.defaultColorsDark)
    }
}

data class TypeColors(
    val primary: Color, val secondary: Color, val ghost: Color, val inverse: Color,
    val secondaryInverse: Color, val ghostInverse: Color, val success: Color, val alert: Color,
    val black: Color, val disable: Color,
) {
    companion object {
        val defaultColorsLight = TypeColors(Color(0xFF1A1A1A), Color(0xFF6B6B6B), Color(0xFFA3A3A3), Color.White,
            Color(0xB3FFFFFF), Color(0x80FFFFFF), Color(0xFF1E9E4A), Color(0xFFE0323C), Color.Black, Color(0xFFBDBDBD))
        val defaultColorsDark = TypeColors(Color(0xFFF2F2F2), Color(0xFFA8A8A8), Color(0xFF707070), Color(0xFF1A1A1A),
            Color(0xB31A1A1A), Color(0x801A1A1A), Color(0xFF3CC46A), Color(0xFFFF5A5F), Color.Black, Color(0xFF5C5C5C))
    }
}

data class BackgroundColors(
    val default: Color, val card: Color, val divider: Color, val border: Color, val ghost: Color,
    val tone: Color, val inverse: Color, val success: Color, val alert: Color, val ghostAlert: Color,
    val actionRipple: Color, val actionRippleInverse: Color, val white: Color, val black: Color,
    val cardInverse: Color, val iconBar: Color,
) {
    companion object {
        val defaultColorsLight = BackgroundColors(Color.White, Color.White, Color(0xFFE6E6E6), Color(0xFFD6D6D6),
            Color(0xFFF5F5F5), Color(0xFFEDEDED), Color(0xFF1A1A1A), Color(0xFFDDF3E4), Color(0xFFE0323C),
            Color(0xFFFBE3E4), Color(0x1F000000), Color(0x3DFFFFFF), Color.White, Color.Black, Color(0xFF2B2B2B), Color(0xFFD0D0D0))
        val defaultColorsDark = BackgroundColors(Color(0xFF121212), Color(0xFF1E1E1E), Color(0xFF333333), Color(0xFF3D3D3D),
            Color(0xFF262626), Color(0xFF2E2E2E), Color(0xFFF2F2F2), Color(0xFF17361F), Color(0xFFFF5A5F),
            Color(0xFF3D1A1B), Color(0x29FFFFFF), Color(0x1F000000), Color.White, Color.Black, Color(0xFFE6E6E6), Color(0xFF4A4A4A))
    }
}

data class ThemeColors(
    val tint: Color, val tintFade: Color, val tintGhost: Color, val tintBg: Color, val tintCard: Color,
    val tintSelection: Color, val tintTextInput: Color, val button: ButtonColors, val icon: IconColors,
) {
    companion object {
        val defaultColorsLight = ThemeColors(Color(0xFF6B3FD4), Color(0xFFB9A3EA), Color(0xFFEFE9FB), Color.White,
            Color.White, Color(0xFFD9CCF5), Color(0xFFF5F5F5),
            ButtonColors(Color(0xFF6B3FD4), Color(0xFFEFE9FB), Color(0xFFF5F5F5), Color(0xFF1A1A1A), Color(0xFF6B3FD4), Color.White, Color(0xFF3F6BD4)),
            IconColors(Color(0xFF6B3FD4), Color(0xFFEFE9FB), Color(0xFFF5F5F5), Color(0xFF1A1A1A), Color(0xFF1A1A1A), Color(0xFF6B3FD4), Color(0xFFA3A3A3), Color.White))
        val defaultColorsDark = ThemeColors(Color(0xFF9C7BF0), Color(0xFF4B3A78), Color(0xFF2A2140), Color(0xFF121212),
            Color(0xFF1E1E1E), Color(0xFF3B2F5E), Color(0xFF262626),
            ButtonColors(Color(0xFF9C7BF0), Color(0xFF2A2140), Color(0xFF262626), Color(0xFFF2F2F2), Color(0xFF9C7BF0), Color(0xFF121212), Color(0xFF7B9CF0)),
            IconColors(Color(0xFF9C7BF0), Color(0xFF2A2140), Color(0xFF262626), Color(0xFFF2F2F2), Color(0xFFF2F2F2), Color(0xFF9C7BF0), Color(0xFF707070), Color(0xFF121212)))
    }
}
