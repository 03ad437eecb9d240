package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily

/**
 * Глобальный CompositionLocal для доступа к цветовой палитре текущей темы.
 *
 * Используется для получения текущих цветов вашего приложения внутри ваших Composable функций.
 * Используйте [YooColors] для доступа к различным свойствам цветов, которые могут быть различными
 * для светлой и тёмной темы.
 */
internal val LocalYooColors: ProvidableCompositionLocal<YooColors> = staticCompositionLocalOf { YooColors.defaultColorsLight }

/**
 * Глобальный CompositionLocal для доступа к размерам интерфейса в текущей теме.
 *
 * Это позволяет получить доступ к набору размеров, таких как отступы или высоты,
 * которые могут быть константами и не изменяться при смене темы.
 */
internal val LocalYooDimens: ProvidableCompositionLocal<Dimens> = staticCompositionLocalOf { dimens }

/**
 * CompositionLocal, предоставляющий доступ к определению стилей и форматированию текста.
 *
 * Этот `ProvidableCompositionLocal` используется для предоставления типографики, которая применяется
 * в компонентах UI. Он позволяет удобно определять стили и шрифты один раз и использовать их повторно
 * в различных частях приложения.
 */
internal val LocalYooTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { typography }

/**
 * Функция Composable, которая задаёт цветовые настройки и размеры для вложенных элементов.
 *
 * Эта функция управляет цветовой палитрой, размерами и шрифтами для приложения,
 * в зависимости от установленной темы (светлая или тёмная).
 *
 * @param palette Цветовая палитра, которая определяет цвета для светлой и тёмной тем.
 * По умолчанию использует [YooColors.defaultColorsLight] и [YooColors.defaultColorsDark].
 * @param darkTheme Указывает, должна ли использоваться тёмная тема.
 * По умолчанию значение получено системным настройкам с помощью `isSystemInDarkTheme()`.
 * @param fonts Шрифты для приложения. Если `null`, используется шрифт по умолчанию из [defaultFontFamily].
 * @param content Composable-лямбда, представляющая дочерние элементы.
 *
 * @see YooColors
 * @see Dimens
 * @see Typography
 */
@Composable
fun YooTheme(
    palette: Palette = Palette(
        light = YooColors.defaultColorsLight,
        dark = YooColors.defaultColorsDark
    ),
    darkTheme: Boolean = isSystemInDarkTheme(),
    fonts: FontFamily? = null,
    content: @Composable () -> Unit
) {
    // The palette depends only on darkTheme. The default reads the system setting again on each
    // recomposition.
    val yooColors = when {
        darkTheme -> palette.dark
        else -> palette.light
    }

    // LocalConfiguration changes on rotation or resize, so dimens are picked again when the width
    // crosses the threshold.
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // The check is strict: exactly 600 dp still gets the base dimens, and 601 dp or wider gets
    // dimens600. This local shadows the top-level dimens, which stays the fallback.
    val dimens = when {
        screenWidthDp > 600 -> dimens600
        else -> dimens
    }

    // This must follow yooColors because the text color comes from the chosen palette. A null
    // fonts falls back to defaultFontFamily.
    val typography = Typography(
        font = fonts ?: defaultFontFamily,
        primary = yooColors.type.primary
    )

    // All three locals are static, so a new value recomposes the whole content, not just the
    // readers. Without a YooTheme above them, readers get light colors and the default dimens and
    // typography.
    CompositionLocalProvider(
        LocalYooColors provides yooColors,
        LocalYooDimens provides dimens,
        LocalYooTypography provides typography,
        content = content,
    )
}
