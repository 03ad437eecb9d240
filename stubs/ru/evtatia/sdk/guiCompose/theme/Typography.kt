// Stand-in for the UI kit's typography: the text styles the components read, in the given font
// and the palette's primary colour.
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val defaultFontFamily: FontFamily = FontFamily.Default

class Typography(val font: FontFamily, val primary: Color) {
    private fun style(size: Int, line: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(color = primary, fontFamily = font, fontSize = size.sp, lineHeight = line.sp, fontWeight = weight)

    val headline1 = style(28, 34, FontWeight.Bold)
    val title1 = style(22, 28, FontWeight.Bold)
    val title2 = style(20, 26, FontWeight.Medium)
    val title3 = style(18, 24, FontWeight.Medium)
    val body = style(16, 22)
    val bodyMedium = style(16, 22, FontWeight.Medium)
    val caption1 = style(14, 18)
    val caption1Medium = style(14, 18, FontWeight.Medium)
    val caption2 = style(12, 16)
}

internal val typography = Typography(defaultFontFamily, YooColors.defaultColorsLight.type.primary)
