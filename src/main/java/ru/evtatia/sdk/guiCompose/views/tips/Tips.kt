/*
 * Builds the design system's card-style tips. Each public variant chooses an icon composable for
 * the left slot and a set of theme colors, then passes them to one of two shared layouts. Tip
 * draws a full-width, fixed-height rounded card with an optional shadow, a ripple-backed click
 * over the whole card, an optional left element and a message of up to two lines. TipDoubleImage
 * adds a weighted message and a right element that can carry its own click handler. Every variant
 * builds its icon slot with painter?.let or value?.let, so a null input removes the icon and its
 * following spacer.
 */
package ru.evtatia.sdk.guiCompose.views.tips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconImageView
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.icons.IconValueFadeView
import ru.evtatia.sdk.guiCompose.views.icons.IconValuePrimaryView
import ru.evtatia.sdk.guiCompose.views.icons.IconValueView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorAlertFadeView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeInverseView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorPrimaryView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorView

/**
 * Standard card tip: card background, primary message color and the default Colored ripple, with
 * IconVectorPrimaryView on the left. The same enabled flag goes to the icon and to Tip, where it
 * switches the message color and turns the card click on or off.
 */
@Composable
fun TipVectorPrimaryView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    // The let returns a composable lambda without calling it, so leftElement is either null or a
    // deferred icon that Tip invokes inside its Row.
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            { IconVectorPrimaryView(it, enabled = enabled, shapeType = leftElementShapeType) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * Same card colors and ripple as TipVectorPrimaryView; only the left icon differs, using
 * IconVectorFadeView.
 */
@Composable
fun TipVectorFadeView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            { IconVectorFadeView(it, enabled = enabled, shapeType = leftElementShapeType) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * Same card styling as the other vector tips; the left slot uses IconVectorAlertFadeView with the
 * chosen shape.
 */
@Composable
fun TipVectorAlertFadeView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {}
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            { IconVectorAlertFadeView(it, enabled = enabled, shapeType = leftElementShapeType) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * Plain vector variant. The icon arguments are split over lines, but the resulting leftElement
 * follows the same null rule as the other vector tips.
 */
@Composable
fun TipVectorView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            {
                IconVectorView(
                    it,
                    enabled = enabled,
                    shapeType = leftElementShapeType
                )
            }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * Unlike the vector and value variants, this image variant defaults its left shape to RECTANGLE
 * rather than CIRCLE.
 */
@Composable
fun TipImageView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            { IconImageView(it, enabled = enabled, shapeType = leftElementShapeType) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * The left slot shows a text value instead of a painter. Only null removes it: an empty string is
 * still non-null and still produces an IconValuePrimaryView and its spacer.
 */
@Composable
fun TipValuePrimaryView(
    message: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = value?.let {
            { IconValuePrimaryView(text = it, enabled = enabled, shapeType = leftElementShapeType) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * Same as TipValuePrimaryView but with IconValueFadeView; the trailing blank line inside the body
 * has no effect.
 */
@Composable
fun TipValueFadeView(
    message: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = value?.let {
            { IconValueFadeView(text = it, enabled = enabled, shapeType = leftElementShapeType) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )

}

/**
 * This value variant takes no shape parameter, so IconValueView is called without shapeType and
 * uses whatever default it declares.
 */
@Composable
fun TipValueView(
    message: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = value?.let {
            { IconValueView(text = it, enabled = enabled) }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.primary,
        messageDisableColor = YooTheme.colors.type.disable,
        backgroundColor = YooTheme.colors.background.card,
        onClick = onClick,
    )
}

/**
 * Marketing style: tint background, inverse message color and the Inverse ripple. When disabled,
 * the message takes the actionRippleInverse background color rather than type.disable.
 */
@Composable
fun TipMarketingView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            {
                IconVectorFadeInverseView(
                    it,
                    enabled = enabled,
                    shapeType = leftElementShapeType
                )
            }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.inverse,
        messageDisableColor = YooTheme.colors.background.actionRippleInverse,
        backgroundColor = YooTheme.colors.theme.tint,
        rippleType = RippleType.Inverse,
        onClick = onClick,
    )
}

/**
 * Because onRightElementClick is the last parameter, a trailing lambda at the call site binds to
 * it and not to onClick. Its default is a non-null no-op, so by default the right icon is
 * clickable and swallows taps with no visible effect. Passing null leaves the right box
 * non-clickable, so a tap there reaches the card's onClick.
 */
@Composable
fun TipMarketingDoubleImageView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    rightPainter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    onClick: () -> Unit = {},
    leftIconShapeType: IconShapeType = IconShapeType.CIRCLE,
    rightIconShapeType: IconShapeType = IconShapeType.CIRCLE,
    onRightElementClick: (() -> Unit)? = {},
) {
    // Uses the same tint colors and Inverse ripple as TipMarketingView, but with an inverse fade
    // icon on the left and a plain fade icon on the right, each with its own shape.
    TipDoubleImage(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            {
                IconVectorFadeInverseView(
                    painter = it,
                    enabled = enabled,
                    shapeType = leftIconShapeType
                )
            }
        },
        rightElement = rightPainter?.let {
            {
                IconVectorFadeView(
                    painter = it,
                    enabled = enabled,
                    shapeType = rightIconShapeType
                )
            }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.inverse,
        messageDisableColor = YooTheme.colors.background.actionRippleInverse,
        backgroundColor = YooTheme.colors.theme.tint,
        rippleType = RippleType.Inverse,
        onClick = onClick,
        onRightElementClick = onRightElementClick
    )
}

/**
 * Same inverse message colors and ripple as the marketing tips, but drawn on the cardInverse
 * background instead of the theme tint.
 */
@Composable
fun TipVectorFadeInverseView(
    message: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    enabled: Boolean = true,
    withShadow: Boolean = true,
    leftIconShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: () -> Unit = {},
) {
    Tip(
        message = message,
        modifier = modifier,
        leftElement = painter?.let {
            {
                IconVectorFadeInverseView(
                    painter = it, enabled = enabled, shapeType = leftIconShapeType
                )
            }
        },
        withShadow = withShadow,
        enabled = enabled,
        messageColor = YooTheme.colors.type.inverse,
        messageDisableColor = YooTheme.colors.background.actionRippleInverse,
        backgroundColor = YooTheme.colors.background.cardInverse,
        rippleType = RippleType.Inverse,
        onClick = onClick,
    )
}

/**
 * Shared single-slot layout. Modifiers are chained in a fixed order: outer inset, fixed height,
 * rounded shadow with clip, background, click, then inner padding. Each stage builds on the
 * previous value, so moving a call changes what gets clipped, filled or made clickable.
 */
@Composable
fun Tip(
    message: String,
    modifier: Modifier,
    leftElement: @Composable (() -> Unit)?,
    enabled: Boolean,
    withShadow: Boolean,
    messageColor: Color,
    messageDisableColor: Color,
    backgroundColor: Color,
    rippleType: RippleType = RippleType.Colored,
    onClick: () -> Unit,
) {
    // All of the layout below, including the ripple() indication, is composed inside RippleTheme
    // for the given rippleType, which defaults to Colored.
    RippleTheme(rippleType) {
        // The outer horizontal padding comes before shadow, clip and background, so the card is
        // inset by spaceM on both sides and the fill stops short of the parent edges. The height
        // is fixed at tipHeight whatever the message length.
        val rootModifier = modifier
            .testTag("Tip.root")
            .fillMaxWidth()
            .padding(horizontal = YooTheme.dimens.spaceM)
            .height(YooTheme.dimens.tipHeight)

        // When withShadow is false the elevation is 0.dp, but clip stays true. The corners are
        // still rounded and the background still stops at the curve.
        val shadowRootModifier = rootModifier
            .shadow(
                elevation = if (withShadow) {
                    YooTheme.dimens.elevationDefault
                } else {
                    0.dp
                },
                // The shadow clips to the card's shape itself: a clip before it would cut the shadow off.
                shape = RoundedCornerShape(YooTheme.dimens.radiusTip),
                clip = true,
            )
            .background(color = backgroundColor)

        // remember keeps one interaction source across recompositions, so an in-progress press and
        // its ripple are not lost when the tip recomposes.
        val interactionSource = remember { MutableInteractionSource() }
        // The click comes after shadow and background, so its ripple is clipped to the rounded
        // card. The inner padding comes after the click, so the padded margin is still touchable
        // while the content is inset. Worked case: with spaceM applied outside and inside, the
        // left icon starts 2 × spaceM from the parent edge.
        val clickableRootModifier = shadowRootModifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = YooTheme.dimens.spaceM)

        Row(
            modifier = clickableRootModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacer exists only with a left element, so with no icon the message starts
            // directly at the inner padding.
            leftElement?.let {
                it()
                Spacer(modifier = Modifier.width(YooTheme.dimens.spaceM))
            }
            // The text has no weight, so it is measured against the remaining row width. A long
            // message wraps to at most two lines and ends in an ellipsis inside the fixed card
            // height.
            Text(
                text = message,
                modifier = Modifier.testTag("Tip.message"),
                color = if (enabled) {
                    messageColor
                } else {
                    messageDisableColor
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = YooTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Same card, click and padding chain as Tip, plus an optional right element after the message.
 * Both elements follow the same null-means-absent rule.
 */
@Composable
fun TipDoubleImage(
    message: String,
    modifier: Modifier,
    leftElement: @Composable (() -> Unit)?,
    rightElement: @Composable (() -> Unit)?,
    enabled: Boolean,
    withShadow: Boolean,
    messageColor: Color,
    messageDisableColor: Color,
    backgroundColor: Color,
    rippleType: RippleType = RippleType.Colored,
    onClick: () -> Unit,
    onRightElementClick: (() -> Unit)?,
) {
    // The modifier chain below is identical to Tip's, so a change to the card's inset, height,
    // shadow or click order should be made in both layouts.
    RippleTheme(rippleType) {
        val rootModifier = modifier
            .testTag("Tip.root")
            .fillMaxWidth()
            .padding(horizontal = YooTheme.dimens.spaceM)
            .height(YooTheme.dimens.tipHeight)

        val shadowRootModifier = rootModifier
            .shadow(
                elevation = if (withShadow) {
                    YooTheme.dimens.elevationDefault
                } else {
                    0.dp
                },
                // The shadow clips to the card's shape itself: a clip before it would cut the shadow off.
                shape = RoundedCornerShape(YooTheme.dimens.radiusTip),
                clip = true,
            )
            .background(color = backgroundColor)

        // remember is called unconditionally here, so this source keeps its slot whether or not a
        // right element is present.
        val interactionSource = remember { MutableInteractionSource() }
        val clickableRootModifier = shadowRootModifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                onClick = onClick
            )
            .padding(horizontal = YooTheme.dimens.spaceM)

        Row(
            modifier = clickableRootModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leftElement?.let {
                it()
                Spacer(modifier = Modifier.width(YooTheme.dimens.spaceM))
            }

            // weight(1f) gives the message all width left over after the fixed-size elements. This
            // pins the right element to the card's end edge even when the message is short, and
            // ellipsizes the message before it can push the right element out.
            Text(
                text = message,
                modifier = Modifier
                    .testTag("Tip.message")
                    .weight(1f),
                color = if (enabled) {
                    messageColor
                } else {
                    messageDisableColor
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = YooTheme.typography.bodyMedium
            )
            // The spacer is placed before the right element, so its gap follows the message,
            // mirroring the gap after the left icon.
            rightElement?.let {
                Spacer(modifier = Modifier.width(YooTheme.dimens.spaceM))
                // The right element is clickable without indication only when a handler is given
                val rightClickableModifier = onRightElementClick?.let { onRightClick ->
                    val rightInteractionSource = remember { MutableInteractionSource() }
                    // This clickable is nested inside the card's clickable, so a tap on the right
                    // box is consumed here and does not trigger the card's onClick. It shares the
                    // same enabled flag, so disabling the tip disables both handlers.
                    Modifier
                        .clickable(
                            interactionSource = rightInteractionSource,
                            indication = null,
                            enabled = enabled,
                            onClick = onRightClick,
                        )
                } ?: Modifier
                // The Box only centers the right element and hosts the optional click. When no
                // handler is given it adds nothing beyond a plain Modifier.
                Box(
                    modifier = Modifier
                        .then(rightClickableModifier),
                    contentAlignment = Alignment.Center,
                ) {
                    // The right icon is drawn inside the box, so the box's click area matches the
                    // icon's measured size.
                    it()
                }
            }
        }
    }
}
