/*
 * Wraps Compose content in YooTheme, built from an optional ComposeStyle, and tints the host
 * activity's status and navigation bars to match. fragmentComposeView puts this into a
 * ComposeView, so View-based screens such as fragments get the same theming and system-bar
 * handling. A null style gives a light theme, the default light and dark palette, and no custom
 * fonts.
 */
package ru.evtatia.sdk.guiCompose.theme.utils

import android.content.Context
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.view.WindowCompat
import ru.evtatia.sdk.guiCompose.theme.Palette
import ru.evtatia.sdk.guiCompose.theme.YooColors
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.theme.style.ComposeStyle

@Composable
internal fun ActivityComposeView(
    composeStyle: ComposeStyle?,
    content: @Composable () -> Unit
) {
    // Missing style means light theme, and this flag also sets the icon contrast of the system
    // bars below.
    val isDarkTheme = composeStyle?.darkTheme ?: false
    val palette: Palette = composeStyle?.palette?.value
        ?: Palette(
            YooColors.defaultColorsLight,
            YooColors.defaultColorsDark,
        )

    // Each font resource becomes one Font at its numeric weight, so weight 700 gives
    // FontWeight(700); a null list passes null fonts.
    val fontFamily: FontFamily? = composeStyle?.fontResources?.let { fontResources ->
        FontFamily(
            fontResources.map { fontResource ->
                Font(
                    fontResource.resId,
                    weight = FontWeight(fontResource.weight)
                )
            }
        )
    }

    YooTheme(
        palette = palette,
        darkTheme = isDarkTheme,
        fonts = fontFamily,
    ) {
        val activity = LocalActivity.current
        // Throws IllegalStateException when no activity hosts the composition, because the bars
        // belong to the activity's window.
        val window = checkNotNull(activity?.window)
        val color = YooTheme.colors.theme.tintBg.toArgb()

        // Tint system bars with the theme background and match icon contrast to the theme
        SideEffect {
            window.setVersionedStatusBarColor(color)
            window.navigationBarColor = color

            // SideEffect runs after every successful recomposition, so the bars follow a changed
            // theme. Light-appearance bars are asked for only in light theme.
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)
            insetsController.isAppearanceLightStatusBars = !isDarkTheme
            insetsController.isAppearanceLightNavigationBars = !isDarkTheme
        }

        content()
    }
}

fun fragmentComposeView(
    context: Context,
    composeStyle: ComposeStyle?,
    content: @Composable () -> Unit
) =
    ComposeView(context).apply {
        // Keeps the composition alive until the view tree's lifecycle owner is destroyed; for a
        // fragment, that is its view lifecycle.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ActivityComposeView(
                composeStyle = composeStyle,
                content = content
            )
        }
    }
