package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * RippleTheme представляет собой Composable-функцию, предназначенную для задания темы пульсации
 * (ripple effect) для дочерних элементов. Пульсация обеспечивает визуальную обратную связь при взаимодействии
 * с интерфейсом.
 *
 * Доступные пресеты для пульсации:
 * - [RippleType.Default]: стандартная пульсация.
 * - [RippleType.Inverse]: пульсация с обратным цветом фона действия.
 * - [RippleType.Colored]: пульсация с окрашенным фоном.
 * - [RippleType.AlwaysWhite]: пульсация с белым фоном.
 * - [RippleType.AlwaysBlack]: пульсация с чёрным фоном.
 *
 * @param type тип пульсации, используемый для настройки стиля. По умолчанию используется [RippleType.Colored].
 * @param content дочерний Composable для отображения. Внутренние элементы могут использовать заданный стиль пульсации.
 *
 * @see RippleConfiguration
 * @see YooRippleTheme
 */
@Composable
fun RippleTheme(
    type: RippleType = RippleType.Colored,
    content: @Composable () -> Unit
) {
    // Default, Inverse and Colored read YooTheme colors at this point in composition, so they
    // follow the current palette. AlwaysWhite and AlwaysBlack always use the fixed light values.
    val rippleTheme = when (type) {
        RippleType.Default -> YooRippleTheme.defaultTheme
        RippleType.Inverse -> YooRippleTheme.inverseTheme
        RippleType.Colored -> YooRippleTheme.coloredTheme
        RippleType.AlwaysWhite -> YooRippleTheme.alwaysWhiteTheme
        RippleType.AlwaysBlack -> YooRippleTheme.alwaysBlackTheme
    }

    // Only the composables inside content get this configuration. Ripples outside it keep the
    // enclosing LocalRippleConfiguration.
    CompositionLocalProvider(LocalRippleConfiguration provides rippleTheme, content = content)
}
