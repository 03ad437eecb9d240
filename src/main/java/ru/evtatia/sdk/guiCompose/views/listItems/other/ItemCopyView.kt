package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Строка с заголовком, значением с правой стороны и иконкой копирования.
 * Элемент подразумевает наличие функции копирования значения.
 * Элемент является кликабельным.
 * @param title Заголовок.
 * @param value Значение.
 * @param modifier Модификатор.
 * @param valueColor Цвет значения.
 * @param hasDivider Разделитель.
 * @param onClick Обработчик нажатия.
 */
@Composable
fun ItemCopyView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    valueColor: Color = YooTheme.colors.type.primary,
    hasDivider: Boolean = false,
    onClick: () -> Unit = { }
) {
    // Delegates to ItemTextView with the copy icon and clickability always on. Copying is not done
    // here but left to onClick; with the default empty handler a tap does nothing.
    ItemTextView(
        title = title,
        value = value,
        modifier = modifier,
        valueColor = valueColor,
        painter = painterResource(R.drawable.ic_copy_m),
        hasDivider = hasDivider,
        onClick = onClick
    )
}
