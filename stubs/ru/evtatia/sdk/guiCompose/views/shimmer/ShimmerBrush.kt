// Stand-in for the UI kit's shimmer brush: a light band sweeping diagonally over an element of
// the given size, forever.
package ru.evtatia.sdk.guiCompose.views.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.IntSize
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
fun shimmerBrush(size: IntSize): Brush {
    val width = size.width.toFloat().coerceAtLeast(1f)
    val start by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -2 * width,
        targetValue = 2 * width,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerOffset",
    )
    val tone = YooTheme.colors.background.tone
    return Brush.linearGradient(
        colors = listOf(tone, YooTheme.colors.background.ghost, tone),
        start = Offset(start, 0f),
        end = Offset(start + width, size.height.toFloat()),
    )
}
