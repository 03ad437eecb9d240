/*
 * Builds large list rows from a title, a subtitle and an optional link on the right, with each
 * function putting a different kind of element on the left. Each function only adapts its
 * arguments. The title, subtitle, title style and HTML flag go into ContentElement.Large. The
 * left-side input goes into one LeftElement variant, and value goes into RightElement.Link. All
 * three go to ListItem together with the shared enabled, divider and click arguments. Nothing is
 * stored between calls; on every composition the arguments are mapped straight through, and a null
 * left or right source removes that whole side.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.link

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ContentElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.LeftElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItem
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.RightElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType

/**
 * Left side is any composable slot passed as leftContent, so, unlike the painter and most text
 * variants, this one has no shape type parameter.
 */
@Composable
internal fun ItemCustomLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftContent: (@Composable () -> Unit)? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The large content is always built, whatever the other arguments are. htmlTextEnabled is only
    // handed to ContentElement.Large; nothing in this function reads or parses the strings.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        leftElement = leftContent?.let {
            // badgePainter is read only inside this let, so a null leftContent drops the badge as
            // well; for example, leftContent = null with a badge painter gives a row with no left
            // element and no badge.
            LeftElement.Custom(
                content = it,
                badgePainter = badgePainter
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            // The link exists only for a non-null value, and valueColor is read only here, so a
            // color passed without a value has no effect. Only null is tested, so a blank string
            // still creates a link element.
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Left side is LeftElement.Image drawn from painter, with leftElementShapeType defaulting to
 * CIRCLE.
 */
@Composable
internal fun ItemImageLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // Arguments are named, so having modifier between the left and right elements has no effect on
    // how ListItem receives them.
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        leftElement = painter?.let {
            // shapeType and badgePainter are used only when painter is non-null; with painter =
            // null the shape type and badge passed in are both ignored.
            LeftElement.Image(
                painter = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * The only variant that takes painterColor. It is forwarded unchanged, including null, and this
 * function adds no default tint of its own.
 */
@Composable
internal fun ItemVectorLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    painterColor: Color? = null,
    badgePainter: Painter? = null,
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
        leftElement = painter?.let {
            // painterColor reaches LeftElement.Vector only through this let; for example, painter
            // = null with painterColor = Color.Red yields no left element at all, so the color is
            // never used.
            LeftElement.Vector(
                painter = it,
                shapeType = leftElementShapeType,
                painterColor = painterColor,
                badgePainter = badgePainter
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Takes the same inputs as ItemVectorLinkLargeView except painterColor, and wraps painter in
 * LeftElement.VectorFade instead.
 */
@Composable
internal fun ItemVectorFadeLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    badgePainter: Painter? = null,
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
        leftElement = painter?.let {
            // With painter null, leftElementShapeType and badgePainter are never read, the same as
            // in the other painter variants.
            LeftElement.VectorFade(
                painter = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Same parameters as ItemVectorFadeLinkLargeView; only the left wrapper,
 * LeftElement.VectorPrimary, differs.
 */
@Composable
internal fun ItemVectorPrimaryLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    badgePainter: Painter? = null,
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
        leftElement = painter?.let {
            // The left element is created only for a non-null painter, and shape and badge go into
            // it together.
            LeftElement.VectorPrimary(
                painter = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Left side is the text leftValue rather than a painter. Of the text-based variants, this is the
 * only one with no shape type parameter.
 */
@Composable
internal fun ItemValueLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    ListItem(
        contentElement = ContentElement.Large(
            title = title,
            subtitle = subtitle,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        leftElement = leftValue?.let {
            // Only null is checked, so an empty leftValue still creates a LeftElement.Value. A
            // null leftValue removes the left side, and badgePainter with it.
            LeftElement.Value(
                text = it,
                badgePainter = badgePainter
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            // The right side follows the same null rule as the left: value decides whether a link
            // is built, and valueColor applies only then.
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Text-based variant whose left element is LeftElement.ValueFade and takes leftElementShapeType,
 * defaulting to CIRCLE.
 */
@Composable
internal fun ItemValueFadeLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftValue: String? = null,
    badgePainter: Painter? = null,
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
        leftElement = leftValue?.let {
            // leftElementShapeType and badgePainter reach this element only when leftValue is
            // non-null.
            LeftElement.ValueFade(
                text = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter,
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * Same parameters as ItemValueFadeLinkLargeView, but the left text is wrapped in
 * LeftElement.ValuePrimary.
 */
@Composable
internal fun ItemValuePrimaryLinkLargeView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftValue: String? = null,
    badgePainter: Painter? = null,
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
        leftElement = leftValue?.let {
            // A null leftValue means neither the shape type nor the badge is used, and the row has
            // no left side.
            LeftElement.ValuePrimary(
                text = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter,
            )
        },
        modifier = modifier,
        rightElement = value?.let {
            // valueColor defaults to the theme's button link text color, so without an explicit
            // color every variant colors its link the same way.
            RightElement.Link(
                text = it,
                valueColor = valueColor
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
