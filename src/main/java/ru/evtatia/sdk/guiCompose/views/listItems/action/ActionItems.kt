/*
 * Composable shortcuts that each build one ListItem row with a default title content, an optional
 * left element and an optional trailing action element. Every function follows the same path: the
 * title, titleType and htmlTextEnabled become ContentElement.Default, and modifier, enabled,
 * hasDivider and onClick pass straight through to ListItem. The left element is created only when
 * its source argument (leftContent, painter or leftValue) is non-null, so badgePainter has no
 * effect without that source. The functions keep no state and need no call order, and they differ
 * only in which LeftElement variant and default shape they choose.
 */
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
 * Builds a row whose left slot is caller-supplied composable content. If leftContent is null,
 * leftElement is null and badgePainter is dropped. The takeIf call gives RightElement.Action when
 * hasRightElement is true (the default) and null when it is false.
 */
@Composable
fun ItemCustomActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftContent: @Composable (() -> Unit)? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = leftContent?.let { LeftElement.Custom(it, badgePainter) },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * Same row as the others, with a painter shown as LeftElement.Image. Unlike the vector and value
 * variants, its default leftElementShapeType is RECTANGLE rather than CIRCLE.
 */
@Composable
fun ItemImageActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = painter?.let {
        // The painter and shape are passed by position, and badgePainter by name. With painter =
        // null this block never runs, so the shape and badge arguments are ignored.
        LeftElement.Image(
            it,
            leftElementShapeType,
            badgePainter = badgePainter
        )
    },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * Builds a row with a painter shown as LeftElement.Vector, using a CIRCLE shape by default. It is
 * the only painter variant that also takes a painterColor.
 */
@Composable
fun ItemVectorActionView(
    title: String,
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
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = painter?.let {
        // Arguments are named, so their order here does not matter. painterColor is passed on even
        // when it is null, and ListItem's handling of a null color is left to LeftElement.Vector.
        LeftElement.Vector(
            painter = it,
            shapeType = leftElementShapeType,
            painterColor = painterColor,
            badgePainter = badgePainter
        )
    },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * Matches ItemVectorActionView but wraps the painter in LeftElement.VectorFade and takes no
 * painterColor. The arguments go positionally as painter, shape and badge.
 */
@Composable
fun ItemVectorFadeActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = painter?.let { LeftElement.VectorFade(it, leftElementShapeType, badgePainter) },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * Matches the fade variant but wraps the painter in LeftElement.VectorPrimary, with the same
 * positional argument order.
 */
@Composable
fun ItemVectorPrimaryActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = painter?.let { LeftElement.VectorPrimary(it, leftElementShapeType, badgePainter) },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * Builds a row whose left slot shows the string leftValue through LeftElement.Value. There is no
 * shape parameter, so the shape is whatever LeftElement.Value applies itself.
 */
@Composable
fun ItemValueActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = leftValue?.let {
        // An empty string is still non-null, so leftValue = "" still creates a Value element. Only
        // null omits it.
        LeftElement.Value(
            it,
            badgePainter = badgePainter
        )
    },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * The string counterpart of the vector fade row. leftValue is wrapped in LeftElement.ValueFade
 * with a CIRCLE default shape.
 */
@Composable
fun ItemValueFadeActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = leftValue?.let { LeftElement.ValueFade(it, leftElementShapeType, badgePainter) },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)

/**
 * The string counterpart of the vector primary row. leftValue is wrapped in
 * LeftElement.ValuePrimary with a CIRCLE default shape.
 */
@Composable
fun ItemValuePrimaryActionView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(title, titleType, htmlTextEnabled),
    modifier = modifier,
    leftElement = leftValue?.let {
        // The arguments are positional in the order value, shape, badge, so reordering the
        // parameters of ValuePrimary would silently swap them only if their types matched.
        LeftElement.ValuePrimary(
            it,
            leftElementShapeType,
            badgePainter
        )
    },
    rightElement = RightElement.Action.takeIf { hasRightElement },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick,
)
