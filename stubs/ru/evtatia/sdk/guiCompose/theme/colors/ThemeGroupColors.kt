// Stand-in for the UI kit's button and icon colour groups of ThemeColors, fields in the order the
// ThemeColorsParceler writes and reads them.
package ru.evtatia.sdk.guiCompose.theme.colors

import androidx.compose.ui.graphics.Color

data class ButtonColors(
    val surfaceTint: Color, val surfaceFade: Color, val surfaceGhost: Color, val surfaceInverse: Color,
    val textAction: Color, val textInverse: Color, val textLink: Color,
)

data class IconColors(
    val surfaceTint: Color, val surfaceFade: Color, val surfaceGhost: Color, val surfaceInverse: Color,
    val symbolDefault: Color, val symbolTint: Color, val symbolFade: Color, val symbolInverse: Color,
)
