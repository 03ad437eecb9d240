/*
 * Builds the large headline variants as thin wrappers that choose theme colors, typography,
 * minimum height and paddings, then delegate layout to Headline. There are two families: primary
 * variants use title3, headlinePrimaryLargeMinHeight and space2XL top padding, and secondary
 * variants use headline1, headlineSecondaryLargeMinHeight and headlineSecondaryLargePaddingTop.
 * Every variant uses spaceXS bottom padding. Action and tag variants keep a remembered float that
 * the onRightWidth callback from Headline writes, and they read it back as the Dp width limit of
 * the right-side element. Icon and link variants keep no state.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Plain primary headline with only text, so Headline gets no trailing content, no click handler
 * and no width callback. The Int.MAX_VALUE default for maxLines leaves the line count unlimited
 * unless the caller sets one.
 */
@Composable
fun HeadlinePrimaryLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS
    )
}

/**
 * Same layout as HeadlinePrimaryLargeView plus an optional text action on the right. The action's
 * width is capped by the width reported through onRightWidth.
 */
@Composable
fun HeadlinePrimaryActionLargeView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    // Starts at Float.MAX_VALUE so that, until onRightWidth reports a width, the action's max width
    // is effectively unbounded. Writing this state from the callback recomposes the action with
    // the reported limit.
    var actionWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS,
        onRightWidth = {
            actionWidth = it
        }
    ) {
        // isNullOrEmpty treats null and "" alike, so neither shows an action. The onRightWidth
        // callback is still passed to Headline in both cases, and the content lambda then emits
        // nothing.
        if (!action.isNullOrEmpty()) {
            // Dp(actionWidth) reads the reported float directly as a dp value. Before any report
            // this is Dp(Float.MAX_VALUE); a report of 120f gives a 120.dp cap on the next
            // recomposition.
            HeadlineAction(
                action = action,
                color = YooTheme.colors.theme.tint,
                maxWidth = Dp(actionWidth),
                onClick = onClick
            )
        }
    }
}

/**
 * The icon variant passes no onRightWidth, so the icon gets no width cap. A null painter renders the
 * plain headline.
 */
@Composable
fun HeadlinePrimaryIconLargeView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS
    ) {
        // When painter is null the content lambda emits nothing, and onClick goes nowhere because
        // only HeadlineIcon receives it.
        if (painter != null) {
            HeadlineIcon(
                painter = painter,
                tint = YooTheme.colors.theme.icon.symbolDefault,
                onClick = onClick
            )
        }
    }
}

/**
 * Uses the same primary metrics as HeadlinePrimaryLargeView, with type.inverse as the text color
 * in place of type.secondary.
 */
@Composable
fun HeadlinePrimaryInverseLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS
    )
}

@Composable
fun HeadlinePrimaryActionInverseLargeView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    // remember has no keys, so the last reported width survives recompositions with new text or
    // action until onRightWidth writes again.
    var actionWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS,
        onRightWidth = {
            actionWidth = it
        }
    ) {
        if (!action.isNullOrEmpty()) {
            // The action is colored type.inverse to match the inverse text, where the non-inverse
            // action uses theme.tint.
            HeadlineAction(
                action = action,
                color = YooTheme.colors.type.inverse,
                maxWidth = Dp(actionWidth),
                onClick = onClick
            )
        }
    }
}

@Composable
fun HeadlinePrimaryIconInverseLargeView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS
    ) {
        if (painter != null) {
            // symbolInverse is the inverse counterpart of the symbolDefault tint used by
            // HeadlinePrimaryIconLargeView.
            HeadlineIcon(
                painter = painter,
                tint = YooTheme.colors.theme.icon.symbolInverse,
                onClick = onClick
            )
        }
    }
}

/**
 * Secondary text-only headline: headline1 style, secondary minimum height and its own top padding,
 * with the same spaceXS bottom padding as the primary family.
 */
@Composable
fun HeadlineSecondaryLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryLargeMinHeight,
        paddingTop = YooTheme.dimens.headlineSecondaryLargePaddingTop,
        paddingBottom = YooTheme.dimens.spaceXS
    )
}

@Composable
fun HeadlineSecondaryActionLargeView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    // Same pattern as the primary action variant: starts unbounded at Float.MAX_VALUE and is
    // rewritten by each onRightWidth report.
    var actionWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryLargeMinHeight,
        paddingTop = YooTheme.dimens.headlineSecondaryLargePaddingTop,
        paddingBottom = YooTheme.dimens.spaceXS,
        onRightWidth = {
            actionWidth = it
        }
    ) {
        if (!action.isNullOrEmpty()) {
            // Secondary variants render HeadlineSecondaryAction, where primary variants render
            // HeadlineAction; the tint color and width cap are passed the same way.
            HeadlineSecondaryAction(
                action = action,
                color = YooTheme.colors.theme.tint,
                maxWidth = Dp(actionWidth),
                onClick = onClick
            )
        }
    }
}

@Composable
fun HeadlineSecondaryIconLargeView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryLargeMinHeight,
        paddingTop = YooTheme.dimens.headlineSecondaryLargePaddingTop,
        paddingBottom = YooTheme.dimens.spaceXS
    ) {
        // A null painter leaves the headline without right content, and onClick is then never
        // passed anywhere.
        if (painter != null) {
            HeadlineIcon(
                painter = painter,
                tint = YooTheme.colors.theme.icon.symbolDefault,
                onClick = onClick
            )
        }
    }
}

@Composable
fun HeadlineSecondaryInverseLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {
    // Text uses type.secondaryInverse here, while the matching action variant colors its action
    // with type.inverse.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondaryInverse,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryLargeMinHeight,
        paddingTop = YooTheme.dimens.headlineSecondaryLargePaddingTop,
        paddingBottom = YooTheme.dimens.spaceXS
    )
}

@Composable
fun HeadlineSecondaryActionInverseLargeView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    // Width state for the inverse secondary action; it starts unbounded and follows the latest
    // onRightWidth value.
    var actionWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondaryInverse,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryLargeMinHeight,
        paddingTop = YooTheme.dimens.headlineSecondaryLargePaddingTop,
        paddingBottom = YooTheme.dimens.spaceXS,
        onRightWidth = {
            actionWidth = it
        }
    ) {
        if (!action.isNullOrEmpty()) {
            // The action color is type.inverse, unlike the headline text in this variant, which
            // uses secondaryInverse.
            HeadlineSecondaryAction(
                action = action,
                color = YooTheme.colors.type.inverse,
                maxWidth = Dp(actionWidth),
                onClick = onClick
            )
        }
    }
}

@Composable
fun HeadlineSecondaryIconInverseLargeView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondaryInverse,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryLargeMinHeight,
        paddingTop = YooTheme.dimens.headlineSecondaryLargePaddingTop,
        paddingBottom = YooTheme.dimens.spaceXS
    ) {
        if (painter != null) {
            // Icon tint is symbolInverse, paired with the secondaryInverse text color.
            HeadlineIcon(
                painter = painter,
                tint = YooTheme.colors.theme.icon.symbolInverse,
                onClick = onClick
            )
        }
    }
}

/**
 * Link variant: the text itself takes theme.tint, and onClick goes to Headline rather than to a
 * trailing element. No right content is given, so no width is tracked.
 */
@Composable
fun HeadlinePrimaryLinkLargeView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = { }
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.theme.tint,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS,
        onClick = onClick
    )
}

@Composable
fun HeadlinePrimaryLinkTagLargeView(
    text: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onLinkClick: () -> Unit = { },
    onTagClick: () -> Unit = { }
) {
    // Caps the tag the same way an action is capped; it is unbounded until onRightWidth reports a
    // width.
    var actionWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    // Two separate handlers: onLinkClick goes to Headline for the headline text, and onTagClick
    // goes only to the tag.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.theme.tint,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryLargeMinHeight,
        paddingTop = YooTheme.dimens.space2XL,
        paddingBottom = YooTheme.dimens.spaceXS,
        onClick = onLinkClick,
        onRightWidth = {
            actionWidth = it
        }
    ) {
        // A null or empty value shows no tag, and onTagClick is then unused. The width callback
        // still updates actionWidth through Headline.
        if (!value.isNullOrEmpty()) {
            // HeadlineTag receives no color argument, unlike the action variants, so its colors
            // come from HeadlineTag itself.
            HeadlineTag(
                value = value,
                maxWidth = Dp(actionWidth),
                onClick = onTagClick
            )
        }
    }
}
