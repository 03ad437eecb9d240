package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Представление элемента списка со вторичным переключателем.
 *
 * @param title Заголовок элемента.
 * @param modifier Модификатор для элемента.
 * @param checked Состояние переключателя. По умолчанию `false`.
 * @param enabled Определяет, может ли представитель взаимодействовать с пользователем. По умолчанию `true`.
 * @param hasDivider Определяет, отображать ли разделитель. По умолчанию `false`.
 * @param onClick Действие обратного вызова при нажатии на элемент.
 */
@Composable
fun ItemSecondarySwitchView(
    title: String,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    onClick: () -> Unit
) {
    // The only styling this wrapper fixes is the title, using the secondary type color and
    // caption1 style. Checked state passes straight through, and onClick receives no new value, so
    // the caller must flip checked itself.
    ItemSwitch(
        title = title,
        modifier = modifier,
        checked = checked,
        enabled = enabled,
        enabledColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.caption1,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
