// Stand-in for the UI kit's tooltip placement and its arrow: Top puts the bubble above the anchor
// with the arrow pointing down, Bottom puts it below with the arrow pointing up.
package ru.evtatia.sdk.guiCompose.views.tooltip

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

enum class TooltipDirection { Top, Bottom }

class TooltipArrowShape(private val direction: TooltipDirection) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val (base, tip) = if (direction == TooltipDirection.Top) 0f to size.height else size.height to 0f
        return Outline.Generic(Path().apply {
            moveTo(0f, base)
            lineTo(size.width, base)
            lineTo(size.width / 2, tip)
            close()
        })
    }
}
