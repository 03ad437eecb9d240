/*
 * Builds a family of list-row composables that differ only in what sits on the left of the row,
 * each translating its flat parameters into the element objects that ListItem takes. Every
 * function builds ContentElement.Default from title, titleType and htmlTextEnabled, picks one
 * LeftElement variant from its nullable left input, builds RightElement.Detail from value, and
 * forwards modifier, enabled, hasDivider and onClick unchanged. When the left input is null no
 * left element is passed, so badgePainter and any shape or tint argument have no effect; likewise
 * valueColor is ignored when value is null. Each call rebuilds these element objects.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.detail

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
 * View item, that contains [leftContent]:
 * draws custom content on the left side
 */
@Composable
fun ItemCustomDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    leftContent: (@Composable () -> Unit)? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Wraps the caller's leftContent lambda in LeftElement.Custom together with the badge; this
    // builder takes no shape type parameter. On the right side, value = "12" with valueColor =
    // null yields RightElement.Detail("12", null), while value = null yields no right element even
    // if valueColor is set.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftContent?.let { icon -> LeftElement.Custom(icon, badgePainter) },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * View item, that contains [painter]:
 * draws custom image on the left side
 */
@Composable
fun ItemImageDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: (() -> Unit)? = null,
) {
    // The only builder whose shape defaults to IconShapeType.RECTANGLE; the vector builders and
    // the value builders that take a shape default to CIRCLE, so switching a row between them
    // changes its shape unless leftElementShapeType is passed explicitly. A null painter yields no
    // left element, which also drops badgePainter and the shape choice.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        leftElement = painter?.let { image -> LeftElement.Image(image, leftElementShapeType, badgePainter) },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

/**
 * View item, that contains [painter]:
 * draws vector using round shape on the left side
 */
@Composable
fun ItemVectorDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    painter: Painter? = null,
    painterColor: Color? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // Unlike the other builders, this one forwards a tint: painterColor goes into
    // LeftElement.Vector as given, including null, and is discarded along with the shape and badge
    // when painter is null.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // Named arguments keep the shape and the tint from being swapped when editing.
            LeftElement.Vector(
                painter = it,
                shapeType = leftElementShapeType,
                painterColor = painterColor,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * View item, that contains [painter]:
 * draws vector using round fading shape on the left side
 */
@Composable
fun ItemVectorFadeDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // Mirrors ItemVectorDetailView without the tint parameter; the only difference in the call is
    // which LeftElement variant is built, so any visual difference between the two rows comes from
    // the VectorFade variant rather than from anything set here.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // Inside let, it is the painter already checked to be non-null; badgePainter is passed
            // as is, so a null badge reaches VectorFade as null.
            LeftElement.VectorFade(
                painter = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * View item, that contains [painter]:
 * draws vector using round primary color shape on the left side
 */
@Composable
fun ItemVectorPrimaryDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // Same parameter set and defaults as ItemVectorFadeDetailView and only the LeftElement variant
    // differs, so a call site can switch between the two by changing the function name alone.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = painter?.let {
            // There is no color parameter here, so the caller cannot tint this left element; the
            // shape still defaults to CIRCLE.
            LeftElement.VectorPrimary(
                painter = it,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * View item, that contains [leftValue]:
 * draws text on a round shape on the left side
 */
@Composable
fun ItemValueDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Turns leftValue into LeftElement.Value; for example, leftValue = "AB" with badgePainter =
    // null gives LeftElement.Value("AB", null). Unlike the fade and primary value builders, this
    // one has no leftElementShapeType parameter, so the caller cannot choose the shape here.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftValue?.let { leftText ->
            LeftElement.Value(
                text = leftText,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * View item, that contains [leftValue]:
 * draws text and a round fading shape on the left side
 */
@Composable
fun ItemValueFadeDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // A null leftValue drops the left element and badge, while an empty string still creates one.
    // onClick is passed whatever its value.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftValue?.let { leftText ->
            LeftElement.ValueFade(
                text = leftText,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}

/**
 * View item, that contains [leftValue]:
 * draws text on a round primary color shape on the left side
 */
@Composable
fun ItemValuePrimaryDetailView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color? = null,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null,
) {
    // Same flow as ItemValueFadeDetailView, with LeftElement.ValuePrimary in place of ValueFade. A
    // null leftValue skips the left element, while title is non-nullable and always goes into the
    // content element.
    ListItem(
        contentElement = ContentElement.Default(
            title = title,
            titleType = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        leftElement = leftValue?.let { leftText ->
            LeftElement.ValuePrimary(
                text = leftText,
                shapeType = leftElementShapeType,
                badgePainter = badgePainter
            )
        },
        rightElement = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        enabled = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
