package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * CircleBadgeShape представляет объект, который реализует интерфейс Shape для создания специфической фигуры бейджа.
 * Эта фигура состоит из двух пересекающихся окружностей, которые создают визуальный эффект бейджа с вырезом.
 *
 * @see Shape
 * @see Outline.Generic
 */
object CircleBadgeShape : Shape {
    /**
     * Создаёт специфический контур для бейджа на основе указанных размеров.
     * Фигура представляет собой круг с вырезом в виде меньшего круга.
     *
     * @param size представляющий размеры, в которых должен быть создан контур.
     * @param layoutDirection представляющий направление слоя (не используется в данной реализации).
     * @param density представляющий плотность пикселей (не используется в данной реализации).
     * @return [Outline.Generic] контур, представляющий разность двух кругов.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val mainCirclePath = Path().apply {
            addOval(Rect(0f, 0f, size.width, size.height))
        }

        val cutCirclePath = Path().apply {
            // The cut oval spans 60% to 120% of each side and runs past the bottom-right corner,
            // so only its part inside the bounds removes area. For a 40x40 size it spans 24..48 on
            // both axes.
            addOval(Rect(size.width * 0.6f, size.height * 0.6f, size.width * 1.2f, size.height * 1.2f))
        }

        // Operand order matters: Difference keeps the main oval minus the cut one. Swapping them
        // would leave only the cut oval's part outside the main oval.
        val resultPath = Path.combine(PathOperation.Difference, mainCirclePath, cutCirclePath)
        return Outline.Generic(resultPath)
    }
}
