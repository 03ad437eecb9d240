/*
 * Renders a large two-line list row with a bonus marker on the right, in several variants that
 * differ only in what sits on the left. Each wrapper passes title, subtitle, title style and the
 * HTML flag to ContentElement.Large. It picks one LeftElement variant and hands that, with the
 * modifier, enabled state, divider flag and click handler, to the shared ListItem. Nothing is
 * stored, so each recomposition rebuilds the element descriptions from the current arguments. A
 * left element is created only when its source argument is non-null, so a missing source also
 * drops the badge.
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
 * Puts a caller-supplied composable on the left. For example, leftContent = null with a non-null
 * badgePainter gives a row with no left element at all, because the badge travels only inside
 * LeftElement.Custom.
 */
@Composable
public fun ItemCustomBonusLargeView(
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
    onClick: (() -> Unit)? = null
) {
    // ListItem receives element descriptions rather than composed content. The right slot holds
    // RightElement.Bonus while hasRightElement is true, which is the default, and is empty when it
    // is false.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftContent?.let {
            // The let lambda ignores its argument and passes leftContent directly, which is
            // already known to be non-null at this point.
            LeftElement.Custom(
                content = leftContent,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * In the image variant the left shape defaults to RECTANGLE, while the vector and value variants
 * in this file with a shape parameter default to CIRCLE.
 */
@Composable
public fun ItemImageBonusLargeView(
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
    // onClick is forwarded unchanged, null included, so ListItem decides how a missing handler or
    // enabled = false behaves.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // This is built only for a non-null painter, and shapeType and badgePainter are
            // attached to that image.
            LeftElement.Image(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This vector variant is the only one here that accepts painterColor. It stays null unless the
 * caller sets it.
 */
@Composable
public fun ItemVectorBonusLargeView(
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
    // hasDivider defaults to false here, as it does in every wrapper in this file, so dividers
    // between rows must be requested explicitly.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // painterColor is passed through as is, including null, so how an untinted vector
            // looks is decided by LeftElement.Vector.
            LeftElement.Vector(
                painter = painter,
                shapeType = leftElementShapeType,
                painterColor = painterColor,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This fade variant takes the same inputs as the vector variant except painterColor.
 */
@Composable
public fun ItemVectorFadeBonusLargeView(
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
    // The content element is built the same way as in the other wrappers, so only the left slot
    // distinguishes this row.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled

        ),
        modifier = modifier,
        leftElement = painter?.let {
            // Without a painter, the shape and badge arguments are ignored entirely.
            LeftElement.VectorFade(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This primary variant mirrors the fade variant's parameters, including the CIRCLE default shape
 * and the absence of painterColor.
 */
@Composable
public fun ItemVectorPrimaryBonusLargeView(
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
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled

        ),
        modifier = modifier,
        leftElement = painter?.let {
            // This is created only for a non-null painter and always uses the caller's shape,
            // badge and painter together.
            LeftElement.VectorPrimary(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This text-value variant has no shape parameter, so LeftElement.Value receives only the text and
 * the badge.
 */
@Composable
public fun ItemValueBonusLargeView(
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
    // The arguments are the same as the multi-line ContentElement.Large calls elsewhere in this
    // file, just written on one line.
    ListItem(
        contentElement = ContentElement.Large(title = title, subtitle = subtitle, titleType = titleType, htmlTextEnabled = htmlTextEnabled),
        modifier = modifier,
        leftElement = leftValue?.let {
            // An empty string is still non-null, so leftValue = "" creates a left element, and
            // only null omits it.
            LeftElement.Value(
                text = leftValue,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This fade-styled value variant adds a shape parameter that defaults to CIRCLE.
 */
@Composable
public fun ItemValueFadeBonusLargeView(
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
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // The text, shape and badge are bundled only when leftValue is non-null, otherwise the
            // row has no left element.
            LeftElement.ValueFade(
                text = leftValue,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This primary-styled value variant has the same parameters and defaults as the fade value
 * variant.
 */
@Composable
public fun ItemValuePrimaryBonusLargeView(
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
    ListItem(
        contentElement = ContentElement.Large(title = title, subtitle = subtitle,
            titleType = titleType, htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // As with the other value variants, the badge is shown only through this element, so
            // it disappears whenever leftValue is null.
            LeftElement.ValuePrimary(
                text = leftValue,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = if (hasRightElement) RightElement.Bonus else null,
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
