/*
 * Compose chip components that draw a fixed-height, rounded pill holding single-line, ellipsized
 * text, with colors, corner radius and padding taken from YooTheme according to the enabled flag
 * and the variant. Most variants wrap their content in RippleTheme with a chosen RippleType, and
 * their clicks use ripple() inside that theme. ChipChoiceView sets no RippleTheme and shows no
 * click indication. Both ChipIconView overloads only resolve colors and a ripple type and then
 * delegate to ChipIcon. The container is tagged "Chip.chip" and the text "Chip.text", so UI tests
 * can find any variant by the same tags.
 */
package ru.evtatia.sdk.guiCompose.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * A filled chip whose colors come from the ChipViewStyle functions. isLarge switches the height,
 * corner radius and horizontal padding together. When onClick is null the chip is not clickable at
 * all, which differs from the other variants, whose default is an empty lambda.
 */
@Composable
fun ChipView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLarge: Boolean = false,
    style: ChipViewStyle = ChipViewStyle.Tint,
    onClick: (() -> Unit)? = null
) {
    // The Inverse style gets the Default ripple, and every other style gets the Inverse ripple.
    RippleTheme(when (style) {
        ChipViewStyle.Inverse -> RippleType.Default
        else -> RippleType.Inverse
    }) {
        // Modifier order matters here. clip comes before background and clickable, so both the
        // fill and the ripple stay inside the rounded shape. padding comes last, so the padded
        // area is still part of the touch target.
        Box(
            modifier = modifier
                .testTag("Chip.chip")
                .height(if (isLarge) YooTheme.dimens.chipMediumHeight else YooTheme.dimens.chipHeight)
                .clip(
                    RoundedCornerShape(
                        if (isLarge) YooTheme.dimens.radiusL else YooTheme.dimens.radiusM
                    )
                )
                .background(
                    if (enabled) style.backgroundColor() else style.disabledBackgroundColor()
                )
                .then(
                    if (onClick != null) {
                        // The remembered interaction source lives inside this branch. If onClick
                        // switches between null and non-null, the source is dropped and created
                        // again.
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = enabled,
                            onClick = onClick
                        )
                    } else {
                        // An empty Modifier leaves the chain unchanged, so the chip gets no click
                        // handling and no click semantics.
                        Modifier
                    }
                )
                .padding(horizontal = if (isLarge) YooTheme.dimens.spaceS else YooTheme.dimens.spaceXS),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                modifier = Modifier.testTag("Chip.text"),
                color = if (enabled) {
                    style.textColor()
                } else {
                    style.disabledTextColor()
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = YooTheme.typography.caption1Medium
            )
        }
    }
}

/**
 * A tint-filled chip with two click targets. Tapping the body calls onClick, and the small
 * circular close button calls onCancelClick. The row's end padding is spaceXS while enabled,
 * because the close button adds its own start gap. When disabled it is spaceS, matching the start
 * padding.
 */
@Composable
fun ChipActionView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCancelClick: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // The Inverse ripple is fixed here, whatever the enabled state.
    RippleTheme(RippleType.Inverse) {
        Row(
            modifier = modifier
                .testTag("Chip.chip")
                .height(YooTheme.dimens.chipMediumHeight)
                .clip(RoundedCornerShape(YooTheme.dimens.radiusL))
                .background(
                    if (enabled) {
                        // A disabled chip reuses the actionRipple background color instead of the
                        // tint.
                        YooTheme.colors.theme.tint
                    } else {
                        YooTheme.colors.background.actionRipple
                    }
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(
                    start = YooTheme.dimens.spaceS,
                    top = 0.dp,
                    end = if (enabled) YooTheme.dimens.spaceXS else YooTheme.dimens.spaceS,
                    bottom = 0.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier.testTag("Chip.text"),
                color = if (enabled) {
                    YooTheme.colors.type.inverse
                } else {
                    YooTheme.colors.type.disable
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = YooTheme.typography.caption1Medium
            )
            // The close button is only composed while the chip is enabled, so onCancelClick can
            // never fire on a disabled chip.
            if (enabled) {
                // This clickable is nested inside the row's clickable, so a tap on the circle is
                // consumed here and does not also call onClick. The start padding comes before
                // size, so the circle is spaceM wide plus a spaceXS gap. clip, background and the
                // click area cover only the circle, not the gap.
                Box(
                    modifier = Modifier
                        .testTag("Chip.actionClose")
                        .padding(
                            start = YooTheme.dimens.spaceXS,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .size(YooTheme.dimens.spaceM)
                        .clip(CircleShape)
                        .background(YooTheme.colors.background.border)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = enabled,
                            onClick = onCancelClick
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // align(Center) overrides the Box's TopStart alignment, so the 12dp icon sits
                    // in the middle of the larger circle.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close_m),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ChipActionViewCloseIconSize),
                        tint = YooTheme.colors.type.inverse
                    )
                }
            }
        }
    }
}

/**
 * An outlined chip with no fill. The border and the text share one color, tint when enabled and
 * the disable color otherwise. It uses the Colored ripple.
 */
@Composable
fun ChipStrokeView(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    RippleTheme(RippleType.Colored) {
        // The border gets the same radiusL shape as the clip, so the stroke follows the rounded
        // corners instead of drawing a square outline.
        Box(
            modifier = modifier
                .testTag("Chip.chip")
                .height(YooTheme.dimens.chipMediumHeight)
                .clip(RoundedCornerShape(YooTheme.dimens.radiusL))
                .border(
                    YooTheme.dimens.chipStrokeWidth,
                    if (enabled) YooTheme.colors.theme.tint else YooTheme.colors.type.disable,
                    RoundedCornerShape(YooTheme.dimens.radiusL)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(horizontal = YooTheme.dimens.spaceS),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                modifier = Modifier.testTag("Chip.text"),
                color = if (enabled) YooTheme.colors.theme.tint else YooTheme.colors.type.disable,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = YooTheme.typography.caption1Medium
            )
        }
    }
}

/**
 * A choice chip whose checked state belongs to the caller. onClick only reports the tap, so the
 * caller must flip checked for the look to change. indication = null shows no ripple, and
 * textStyle can replace the default caption style.
 */
@Composable
fun ChipChoiceView(
    text: String,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    textStyle: TextStyle = YooTheme.typography.caption1Medium,
    onClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .testTag("Chip.chip")
            .height(YooTheme.dimens.chipMediumHeight)
            .clip(RoundedCornerShape(YooTheme.dimens.radiusL))
            .background(
                when {
                    // The first matching branch wins, so the disabled state overrides checked. For
                    // example, checked = true with enabled = false gives the actionRipple
                    // background, not the tint.
                    !enabled -> YooTheme.colors.background.actionRipple
                    checked -> YooTheme.colors.theme.tint
                    else -> YooTheme.colors.theme.tintGhost
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = YooTheme.dimens.spaceS),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier.testTag("Chip.text"),
            color = when {
                !enabled -> {
                    YooTheme.colors.type.disable
                }
                // Checked chips show inverse text on the tint fill. Unchecked chips show tint text
                // on tintGhost, which keeps text and background contrasting in each state.
                checked -> {
                    YooTheme.colors.type.inverse
                }
                else -> {
                    YooTheme.colors.theme.tint
                }
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle
        )
    }
}

/**
 * Chip icon view
 * @param style predefined set of text and background colors
 */
@Composable
fun ChipIconView(
    painter: Painter,
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    style: ChipIconViewStyle = ChipIconViewStyle.InverseTint,
    onClick: () -> Unit = {}
) {
    // The style's color properties are passed to ChipIcon as they are. Only InverseTint gets the
    // Colored ripple, and every other style gets AlwaysWhite.
    ChipIcon(
        painter = painter,
        modifier = modifier,
        text = text,
        enabled = enabled,
        textColor = style.textColor,
        disabledTextColor = style.disabledTextColor,
        backgroundColor = style.backgroundColor,
        disabledBackgroundColor = style.disabledBackgroundColor,
        rippleType = when (style) {
            ChipIconViewStyle.InverseTint -> RippleType.Colored
            else -> RippleType.AlwaysWhite
        },
        onClick = onClick
    )
}

/**
 * Chip icon view with explicit colors
 */
@Composable
fun ChipIconView(
    painter: Painter,
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    textColor: Color = Color.Unspecified,
    disabledTextColor: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
    disabledBackgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {}
) {
    // The colors are forwarded unchanged, including the Color.Unspecified defaults. With an
    // Unspecified tint, Icon leaves the painter untinted. The ripple is always Default here.
    ChipIcon(
        painter = painter,
        modifier = modifier,
        text = text,
        enabled = enabled,
        textColor = textColor,
        disabledTextColor = disabledTextColor,
        backgroundColor = backgroundColor,
        disabledBackgroundColor = disabledBackgroundColor,
        rippleType = RippleType.Default,
        onClick = onClick
    )
}

// Icon followed by optional text; the text is shown only when not empty
@Composable
fun ChipIcon(
    painter: Painter,
    modifier: Modifier,
    text: String?,
    enabled: Boolean,
    textColor: Color,
    disabledTextColor: Color,
    backgroundColor: Color,
    disabledBackgroundColor: Color,
    rippleType: RippleType,
    onClick: () -> Unit
) {
    // A shared renderer for both ChipIconView overloads. widthIn caps the whole row at
    // chipIconMaxWidth, so long text is ellipsized within that cap instead of widening the chip.
    RippleTheme(rippleType) {
        Row(
            modifier = modifier
                .testTag("Chip.chip")
                .widthIn(max = YooTheme.dimens.chipIconMaxWidth)
                .height(YooTheme.dimens.chipMediumHeight)
                .clip(RoundedCornerShape(YooTheme.dimens.radiusL))
                .background(
                    if (enabled) backgroundColor else disabledBackgroundColor
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(horizontal = YooTheme.dimens.spaceS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is always drawn, tinted with the same enabled or disabled text color as the
            // label so that both change together.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(YooTheme.dimens.spaceM),
                tint = if (enabled) textColor else disabledTextColor
            )
            // Null and "" both skip the Text and its spaceXS start gap. The result is an icon-only
            // chip with spaceS padding on both sides.
            if (!text.isNullOrEmpty()) {
                Text(
                    text = text,
                    modifier = Modifier
                        .testTag("Chip.text")
                        .padding(
                            start = YooTheme.dimens.spaceXS,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ),
                    color = if (enabled) textColor else disabledTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = YooTheme.typography.caption1Medium
                )
            }
        }
    }
}

/**
 * A fixed size not taken from YooTheme. Being private to this file, it is used only for the close
 * icon in ChipActionView.
 */
private val ChipActionViewCloseIconSize = 12.dp
