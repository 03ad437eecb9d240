package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Строка с заголовком и значением с правой стороны, оформленным как ссылка.
 * Элемент является кликабельным.
 * @param title Заголовок.
 * @param value Значение.
 * @param modifier Модификатор.
 * @param valueColor Цвет значения.
 * @param hasDivider Разделитель.
 * @param onClick Обработчик нажатия.
 */
@Composable
fun ItemLinkView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    valueColor: Color = YooTheme.colors.theme.tint,
    hasDivider: Boolean = false,
    onClick: () -> Unit = { }
) {
    // Same delegation as ItemCopyView but passes no painter, so the link styling here comes only
    // from valueColor (theme tint by default). Clickability is always on.
    ItemTextView(
        title = title,
        value = value,
        modifier = modifier,
        valueColor = valueColor,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
