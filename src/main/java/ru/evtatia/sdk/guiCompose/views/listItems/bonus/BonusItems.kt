/*
 * Builds list rows that carry a bonus marker on the right by default. Each function is a thin
 * wrapper over ListItem with a ContentElement.Default title, and the wrappers differ only in which
 * LeftElement variant they build from their left-side input: a painter, a text value, or custom
 * composable content. Every wrapper passes modifier, enabled, hasDivider and onClick straight to
 * ListItem and builds the left element only when its source input is non-null. A null painter,
 * value or content therefore yields a row without a left element, and any badgePainter or shape
 * argument is then ignored.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.bonus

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
 * Row with a vector icon on the left. This is the only wrapper in the file that takes
 * painterColor, which it forwards into LeftElement.Vector, and its shape defaults to CIRCLE.
 */
@Composable
fun ItemVectorBonusView(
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
) {
    // painterColor, badgePainter and leftElementShapeType reach ListItem only through
    // LeftElement.Vector, so they matter only when painter is non-null. For example, painter =
    // null with hasRightElement = false passes null for both side elements and leaves a title-only
    // row.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (painter != null) LeftElement.Vector(
            painter = painter,
            shapeType = leftElementShapeType,
            painterColor = painterColor,
            badgePainter = badgePainter
        ) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Same inputs as ItemVectorBonusView but without painterColor, so any icon tint comes from inside
 * LeftElement.VectorPrimary rather than from the caller.
 */
@Composable
fun ItemVectorPrimaryBonusView(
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
) {
    // The left element is built only when painter is non-null; hasRightElement = false replaces
    // RightElement.Bonus with null.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (painter != null) LeftElement.VectorPrimary(
            painter = painter,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        ) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Mirrors ItemVectorPrimaryBonusView parameter for parameter; the only difference is that the
 * painter is wrapped in LeftElement.VectorFade.
 */
@Composable
fun ItemVectorFadeBonusView(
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
) {
    // A badgePainter given without a painter is dropped, because it is passed only inside the
    // VectorFade element.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (painter != null) LeftElement.VectorFade(
            painter = painter,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        ) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Row with an image on the left. Its shape defaults to RECTANGLE, while the vector and primary or
 * fade value wrappers default to CIRCLE, so callers moving between them get a different outline
 * unless they pass a shape.
 */
@Composable
fun ItemImageBonusView(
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
) {
    // The painter goes into LeftElement.Image together with the shape, and no color argument is
    // forwarded.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (painter != null) LeftElement.Image(
            painter = painter,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        ) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Row with a text value on the left. It has no shape parameter, so LeftElement.Value receives only
 * the text and the badge.
 */
@Composable
fun ItemValueBonusView(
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
) {
    // The check is for null only, so leftValue = "" still builds a LeftElement.Value with empty
    // text instead of omitting the left element.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (leftValue != null) LeftElement.Value(text = leftValue, badgePainter = badgePainter) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Value row whose left text goes into LeftElement.ValuePrimary, with an outline shape that
 * defaults to CIRCLE.
 */
@Composable
fun ItemValuePrimaryBonusView(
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
) {
    // shapeType and badgePainter are forwarded only when leftValue is non-null; otherwise the row
    // has no left element.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (leftValue != null) LeftElement.ValuePrimary(
            text = leftValue,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        ) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Mirrors ItemValuePrimaryBonusView parameter for parameter, but wraps the text in
 * LeftElement.ValueFade.
 */
@Composable
fun ItemValueFadeBonusView(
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
) {
    // As in the other value wrappers, a non-null leftValue, including an empty string, is what
    // selects the left element.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (leftValue != null) LeftElement.ValueFade(
            text = leftValue,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        ) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Row whose left side is composable content supplied by the caller. There is no shape parameter,
 * so any outline or sizing is up to that content and LeftElement.Custom.
 */
@Composable
fun ItemCustomBonusView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftContent: (@Composable () -> Unit)? = null,
    badgePainter: Painter? = null,
    hasRightElement: Boolean = true,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // leftContent and badgePainter are passed to LeftElement.Custom by position, in that order,
    // and the element exists only when leftContent is non-null.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = if (leftContent != null) LeftElement.Custom(leftContent, badgePainter) else null,
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
