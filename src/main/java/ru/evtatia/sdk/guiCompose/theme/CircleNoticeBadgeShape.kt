/*
 * Outlines a circle that fills the bounds and cuts a smaller circle out of its top-right corner,
 * leaving a notch there. A new path is built on every call, and the layout direction and density
 * are ignored.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

object CircleNoticeBadgeShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val mainCirclePath = Path().apply {
            addOval(Rect(0f, 0f, size.width, size.height))
        }

        val cutCirclePath = Path().apply {
            // For a 40x40 size the cut oval spans x 24..40 and y 0..16. That is a 16-unit circle
            // that touches the right and top edges.
            addOval(Rect(size.width * 0.6f, 0f, size.width, size.height * 0.4f))
        }

        val resultPath = Path.combine(PathOperation.Difference, mainCirclePath, cutCirclePath)
        return Outline.Generic(resultPath)
    }
}
