/*
 * Builds tag-style list rows by wrapping the shared ListItem. Each composable turns its arguments
 * into a ContentElement.Default title, an optional LeftElement variant and an optional
 * RightElement.Tag. It then forwards modifier, enabled, hasDivider and onClick unchanged. The
 * eight functions differ only in which LeftElement variant they build and which parameter decides
 * whether it exists. None of them holds state, so each call builds fresh element objects from its
 * arguments alone.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.tag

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
import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType

/**
 * Row whose left side is arbitrary composable content supplied by the caller. badgePainter is read
 * only inside the leftContent let block, so a badge without leftContent is dropped.
 */
@Composable
fun ItemCustomTagView(
    title: String,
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
    // The right tag depends only on value. With value = "New" and the defaults, the row gets
    // RightElement.Tag("New", true, TagButtonType.NORMAL). With value = null it gets a null
    // rightElement, and valueEnabled and tagButtonType go unused.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftContent?.let { LeftElement.Custom(leftContent, badgePainter) },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Image-based left element. Its shape defaults to RECTANGLE, while the vector and value variants
 * below default to CIRCLE.
 */
@Composable
fun ItemImageTagView(
    title: String,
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
    // A null painter makes leftElement null, which discards badgePainter and leftElementShapeType
    // with it. The title content and the right tag are built exactly as in the other variants.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // The lambda ignores its it argument and reads the smart-cast, non-null painter
            // parameter instead, which holds the same object.
            LeftElement.Image(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * The only variant that takes painterColor. A null color is passed through as null, not replaced
 * with a default here.
 */
@Composable
fun ItemVectorTagView(
    title: String,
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
    // Same gating as the image row: the left element exists only when painter is non-null.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // painterColor is forwarded by name next to painter, shape and badge.
            LeftElement.Vector(
                painter = painter,
                shapeType = leftElementShapeType,
                painterColor = painterColor,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Matches ItemVectorTagView but has no painterColor parameter, so the caller cannot set a color
 * for this left element.
 */
@Composable
fun ItemVectorFadeTagView(
    title: String,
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
    // A null painter leaves the row with only the title and the optional tag.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // Receives the painter, the shape and the badge, and nothing else.
            LeftElement.VectorFade(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Same parameter list as the fade variant. Only the LeftElement subtype it builds differs.
 */
@Composable
fun ItemVectorPrimaryTagView(
    title: String,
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
    // The left element is built only when painter is non-null. The rest of the call is identical
    // to the other variants.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // The shape defaults to CIRCLE through leftElementShapeType.
            LeftElement.VectorPrimary(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Text-based left element. Unlike the fade and primary value variants, it takes no shape type
 * parameter.
 */
@Composable
fun ItemValueTagView(
    title: String,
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
    // leftValue, not value, decides whether the left element exists. A row can show both a left
    // text and a right tag, either one, or neither.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // Only the text and the badge reach LeftElement.Value.
            LeftElement.Value(
                text = leftValue,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Adds leftElementShapeType, defaulting to CIRCLE, to the plain value row.
 */
@Composable
fun ItemValueFadeTagView(
    title: String,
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
    // With leftValue = null, badgePainter and leftElementShapeType are unused.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // The smart-cast leftValue is passed as text together with the shape and the badge.
            LeftElement.ValueFade(
                text = leftValue,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Same inputs as ItemValueFadeTagView. Only the LeftElement subtype differs.
 */
@Composable
fun ItemValuePrimaryTagView(
    title: String,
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
    // The title content and the right tag follow the same rules as every other variant here.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // Built only for a non-null leftValue.
            LeftElement.ValuePrimary(
                text = leftValue,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { RightElement.Tag(value, valueEnabled, tagButtonType) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
