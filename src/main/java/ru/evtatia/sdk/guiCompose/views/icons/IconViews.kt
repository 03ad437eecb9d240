/*
 * Composables that draw one fixed-size icon cell from a Painter or a short text, with colours
 * taken from YooTheme according to the variant and the enabled flag. Each public variant only
 * chooses a foreground and background colour pair and then hands off to one of three private
 * renderers. VectorElement draws a tinted Icon and ValueElement draws single-line caption text,
 * both centred on a shape-filled Box, while CardElement draws an untinted image with rounded
 * corners. Every renderer appends size(iconViewMediumSize) after the caller's modifier, so all
 * cells share that size unless the caller constrains it earlier in the chain.
 */
package ru.evtatia.sdk.guiCompose.views.icons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Opacity used for the disabled state of image-based views (IconImageView and CardElement), which
 * cannot be recoloured; vector and text variants swap colours instead.
 */
const val disabledAlpha = 0.3f

/**
 * Draws the painter untinted and clipped to the shape. For RECTANGLE, ContentScale.Inside only
 * shrinks an oversized image to fit and never enlarges or crops it. Any other shape uses Crop, so
 * the image fills the clipped shape and its overflow is cut away. Unlike the vector variants, the
 * default shape here is RECTANGLE.
 */
@Composable
fun IconImageView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.RECTANGLE
) {
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .size(YooTheme.dimens.iconViewMediumSize)
            .clip(shapeType.toComposeShape()),
        contentScale = if (shapeType == IconShapeType.RECTANGLE) ContentScale.Inside else ContentScale.Crop,
        alpha = if (enabled) {
            1f
        } else {
            disabledAlpha
        }
    )
}

/**
 * The only vector variant whose symbol colour the caller chooses. When disabled, type.disable
 * overrides painterColor. The inverse flag swaps the transparent background for type.inverse,
 * while shapeType decides the outline of that fill.
 */
@Composable
fun IconVectorView(
    painter: Painter,
    modifier: Modifier = Modifier,
    painterColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE,
    inverse: Boolean = false
) {
    val color = if (enabled) painterColor else YooTheme.colors.type.disable
    val backgroundColor = if (inverse) YooTheme.colors.type.inverse else Color.Transparent
    VectorElement(painter, color, backgroundColor, shapeType, modifier)
}

/**
 * Keeps a transparent background in every state, so shapeType has no visible effect here. Only the
 * symbol colour changes: symbolFade when enabled and type.disable when disabled.
 */
@Composable
fun IconFadeVectorView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolFade else YooTheme.colors.type.disable
    VectorElement(painter, color, Color.Transparent, shapeType, modifier)
}

/**
 * When disabled, the symbol uses actionRippleInverse rather than type.disable, so this variant
 * stays in the inverse palette. The background is transparent, as in IconFadeVectorView.
 */
@Composable
fun IconVectorInverseView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color =
        if (enabled) YooTheme.colors.theme.icon.symbolInverse else YooTheme.colors.background.actionRippleInverse
    VectorElement(painter, color, Color.Transparent, shapeType, modifier)
}

/**
 * Both colours switch when disabled: the symbolTint on surfaceGhost pair becomes type.disable on
 * actionRipple.
 */
@Composable
fun IconVectorFadeView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolTint else YooTheme.colors.type.disable
    val backgroundColor =
        if (enabled) YooTheme.colors.theme.icon.surfaceGhost else YooTheme.colors.background.actionRipple
    VectorElement(painter, color, backgroundColor, shapeType, modifier)
}

/**
 * Draws an inverse symbol on a surfaceTint fill. This is the same colour pair as
 * IconValuePrimaryView, applied to a painter instead of text.
 */
@Composable
fun IconVectorPrimaryView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolInverse else YooTheme.colors.type.disable
    val backgroundColor = if (enabled) YooTheme.colors.theme.icon.surfaceTint else YooTheme.colors.background.actionRipple
    VectorElement(painter, color, backgroundColor, shapeType, modifier)
}

/**
 * Alert palette: alert-coloured symbol on a ghostAlert fill, falling back to the shared disabled
 * pair (type.disable on actionRipple).
 */
@Composable
fun IconVectorAlertFadeView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.background.alert else YooTheme.colors.type.disable
    val backgroundColor = if (enabled) YooTheme.colors.background.ghostAlert else YooTheme.colors.background.actionRipple
    VectorElement(painter, color, backgroundColor, shapeType, modifier)
}

/**
 * The shape is fixed to CIRCLE, but the background is transparent, so the shape is never visible.
 * Only the text colour depends on enabled.
 */
@Composable
fun IconValueView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolDefault else YooTheme.colors.type.disable
    ValueElement(text, color, Color.Transparent, IconShapeType.CIRCLE, modifier)
}

@Composable
fun IconValueFadeView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolTint else YooTheme.colors.type.disable
    val backgroundColor =
        if (enabled) YooTheme.colors.theme.icon.surfaceGhost else YooTheme.colors.background.actionRipple
    ValueElement(text, color, backgroundColor, shapeType, modifier)
}

@Composable
fun IconValuePrimaryView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolInverse else YooTheme.colors.type.disable
    val backgroundColor = if (enabled) YooTheme.colors.theme.icon.surfaceTint else YooTheme.colors.background.actionRipple
    ValueElement(text, color, backgroundColor, shapeType, modifier)
}

/**
 * Tinted symbol on the card background colour. When disabled, both layers become
 * actionRippleInverse, so the symbol has no contrast against its fill.
 */
@Composable
fun IconVectorPrimaryInverseView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolTint else YooTheme.colors.background.actionRippleInverse
    val backgroundColor = if (enabled) YooTheme.colors.background.card else YooTheme.colors.background.actionRippleInverse
    VectorElement(painter, color, backgroundColor, shapeType, modifier)
}

/**
 * The background is actionRippleInverse in both states. Only the symbol colour changes with
 * enabled.
 */
@Composable
fun IconVectorFadeInverseView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shapeType: IconShapeType = IconShapeType.CIRCLE
) {
    val color = if (enabled) YooTheme.colors.theme.icon.symbolInverse else YooTheme.colors.background.actionRippleInverse
    VectorElement(painter, color, YooTheme.colors.background.actionRippleInverse, shapeType, modifier)
}

@Composable
fun CardView(
    painter: Painter,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    CardElement(painter, modifier, enabled)
}

@Composable
private fun CardElement(
    painter: Painter,
    modifier: Modifier,
    enabled: Boolean
) {
    // The Box fixes the outer size. The Image has no size of its own, and with TopStart alignment
    // an image smaller than the box sits in the top-left corner.
    Box(
        modifier = modifier
            .size(YooTheme.dimens.iconViewMediumSize),
        contentAlignment = Alignment.TopStart
    ) {
        // The rounded clip is applied to the Image, not the Box, so the corners follow the drawn
        // image bounds.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.clip(RoundedCornerShape(YooTheme.dimens.radiusXS)),
            alpha = if (enabled) {
                1f
            } else {
                disabledAlpha
            }
        )
    }
}

@Composable
private fun VectorElement(
    painter: Painter,
    color: Color,
    backgroundColor: Color,
    shapeType: IconShapeType,
    modifier: Modifier,
) {
    // background(color, shape) fills only the area inside the shape. The Box itself is not
    // clipped, so the Icon can still draw past a circle's edge.
    Box(
        modifier = modifier
            .size(YooTheme.dimens.iconViewMediumSize)
            .background(backgroundColor, shapeType.toComposeShape()),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the Box's TopStart default for this child, so the glyph is
        // centred in the cell.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = color
        )
    }
}

@Composable
private fun ValueElement(
    text: String,
    color: Color,
    backgroundColor: Color,
    shapeType: IconShapeType,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .size(YooTheme.dimens.iconViewMediumSize)
            .background(backgroundColor, shapeType.toComposeShape()),
        contentAlignment = Alignment.TopStart
    ) {
        // maxLines = 1 keeps the value on a single line inside the fixed-size cell, however long
        // the text is.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = color,
            maxLines = 1,
            style = YooTheme.typography.caption1Medium
        )
    }
}
