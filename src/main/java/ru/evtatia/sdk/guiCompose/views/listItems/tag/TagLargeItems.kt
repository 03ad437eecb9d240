/*
 * Nine composables build a large list row, with a title and subtitle as ContentElement.Large, by
 * handing prebuilt slot elements to the shared ListItem constructor. They differ mainly in which
 * LeftElement variant they make from their painter, leftValue or leftContent argument, and in the
 * default shape passed to it. The right slot is a RightElement.Tag made from value in every
 * function. When the argument for a slot is null, that slot is passed as null, and any settings
 * that would only go into that slot are dropped with it. Other parameters go to ListItem
 * unchanged, except in the inverse variant, which fixes some of them.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.tag

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ContentElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.LeftElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItem
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.RightElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType
import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType

/**
 * Custom variant: the caller supplies the left content as a composable lambda, which
 * LeftElement.Custom wraps together with the badge. No shape type is passed for this variant.
 */
@Composable
fun ItemCustomTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    leftContent: @Composable (() -> Unit)? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Both slots are built with ?.let, so leftContent = null also discards badgePainter. Likewise,
    // value = null makes valueEnabled and tagButtonType irrelevant. For example, value = "New"
    // with valueEnabled = false and the default tag type gives RightElement.Tag("New", false,
    // NORMAL).
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = leftContent?.let { content -> LeftElement.Custom(content, badgePainter) },
        rightElement = value?.let { item -> RightElement.Tag(item, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Image variant: the left element's shape defaults to RECTANGLE. Every other variant here that
 * takes a shape parameter defaults to CIRCLE.
 */
@Composable
fun ItemImageTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: (() -> Unit)? = null,
) {
    // The lambda parameter shadows the outer painter and holds the same non-null value. Without a
    // painter, both leftElementShapeType and badgePainter are unused.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = painter?.let { painter ->
            LeftElement.Image(painter, leftElementShapeType, badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Vector variant: only this function lets the caller set painterColor. It goes into
 * LeftElement.Vector unchanged, including when it is null.
 */
@Composable
fun ItemVectorTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    painter: Painter? = null,
    painterColor: Color? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // painterColor is passed positionally as the third argument, after the shape. A null painter
    // drops painterColor and badgePainter together with the left element.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = painter?.let { painter ->
            LeftElement.Vector(painter, leftElementShapeType, painterColor, badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Inverse variant: the tag defaults to TagButtonType.INVERSE and the row is drawn with isInverse
 * set. It has no enabled, valueEnabled or painterColor parameters, so these cannot be changed
 * here. backgroundRadius is passed through to ListItem as given, including null.
 */
@Composable
fun ItemVectorTagLargeInverseView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.INVERSE,
    htmlTextEnabled: Boolean = false,
    backgroundRadius: Dp? = null,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // The caller's modifier is extended with spaceM padding at start, top and end, and 0.dp at the
    // bottom, so the caller cannot remove this padding. The tag is always created enabled and the
    // row is always enabled. LeftElement.Vector receives the badge by name, which leaves its color
    // argument at LeftElement.Vector's own default.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier.padding(
            start = YooTheme.dimens.spaceM,
            top = YooTheme.dimens.spaceM,
            end = YooTheme.dimens.spaceM,
            bottom = 0.dp
        ),
        leftElement = painter?.let { painter ->
            LeftElement.Vector(painter, leftElementShapeType, badgePainter = badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, true, tagButtonType) },
        enabled = true,
        hasDivider = hasDivider,
        isInverse = true,
        backgroundRadius = backgroundRadius,
        onClick = onClick
    )
}

/**
 * Fade vector variant: it takes the same parameters as the plain vector variant, except there is
 * no painterColor.
 */
@Composable
fun ItemVectorFadeTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // The left element is LeftElement.VectorFade, made from the painter, the shape and the badge.
    // It is omitted when painter is null.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = painter?.let { painter ->
            LeftElement.VectorFade(painter, leftElementShapeType, badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Primary vector variant: its parameter list is the same as the fade variant's. Only the
 * LeftElement type it builds is different.
 */
@Composable
fun ItemVectorPrimaryTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // The left element is LeftElement.VectorPrimary, and it is omitted when painter is null. The
    // tag and row flags are forwarded as given.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = painter?.let { painter ->
            LeftElement.VectorPrimary(painter, leftElementShapeType, badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Value variant: the left side is the text leftValue instead of a graphic. This function has no
 * shape parameter.
 */
@Composable
fun ItemValueTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // LeftElement.Value gets only the text and the badge. If leftValue is null, the row has no
    // left element and the badge is not shown.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = leftValue?.let { leftValue -> LeftElement.Value(leftValue, badgePainter) },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Fade value variant: it is the value variant plus a shape parameter that defaults to CIRCLE.
 */
@Composable
fun ItemValueFadeTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // LeftElement.ValueFade receives the text, the shape and the badge, in that order. A null
    // leftValue drops all three.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = leftValue?.let { leftValue ->
            LeftElement.ValueFade(leftValue, leftElementShapeType, badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Primary value variant: it has the same parameters as the fade value variant. Only the
 * LeftElement type differs.
 */
@Composable
fun ItemValuePrimaryTagLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueEnabled: Boolean = true,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    tagButtonType: TagButtonType = TagButtonType.NORMAL,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // LeftElement.ValuePrimary is built from leftValue, the shape and the badge, or omitted when
    // leftValue is null. The right tag follows the same rules as in every other function here.
    ListItem(
        contentElement = ContentElement.Large(title, subtitle, titleType, htmlTextEnabled),
        modifier = modifier,
        leftElement = leftValue?.let { leftValue ->
            LeftElement.ValuePrimary(leftValue, leftElementShapeType, badgePainter)
        },
        rightElement = value?.let { tag -> RightElement.Tag(tag, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
