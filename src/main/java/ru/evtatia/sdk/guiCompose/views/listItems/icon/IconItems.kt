/*
 * Builds a family of list-row composables, each a thin wrapper around one ListItem call that takes
 * a title content element, an optional left element and an optional trailing icon. Every wrapper
 * builds ContentElement.Default from title, titleType and htmlTextEnabled, and passes modifier,
 * enabled, hasDivider and onClick through unchanged. The wrappers differ only in which LeftElement
 * variant they build and from what input: a composable lambda, a Painter or a text value. Each
 * optional element is created only when its main input is non-null, so a badge passed without that
 * input is dropped with no error. No state is kept between calls, and each run of a wrapper
 * rebuilds the element objects from its arguments.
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
 * The left slot takes any composable lambda from the caller, and unlike the painter-based wrappers
 * there is no shape parameter, so only a badge is paired with the caller's content.
 */
@Composable
fun ItemCustomIconView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    leftContent: @Composable (() -> Unit)? = null,
    badgePainter: Painter? = null,
    rightPainter: Painter? = null,
    rightTint: Color = Color.Unspecified,
    rightBadgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // titleType defaults to TextType.PRIMARY and htmlTextEnabled to false in every wrapper, and
    // the same three values always feed ContentElement.Default. onClick defaults to null, and null
    // is passed to ListItem as it stands.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftContent?.let {
            // This is built only when leftContent is non-null. If badgePainter is set while
            // leftContent is null, there is no left element and the badge never reaches ListItem.
            LeftElement.Custom(
                content = leftContent,
                badgePainter = badgePainter
            )
        },
        rightElement = rightPainter?.let {
            // The trailing slot exists only when rightPainter is non-null. rightTint defaults to
            // Color.Unspecified, and rightBadgePainter is ignored without rightPainter.
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * The left image shape defaults to IconShapeType.RECTANGLE here, while the vector wrappers and the
 * shaped value wrappers default to CIRCLE.
 */
@Composable
fun ItemImageIconView(
    title: String,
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
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // The let receiver is not used. The captured painter is passed directly, and it
            // smart-casts to non-null inside the block because it is a read-only parameter.
            LeftElement.Image(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This is the only vector wrapper that accepts painterColor. It stays nullable and is handed to
 * LeftElement.Vector unchanged, so leaving it null means this wrapper supplies no color.
 */
@Composable
fun ItemVectorIconView(
    title: String,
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
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // Example: painter = p with every other argument left at its default gives
            // LeftElement.Vector(p, CIRCLE, null, null), and the row has no trailing icon because
            // rightPainter is null.
            LeftElement.Vector(
                painter = painter,
                shapeType = leftElementShapeType,
                painterColor = painterColor,
                badgePainter = badgePainter,
            )
        },
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This has the same parameters as ItemVectorIconView minus painterColor. The only other difference
 * is that it builds LeftElement.VectorFade.
 */
@Composable
fun ItemVectorFadeIconView(
    title: String,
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
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // As in the other painter wrappers, a null painter yields no left element even when
            // badgePainter or a non-default leftElementShapeType is given.
            LeftElement.VectorFade(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter,
            )
        },
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This matches ItemVectorFadeIconView parameter for parameter, except that it builds
 * LeftElement.VectorPrimary.
 */
@Composable
fun ItemVectorPrimaryIconView(
    title: String,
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
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let {
            LeftElement.VectorPrimary(
                painter = painter,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter,
            )
        },
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * The left slot shows the leftValue text through LeftElement.Value, which takes no shape, so this
 * wrapper has no leftElementShapeType parameter.
 */
@Composable
fun ItemValueIconView(
    title: String,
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
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // Only null suppresses the element. An empty leftValue string still produces a
            // LeftElement.Value, along with any badge.
            LeftElement.Value(
                text = leftValue,
                badgePainter = badgePainter
            )
        },
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This is the value wrapper with a shape, defaulting to IconShapeType.CIRCLE. Apart from that
 * shape, its inputs match ItemValueIconView.
 */
@Composable
fun ItemValueFadeIconView(
    title: String,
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
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            // Example: leftValue = "" with leftElementShapeType = RECTANGLE still creates a
            // ValueFade element with that shape, because only null skips it.
            LeftElement.ValueFade(
                text = leftValue,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = rightPainter?.let {
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * This matches ItemValueFadeIconView except that it builds LeftElement.ValuePrimary.
 */
@Composable
fun ItemValuePrimaryIconView(
    title: String,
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
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = leftValue?.let {
            LeftElement.ValuePrimary(
                text = leftValue,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = rightPainter?.let {
            // All eight wrappers build the trailing icon the same way. A change to the
            // RightElement.Icon parameters must therefore be made at each of these call sites to
            // keep the rows consistent.
            RightElement.Icon(
                painter = rightPainter,
                tint = rightTint,
                badgePainter = rightBadgePainter
            )
        },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
