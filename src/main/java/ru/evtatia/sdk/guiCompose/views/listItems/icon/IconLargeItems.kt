/*
 * Eight composables each build one ListItem call from flat parameters, and they differ only in
 * which LeftElement variant they make from their left-side input. Each function turns its optional
 * left source into a LeftElement through a ?.let, so a null source gives a null left element and
 * its badge is dropped with it. The right side follows the same rule, using rightPainter and
 * RightElement.Icon. The middle slot is a ContentElement.Large in every function, and modifier,
 * enabled and hasDivider pass straight through. No state is kept between calls, so every
 * recomposition rebuilds the element objects from the current arguments.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.icon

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
 * List item with anyComposable view at left and secondary label text
 *
 * @see [ListItem]
 */
@Composable
public fun ItemCustomIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftContent: (@Composable () -> Unit)? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
    ) {
    // onClick is forwarded as given, including null. title
    // and subtitle always go into ContentElement.Large, whatever is on the left or right.
    ListItem(
        modifier = modifier,
        leftElement = leftContent?.let {
            // Built only when leftContent is non-null, so with leftContent = null and a non-null
            // badgePainter, leftElement is null and the badge never reaches ListItem. This variant
            // takes no shape argument, unlike the painter-based functions below.
            LeftElement.Custom(
                content = it,
                badgePainter = badgePainter,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            // rightPainter is a function parameter, so inside this let it is already smart-cast to
            // non-null, and passing it instead of it gives the same value. When rightPainter is
            // null, rightTint and rightBadgePainter go unused: for example, rightTint = Color.Red
            // with no rightPainter still gives rightElement = null.
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Same assembly as ItemCustomIconLargeView, but the left side comes from a Painter wrapped in
 * LeftElement.Image. It is the only function here whose leftElementShapeType defaults to
 * IconShapeType.RECTANGLE, while every other function that takes that parameter defaults to
 * CIRCLE.
 */
@Composable
public fun ItemImageIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: (() -> Unit)? = null
    ) {
    // painter, badgePainter and leftElementShapeType only take effect together: with painter =
    // null the left slot is empty whatever the other two hold.
    ListItem(
        modifier = modifier,
        leftElement = painter?.let {
            LeftElement.Image(
                painter = it,
                badgePainter = badgePainter,
                shapeType = leftElementShapeType,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * The left side is LeftElement.Vector, the only left variant in this file that also receives a
 * colour, and its shape defaults to IconShapeType.CIRCLE.
 */
@Composable
public fun ItemVectorIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    painterColor: Color? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
    ) {
    ListItem(
        modifier = modifier,
        leftElement = painter?.let {
            // painterColor is passed on as is, so a null colour reaches LeftElement.Vector as a
            // null painterColor rather than being replaced here.
            LeftElement.Vector(
                painter = it,
                painterColor = painterColor,
                badgePainter = badgePainter,
                shapeType = leftElementShapeType,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            // Same right-side rule as every other function here: the icon exists only for a
            // non-null rightPainter, and rightTint falls back to Color.Unspecified when the caller
            // gives none.
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Differs from ItemVectorIconLargeView only in building LeftElement.VectorFade, which takes no
 * colour argument, so this function has no painterColor parameter.
 */
@Composable
public fun ItemVectorFadeIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
    ) {
    ListItem(
        modifier = modifier,
        leftElement = painter?.let {
            // A null painter drops both the left image and badgePainter, just as in the other
            // painter-based variants.
            LeftElement.VectorFade(
                painter = it,
                badgePainter = badgePainter,
                shapeType = leftElementShapeType,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Differs from the two vector functions above only in building LeftElement.VectorPrimary, again
 * with no colour argument and a CIRCLE default shape.
 */
@Composable
public fun ItemVectorPrimaryIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
    ) {
    ListItem(
        modifier = modifier,
        leftElement = painter?.let {
            // Built only for a non-null painter, with the chosen shape forwarded unchanged.
            LeftElement.VectorPrimary(
                painter = it,
                badgePainter = badgePainter,
                shapeType = leftElementShapeType,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * The left side is text rather than an image: leftValue becomes LeftElement.Value. No
 * leftElementShapeType parameter exists here, so no shape is passed to LeftElement.Value.
 */
@Composable
public fun ItemValueIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
    ) {
    ListItem(
        modifier = modifier,
        leftElement = leftValue?.let {
            // An empty string is still non-null, so leftValue = "" still creates a Value element
            // and shows its badge. Only null empties the left slot.
            LeftElement.Value(
                text = it,
                badgePainter = badgePainter,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Like ItemValueIconLargeView, but it builds LeftElement.ValueFade and, unlike that function,
 * forwards a shape that defaults to IconShapeType.CIRCLE.
 */
@Composable
public fun ItemValueFadeIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
    ) {
    ListItem(
        modifier = modifier,
        leftElement = leftValue?.let {
            // Arguments are passed by name, so putting shapeType before badgePainter here changes
            // nothing about how they are matched.
            LeftElement.ValueFade(
                text = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Differs from ItemValueFadeIconLargeView only in the left variant it builds,
 * LeftElement.ValuePrimary. The parameters, defaults and null rules are the same.
 */
@Composable
public fun ItemValuePrimaryIconLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
    ) {
    ListItem(
        modifier = modifier,
        leftElement = leftValue?.let {
            // Same null rule as the other text variants: only a null leftValue removes the left
            // element together with its badge.
            LeftElement.ValuePrimary(
                text = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter,
            )
        },
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        rightElement = rightPainter?.let {
            // Last copy of the shared right-side block. No helper builds RightElement.Icon for
            // these functions, so changing how the right icon is made means editing this block in
            // all eight of them.
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter,
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
