/*
 * Adds a shimmer fill clipped to a given shape, sized from the element's own measured bounds.
 */
package ru.evtatia.sdk.guiCompose.views.shimmer

import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/**
 * The size starts at IntSize.Zero, so the first brush is built for zero size until onSizeChanged
 * stores the real size and the brush is rebuilt from it.
 */
fun Modifier.shimmerBackground(shape: Shape = RectangleShape): Modifier = composed {
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }
    val shimmerBrush = shimmerBrush(size = size)
    onSizeChanged {
        size = it
    }
        .background(brush = shimmerBrush, shape = shape)
}
