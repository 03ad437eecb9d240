package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.material.RippleConfiguration
import androidx.compose.material.RippleDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * YooRippleTheme предоставляет готовые конфигурации пульсации (ripple) для использования в приложении.
 *
 * Cуществуют следующие пресеты для пульсации:
 * - defaultTheme: стандартный стиль пульсации.
 * - inverseTheme: стиль с обратным цветом пульсации.
 * - coloredTheme: окрашенный стиль пульсации с использованием темы приложения.
 * - alwaysWhiteTheme: пульсация, всегда отображающая белый цвет фона.
 * - alwaysBlackTheme: пульсация, всегда отображающая чёрный цвет фона.
 *
 * Используйте Composable-функции для получения нужной конфигурации пульсации.
 *
 * @see RippleConfiguration
 * @see RippleDefaults.rippleAlpha
 */
object YooRippleTheme {
    val defaultTheme: RippleConfiguration
        @Composable
        get() {
            // Every preset uses rippleAlpha for Color.Black with lightTheme set to true, so the
            // alpha stays the same in dark theme and only the color differs.
            return RippleConfiguration(
                color = YooTheme.colors.background.actionRipple,
                rippleAlpha = RippleDefaults.rippleAlpha(Color.Black, true)
            )
        }

    val inverseTheme: RippleConfiguration
        @Composable
        get() {
            return RippleConfiguration(
                color = YooTheme.colors.background.actionRippleInverse,
                rippleAlpha = RippleDefaults.rippleAlpha(Color.Black, true)
            )
        }

    val coloredTheme: RippleConfiguration
        @Composable
        get() {
            return RippleConfiguration(
                color = YooTheme.colors.theme.tintFade,
                rippleAlpha = RippleDefaults.rippleAlpha(Color.Black, true)
            )
        }

    val alwaysWhiteTheme: RippleConfiguration
        @Composable
        get() {
            // This reads BackgroundColors.defaultColorsLight directly, so the color is the same in
            // both themes and ignores a custom palette.
            return RippleConfiguration(
                color = BackgroundColors.defaultColorsLight.actionRipple,
                rippleAlpha = RippleDefaults.rippleAlpha(Color.Black, true)
            )
        }

    val alwaysBlackTheme: RippleConfiguration
        @Composable
        get() {
            // It has the same fixed light source as alwaysWhiteTheme but uses the inverse ripple
            // color.
            return RippleConfiguration(
                color = BackgroundColors.defaultColorsLight.actionRippleInverse,
                rippleAlpha = RippleDefaults.rippleAlpha(Color.Black, true)
            )
        }
}
