package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType

/**
 * Представляет элемент справа в ячейке списка.
 * Может содержать различные типы данных для отображения.
 */
sealed class RightElement {
    /**
     * Иконка с позицией справа.
     */
    data class Icon(
        val painter: Painter,
        val tint: Color? = null,
        val badgePainter: Painter? = null
    ) : RightElement()

    /**
     * Тег с позицией справа.
     */
    data class Tag(
        val value: String,
        val enabled: Boolean = true,
        val tagButtonType: TagButtonType = TagButtonType.NORMAL
    ) : RightElement()

    /**
     * Ссылка с необязательным цветом значения.
     */
    data class Link(
        val text: String,
        val valueColor: Color? = null
    ) : RightElement()

    /**
     * Бонус с позицией справа.
     */
    data object Bonus : RightElement()

    /**
     * Простой текстовый контент с позицией справа.
     */
    data class Detail(
        val value: String,
        val valueColor: Color? = null,
        val subvalue: String? = null
    ) : RightElement()

    /**
     * Действие с позицией справа.
     */
    data object Action : RightElement()
}
