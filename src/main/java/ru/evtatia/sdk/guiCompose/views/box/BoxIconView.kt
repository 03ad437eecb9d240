/*
 * Draws a fixed-size rounded tile with a caption of up to two lines in the top-left corner and
 * optional icons in the bottom-right corner, and makes the tile clickable with a ripple when a
 * handler is given. BoxIconView and BoxIconLargeView both pass their icon content to the private
 * BoxIconMain, which sets the size, clipping, background, click handling and title. The large
 * variant is wider and can show several icons. Every icon is drawn by BoxIcon, which picks an
 * image view or a vector view from the painter kind and the style.
 */
package ru.evtatia.sdk.guiCompose.views.box

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconImageView
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorPrimaryInverseView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorPrimaryView

@Composable
private fun BoxIconMain(
    title: String,
    modifier: Modifier = Modifier,
    isLarge: Boolean = false,
    style: BoxIconViewStyle = BoxIconViewStyle.Tint,
    onClick: (() -> Unit)? = null,
    icon: @Composable BoxScope.() -> Unit,
) {
    // The ripple type is the reverse of the style: an Inverse tile gets the Default ripple, and
    // any other style gets the Inverse ripple.
    RippleTheme(
        if (style == BoxIconViewStyle.Inverse) RippleType.Default else RippleType.Inverse
    ) {
        // Only the width depends on isLarge, while both variants share the same height.
        val width = if (isLarge) {
            YooTheme.dimens.boxIconLargeViewWidth
        } else {
            YooTheme.dimens.boxIconViewWidth
        }
        // Size comes first so that clip and background work on the final bounds. The background is
        // painted inside the rounded clip, so the corners stay transparent.
        val shapedModifier = modifier
            .size(width, YooTheme.dimens.boxIconViewHeight)
            .clip(shape = RoundedCornerShape(YooTheme.dimens.radiusBox))
            .background(color = style.getBackgroundColor())
        // With a null onClick the tile gets no click handling and shows no ripple.
        val clickableModifier = if (onClick != null) {
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick
            )
        } else {
            Modifier
        }
        // Click handling is chained after the clip and before the padding, so the ripple stays
        // inside the rounded corners and the padded area is clickable too.
        Box(
            modifier = shapedModifier
                .then(clickableModifier)
                .padding(YooTheme.dimens.boxIconViewPadding),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = title,
                color = style.getTextColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = YooTheme.typography.caption1Medium
            )
            // The icon is drawn after the title, so it sits on top wherever the two overlap. It
            // places itself through its own BoxScope alignment.
            icon()
        }
    }
}

@Composable
fun BoxIconView(
    title: String,
    modifier: Modifier = Modifier,
    style: BoxIconViewStyle = BoxIconViewStyle.Tint,
    painter: Painter? = null,
    isVectorPainter: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // When painter is null the tile shows only the title.
    BoxIconMain(title, modifier, style = style, onClick = onClick) {
        if (painter != null) {
            BoxIcon(
                painter = painter,
                isVectorPainter = isVectorPainter,
                style = style,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * @param painters - These icons are displayed on the right side one above the other in descending order.
 */
@Composable
fun BoxIconLargeView(
    title: String,
    modifier: Modifier = Modifier,
    style: BoxIconViewStyle = BoxIconViewStyle.Tint,
    painters: List<Painter> = emptyList(),
    isVectorPainters: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // Each icon is pinned bottom-end and shifted left by space2XL times its index. For three
    // painters, icon 0 touches the right inset, icon 1 is offset by one space2XL and icon 2 by
    // two, so they run from right to left. An empty list draws no icons.
    BoxIconMain(title, modifier, true, style, onClick) {
        painters.forEachIndexed { index, painter ->
            BoxIcon(
                painter = painter,
                isVectorPainter = isVectorPainters,
                style = style,
                modifier = Modifier.align(Alignment.BottomEnd)
                    .padding(end = YooTheme.dimens.space2XL * index)
            )
        }
    }
}

@Composable
private fun BoxIcon(
    painter: Painter,
    isVectorPainter: Boolean,
    style: BoxIconViewStyle,
    modifier: Modifier = Modifier,
) {
    // A non-vector painter always becomes a circular image, whatever the style. A vector painter
    // uses the primary-inverse view for Tint and the primary view for Inverse, and any other style
    // draws nothing.
    if (!isVectorPainter) {
        IconImageView(painter, modifier, shapeType = IconShapeType.CIRCLE)
    } else if (style == BoxIconViewStyle.Tint) {
        IconVectorPrimaryInverseView(painter, modifier)
    } else
        if (style == BoxIconViewStyle.Inverse) {
            IconVectorPrimaryView(painter, modifier)
        }
}
