package ru.evtatia.sdk.guiCompose.views.listItems.action

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ContentElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.LeftElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItem
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.RightElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType

/**
 * There is no shape parameter, unlike most builders here. Any composable can go on the left
 * instead of a painter or text. If leftContent is null, no left element is built, so badgePainter
 * is dropped too, because the badge is only passed inside LeftElement.Custom. The content is
 * always the large title and subtitle variant, and the action icon on the right is shown by
 * default.
 */
@Composable
public fun ItemCustomActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftContent: (@Composable () -> Unit)? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The leftContent lambda is wrapped as is and not invoked here. With hasRightElement set to
    // false, the right element is passed as null rather than as a hidden action element.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftContent?.let { LeftElement.Custom(it, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с иконкой в [RectangleShape]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param painter иконка отображаемая слева в списке
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemImageActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: (() -> Unit)? = null,
) {
    // The painter decides whether a left element exists at all. With painter null, badgePainter
    // and leftElementShapeType have no effect. The shape defaults to RECTANGLE here, while the
    // vector and value variants default to CIRCLE.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let { LeftElement.Image(painter, leftElementShapeType, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с [VectorPainter] в [CircleShape]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param painter иконка отображаемая слева в списке
 * @param painterColor тинт для painter
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemVectorActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    painterColor: Color? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // painterColor is forwarded even when null; only the painter decides whether a left element is
    // built. With painter null, painterColor, the shape type and the badge are all discarded.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let { LeftElement.Vector(painter, leftElementShapeType, painterColor, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с [VectorPainter] в [CircleShape]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param painter иконка отображаемая слева в списке
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemVectorFadeActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // A null painter drops the left element together with its badge and shape, as in the other
    // vector builders. This variant takes no tint parameter, unlike ItemVectorActionLargeView, so
    // LeftElement.VectorFade receives only the painter, shape and badge.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let { LeftElement.VectorFade(painter, leftElementShapeType, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с [VectorPainter] в [CircleShape]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param painter иконка отображаемая слева в списке
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemVectorPrimaryActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // No tint is accepted here either, so LeftElement.VectorPrimary receives only the painter,
    // shape and badge. A null painter leaves the item with the text and the optional action icon
    // only.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let { LeftElement.VectorPrimary(painter, leftElementShapeType, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с [String]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param leftValue текст отображаемый слева в списке
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemValueActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Only a null leftValue removes the left element; any non-null string, including an empty one,
    // still builds LeftElement.Value. This variant exposes no shape type, so the value is passed
    // with its badge alone.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftValue?.let { LeftElement.Value(leftValue, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с [String] в [CircleShape]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param leftValue текст отображаемый слева в списке
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemValueFadeActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // leftValue decides whether there is a left element. When it is null, badgePainter and
    // leftElementShapeType are ignored. The shape defaults to CIRCLE, unlike the plain value
    // variant, which takes no shape at all.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftValue?.let { LeftElement.ValueFade(leftValue, leftElementShapeType, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * [ListItem] с [String] в [CircleShape]
 * @param title текст элемента
 * @param subtitle текст-подзаголовок
 * @param modifier опциональный модификатор
 * @param titleType тема заголовка
 * @param leftValue текст отображаемый слева в списке
 * @param badgePainter бэйдж иконка
 * @param hasRightElement состояние отображения иконки действия справа
 * @param enabled состояние доступности
 * @param hasDivider отображение разделительной линии
 * @param htmlTextEnabled парсинг текстовых элементов как html
 * @param onClick лямбда для обработки нажатий
 */
@Composable
public fun ItemValuePrimaryActionLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // This matches the fade variant argument for argument, including the null handling of
    // leftValue. The two differ only in building LeftElement.ValuePrimary instead of
    // LeftElement.ValueFade.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftValue?.let { LeftElement.ValuePrimary(leftValue, leftElementShapeType, badgePainter) },
        rightElement = if (hasRightElement) RightElement.Action else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}
