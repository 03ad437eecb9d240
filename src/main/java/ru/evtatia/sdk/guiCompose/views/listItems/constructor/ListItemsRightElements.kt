/*
 * Renders the trailing element of a list item from a RightElement variant: the View extension
 * picks one private composable per variant and forwards that variant's fields, the modifier and
 * the enabled flag. Most variants show the disabled state by fading with disabledAlpha. The tag
 * instead passes enabled to TagButton, and the action drops its chevron entirely. Colors, sizes
 * and spacings come from YooTheme, and theme defaults fill in wherever a variant's color is null.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.CircleNoticeBadgeShape
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.tags.TagButton
import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType
import ru.evtatia.sdk.guiCompose.views.util.clipIfNeeded

@Composable
internal fun RightElement.View(
    modifier: Modifier,
    enabled: Boolean,
) {
    // Each branch forwards the variant's own fields, and every helper receives the list-level
    // enabled flag. For Tag it is combined with the tag's own enabled flag, so the tag is enabled
    // only when both are true.
    when (this) {
        is RightElement.Detail -> DetailRightElement(
            value,
            valueColor,
            subvalue,
            modifier,
            enabled,
        )

        is RightElement.Link -> LinkRightElement(
            text,
            valueColor,
            modifier,
            enabled
        )

        is RightElement.Tag -> TagRightElement(
            value,
            modifier,
            if (enabled) this.enabled else false,
            tagButtonType,
        )

        is RightElement.Icon -> IconRightElement(
            painter,
            tint,
            modifier,
            badgePainter,
            enabled,
        )

        is RightElement.Action -> ActionRightElement(
            modifier,
            enabled
        )

        is RightElement.Bonus -> BonusRightElement(
            modifier,
            enabled
        )
    }
}

@Composable
private fun DetailRightElement(
    value: String,
    valueColor: Color?,
    subvalue: String?,
    modifier: Modifier,
    enabled: Boolean
) {
    // The subvalue line sits below the value, separated by space3XS. When subvalue is null, only
    // the title is drawn and no gap is added, because spacedBy only inserts space between
    // children.
    Column(
        modifier = modifier.alpha(if (enabled) 1f else disabledAlpha),
        verticalArrangement = Arrangement.spacedBy(YooTheme.dimens.space3XS),
        horizontalAlignment = Alignment.Start
    ) {
        ListItemTitleText(
            value,
            color = valueColor,
        )
        subvalue?.let {
            ListItemSubtitleText(subvalue)
        }
    }
}

@Composable
private fun LinkRightElement(value: String, valueColor: Color?, modifier: Modifier, enabled: Boolean) {
    val modifierFinal = modifier.alpha(if (enabled) 1f else disabledAlpha)
    // A null valueColor falls back to the theme's link text color; a non-null one overrides it.
    ListItemTitleText(
        value,
        modifier = modifierFinal,
        color = valueColor ?: YooTheme.colors.theme.button.textLink,
    )
}

@Composable
private fun TagRightElement(
    value: String,
    modifier: Modifier,
    enabled: Boolean,
    tagButtonType: TagButtonType,
) {
    // No alpha is applied here, because the disabled look is left to TagButton through its enabled
    // parameter.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        TagButton(
            text = value,
            enabled = enabled,
            type = tagButtonType
        )
    }
}

@Composable
private fun IconRightElement(
    painter: Painter,
    tint: Color?,
    modifier: Modifier,
    badgePainter: Painter?,
    enabled: Boolean,
) {
    Box(
        modifier = modifier
            .size(YooTheme.dimens.imageSizeS)
            .alpha(if (enabled) 1f else disabledAlpha),
        contentAlignment = Alignment.Center,
    ) {
        // The main icon is clipped to CircleNoticeBadgeShape only when a badge will be drawn over
        // its top-end corner. Without a badge, the icon fills the box unclipped.
        val modifierFinal = Modifier
            .fillMaxSize()
            .clipIfNeeded(
                needClip = badgePainter != null,
                shape = CircleNoticeBadgeShape,
            )
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = modifierFinal,
            tint = tint ?: YooTheme.colors.theme.icon.symbolDefault,
        )
        // The badge is composed after the main icon, so it paints on top. It is aligned to the
        // box's top-end corner, clipped to a circle and tinted with the alert color.
        if (badgePainter != null) {
            Icon(
                painter = badgePainter,
                contentDescription = null,
                modifier = Modifier
                    .size(YooTheme.dimens.listItemNoticeBadgeSize)
                    .align(Alignment.TopEnd)
                    .clip(CircleShape),
                tint = YooTheme.colors.type.alert,
            )
        }
    }
}

@Composable
private fun ActionRightElement(modifier: Modifier, enabled: Boolean) {
    // Unlike the other elements, a disabled action is not faded. Nothing is composed at all, so
    // the element takes no space.
    if (enabled) {
        Box(
            modifier = modifier
                .height(YooTheme.dimens.iconViewMediumSize),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_chevron),
                contentDescription = null,
                tint = YooTheme.colors.theme.icon.symbolDefault,
            )
        }
    }
}

/**
 * These fixed colors and dp sizes are used only by BonusRightElement. The width and height feed
 * the gradient geometry, not the icon's layout size.
 */
private val textColor = Color(0xffffffff)
private val gradientColorStart = Color(0xFF7C51FE)
private val gradientColorEnd = Color(0xFF72C6FF)
private const val bonusWidth = 62
private const val bonusHeight = 24

@Composable
private fun BonusRightElement(modifier: Modifier, enabled: Boolean) {
    // Brush offsets are in pixels, so the dp constants are multiplied by density. At density 2, w
    // = 124 and h = 48.
    val w = LocalDensity.current.density * bonusWidth
    val h = LocalDensity.current.density * bonusHeight
    // Alpha comes before background in the modifier chain, so a disabled element fades the
    // gradient along with the icon. At density 2, the gradient runs from (6.944, 0) to (152.52,
    // 75.84), ending beyond the 124 by 48 pixel span of w and h.
    Icon(
        painter = painterResource(R.drawable.ic_bonus),
        contentDescription = null,
        modifier = modifier
            .alpha(if (enabled) 1f else disabledAlpha)
            .background(
                brush = Brush
                    .linearGradient(
                        listOf(gradientColorStart, gradientColorEnd),
                        start = Offset(0.056f * w, 0f),
                        end = Offset(1.23f * w, 1.58f * h),
                    ),
                shape = RoundedCornerShape(size = YooTheme.dimens.radiusM)
            ),
        tint = textColor,
    )
}
