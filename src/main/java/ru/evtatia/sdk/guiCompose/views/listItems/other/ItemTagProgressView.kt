package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.evtatia.sdk.guiCompose.views.chips.ChipView
import ru.evtatia.sdk.guiCompose.views.chips.ChipViewStyle

/**
 * Отображает представление, аналогичное [ItemProgressView], но с чипом в конце заголовка.
 *
 * @param title Заголовок представления.
 * @param value Текст чипа.
 * @param subtitle Подзаголовок представления. По умолчанию null.
 * @param progress Прогресс. По умолчанию 0f.
 * @param hasDivider Определяет, отображать ли разделитель. По умолчанию `false`.
 * @param onClick Обработчик нажатия. По умолчанию { }.
 */

@Composable
fun ItemTagProgressView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    progress: Float = 0f,
    hasDivider: Boolean = false,
    onClick: () -> Unit = { },
) {
    // The chip is handed over through the value slot, so where it appears depends on how
    // ItemProgressView places that slot. Its Tint style is fixed here, and progress is forwarded
    // unchanged without any clamping.
    ItemProgressView(
        title = title,
        modifier = modifier,
        subtitle = subtitle,
        progress = progress,
        hasDivider = hasDivider,
        onClick = onClick,
        value = {
            ChipView(
                text = value,
                style = ChipViewStyle.Tint
            )
        },
    )
}
