/*
 * Makes tint variants of a color through HSV: it scales saturation and value, then rebuilds the
 * color.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

private fun getTintSelection(color: Color): Color {
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(color.toArgb(), hsv)
    hsv[1] *= 0.6f
    hsv[2] *= 1.15f
    val newColor = android.graphics.Color.HSVToColor(hsv)
    return Color(newColor)
}

fun getTintFade(color: Color): Color {
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(color.toArgb(), hsv)
    hsv[1] *= 0.5f
    hsv[2] *= 0.9f
    // The one-argument HSVToColor returns an opaque color, so the input's alpha is dropped.
    val newColor = android.graphics.Color.HSVToColor(hsv)
    return Color(newColor)
}
