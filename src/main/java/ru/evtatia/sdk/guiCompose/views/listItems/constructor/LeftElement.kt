package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType

/**
 * The set of variants is closed to this file, so a `when` over LeftElement can be exhaustive
 * without an else branch; adding a variant forces every exhaustive `when` to handle it. Icon and
 * text variants default shapeType to CIRCLE, except Image, which defaults to RECTANGLE.
 * Custom's equality also compares its lambda, which for ordinary lambdas means identity.
 */
sealed class LeftElement {

    /**
     * Declared here so callers can read the badge without matching the variant. Every variant
     * overrides it with a null default.
     */
    abstract val badgePainter: Painter?

    /**
     * Представляет левый элемент в виде векторной иконки.
     *
     * @param painter векторная иконка
     * @param badgePainter [Painter] значка
     */
    data class Vector(
        val painter: Painter,
        val shapeType: IconShapeType = IconShapeType.CIRCLE,
        val painterColor: Color? = null,
        override val badgePainter: Painter? = null
    ) : LeftElement()

    /**
     * Представляет левый элемент в виде иконки из ресурсов PNG | SVG.
     *
     * @param painter иконка
     * @param badgePainter [Painter] значка
     */
    data class Image(
        val painter: Painter,
        val shapeType: IconShapeType = IconShapeType.RECTANGLE,
        override val badgePainter: Painter? = null
    ) : LeftElement()

    /**
     * Представляет левый элемент в качестве текста.
     */
    data class Value(val text: String, override val badgePainter: Painter? = null) : LeftElement()

    /**
     * Представляет левый элемент в виде векторной иконки с тинтом primary.
     *
     * @param painter векторная иконка
     * @param badgePainter [Painter] значка
     */
    data class VectorPrimary(
        val painter: Painter,
        val shapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null
    ) : LeftElement()

    /**
     * Представляет левый элемент в виде векторной иконки.
     *
     * @param painter векторная иконка
     * @param badgePainter [Painter] значка
     */
    data class VectorFade(
        val painter: Painter,
        val shapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null
    ) : LeftElement()

    /**
     * Представляет левый элемент в виде текста с тинтом primary.
     */
    data class ValuePrimary(
        val text: String,
        val shapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null
    ) : LeftElement()

    /**
     * Представляет левый элемент в виде текста.
     */
    data class ValueFade(
        val text: String,
        val shapeType: IconShapeType = IconShapeType.CIRCLE,
        override val badgePainter: Painter? = null
    ) : LeftElement()

    /**
     * Представляет левый элемент в виде композабла.
     *
     * @param content композабл
     */
    data class Custom(
        val content: @Composable () -> Unit,
        override val badgePainter: Painter? = null
    ) : LeftElement()
}
