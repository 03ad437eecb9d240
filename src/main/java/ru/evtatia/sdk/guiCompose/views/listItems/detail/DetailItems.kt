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
    // A null leftContent yields no left element at all, so badgePainter is dropped too; the badge
    // is only ever drawn attached to a left element. A null value likewise drops the right detail,
    // and valueColor is then ignored.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = leftContent?.let { icon -> LeftElement.Custom(icon, badgePainter) },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // The shape defaults to RECTANGLE here, unlike the vector and value variants, which default to
    // CIRCLE. A null painter removes the left element and with it badgePainter, so an image-less
    // row cannot show a badge.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled
        ),
        modifier = modifier,
        icon = painter?.let { image -> LeftElement.Image(image, leftElementShapeType, badgePainter) },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // This is the only variant that forwards a tint (painterColor) to the left icon. A null
    // painterColor is passed on unchanged rather than replaced with a default, and it has no
    // effect when painter is null.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = painter?.let {
            // Named arguments are used because LeftElement.Vector calls its fields icon and
            // iconType, while the fade variants call them painter and strokeType. Keep the names
            // when editing so the arguments are not swapped.
            LeftElement.Vector(
                icon = it,
                iconType = leftElementShapeType,
                iconColor = painterColor,
                badge = badgePainter
            )
        },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // No colour parameter exists for this variant, so the fading shape's colour is not
    // controllable from this call. A null painter drops both the icon and badgePainter.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = painter?.let {
            // leftElementShapeType is passed as strokeType here, not iconType as in
            // LeftElement.Vector.
            LeftElement.VectorFade(
                painter = it,
                strokeType = leftElementShapeType,
                badge = badgePainter
            )
        },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // Like the fade variant, this takes no colour, so a primary-coloured look cannot be overridden
    // per call. A null painter drops both the icon and badgePainter.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = painter?.let {
            // leftElementShapeType maps to iconType here, matching LeftElement.Vector rather than
            // the fade variants.
            LeftElement.VectorPrimary(
                icon = it,
                iconType = leftElementShapeType,
                badge = badgePainter
            )
        },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // No shape parameter is exposed, so the shape comes entirely from LeftElement.Value. A null
    // leftValue removes the left element and badgePainter, while an empty string still creates
    // one.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = leftValue?.let { leftText ->
            LeftElement.Value(
                leftValue = leftText,
                badge = badgePainter
            )
        },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // enabled is forwarded only as isClickable, and onClick is passed whatever its value.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = leftValue?.let { leftText ->
            LeftElement.ValueFade(
                leftValue = leftText,
                strokeType = leftElementShapeType,
                badge = badgePainter
            )
        },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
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
    // This mirrors ItemValueFadeDetailView except for the LeftElement type. Keep the two in step
    // when adding parameters.
    ListItem(
        lineContent = ContentElement.Default(
            title = title,
            type = titleType,
            htmlTextEnabled = htmlTextEnabled,
        ),
        modifier = modifier,
        icon = leftValue?.let { leftText ->
            LeftElement.ValuePrimary(
                leftValue = leftText,
                strokeType = leftElementShapeType,
                badge = badgePainter
            )
        },
        lineDetail = value?.let { detail -> RightElement.Detail(detail, valueColor) },
        isClickable = enabled,
        hasDivider = hasDivider,
        onClick = onClick
    )
}
