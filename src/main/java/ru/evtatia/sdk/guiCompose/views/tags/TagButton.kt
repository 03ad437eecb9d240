/*
 * Draws a single-line rounded tag whose colors, border and clickability depend on its
 * TagButtonType and enabled flag. TagButton picks its background and text colors through four
 * private lookups on the type, each covering NORMAL, FADE, STROKE and INVERSE. It then builds a
 * clipped, padded Box around a centered Text. Only STROKE gets a border, and a click handler is
 * attached only when onClick is non-null.
 */
package ru.evtatia.sdk.guiCompose.views.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
fun TagButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    type: TagButtonType,
    onClick: (() -> Unit)? = null
) {
    // Disabled does not dim the enabled colors; it switches to other theme colors. For example,
    // NORMAL goes from the theme tint to the actionRipple background.
    val backgroundColor = if (enabled) type.getBackgroundColor() else type.getDisabledBackgroundColor()
    val contentColor = if (enabled) type.getContentColor() else type.getDisabledContentColor()

    // The clip comes before the background so the fill follows the rounded corners. Padding comes
    // last, so it insets only the text while the click area covers the whole tag.
    Box(
        modifier = modifier
            .testTag("Tag.button")
            .height(height = YooTheme.dimens.tagsHeight)
            .clip(shape = RoundedCornerShape(size = YooTheme.dimens.radiusM))
            .background(color = backgroundColor)
            .setTagBorder(type, enabled)
            .let { modifier ->
                onClick?.let {
                    // With a null onClick no clickable is added, so there is no ripple at all.
                    // With a handler but enabled false, clickable stays attached but does nothing.
                    modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = enabled,
                        onClick = it,
                    )
                } ?: modifier
            }
            .padding(
                horizontal = YooTheme.dimens.spaceS,
                vertical = 0.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // Long text stays on one line and is cut with an ellipsis, keeping the fixed tagsHeight.
        Text(
            text = text,
            style = YooTheme.typography.caption1.copy(color = contentColor),
            modifier = Modifier.testTag("Tag.text"),
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun Modifier.setTagBorder(type: TagButtonType, enabled: Boolean): Modifier {
    // Every other type returns the receiver unchanged. A disabled stroke uses the actionRipple
    // color instead of the tint.
    return if (type == TagButtonType.STROKE) {
        this.border(
            width = YooTheme.dimens.tagsStrokeWidth,
            brush = SolidColor(if (enabled) YooTheme.colors.theme.tint else YooTheme.colors.background.actionRipple),
            shape = RoundedCornerShape(size = YooTheme.dimens.radiusM)
        )
    } else this
}

/**
 * Each when lists all four types with no else, so a new TagButtonType value fails to compile until
 * all four lookups handle it.
 */
@Composable
private fun TagButtonType.getBackgroundColor(): Color {
    return when (this) {
        TagButtonType.NORMAL -> YooTheme.colors.theme.tint
        TagButtonType.FADE -> YooTheme.colors.theme.tintGhost
        // STROKE is transparent when enabled and when disabled, so only its border and text are
        // visible.
        TagButtonType.STROKE -> Color.Transparent
        TagButtonType.INVERSE -> YooTheme.colors.type.inverse
    }
}

@Composable
private fun TagButtonType.getDisabledBackgroundColor(): Color {
    return when (this) {
        TagButtonType.NORMAL -> YooTheme.colors.background.actionRipple
        TagButtonType.FADE -> YooTheme.colors.background.actionRipple
        TagButtonType.STROKE -> Color.Transparent
        TagButtonType.INVERSE -> YooTheme.colors.background.actionRippleInverse
    }
}

@Composable
private fun TagButtonType.getContentColor(): Color {
    return when (this) {
        TagButtonType.NORMAL -> YooTheme.colors.type.inverse
        TagButtonType.FADE -> YooTheme.colors.theme.tint
        TagButtonType.STROKE -> YooTheme.colors.theme.tint
        TagButtonType.INVERSE -> YooTheme.colors.theme.tint
    }
}

@Composable
private fun TagButtonType.getDisabledContentColor(): Color {
    return when (this) {
        TagButtonType.NORMAL -> YooTheme.colors.type.disable
        TagButtonType.FADE -> YooTheme.colors.type.disable
        TagButtonType.STROKE -> YooTheme.colors.type.disable
        // INVERSE is the only type with its own disabled colors, here and for the disabled
        // background.
        TagButtonType.INVERSE -> YooTheme.colors.type.ghostInverse
    }
}
