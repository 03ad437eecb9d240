/*
 * Builds headline rows in primary and secondary sizes, each with a regular and an inverse colour
 * scheme, plus optional trailing action text, icons, a link style and a tag. Every function passes
 * fixed theme values to the shared Headline composable and differs only in colour, typography,
 * minimum height, end padding and the right element it supplies. Primary variants use title3,
 * headlinePrimaryDefaultMinHeight and spaceM end padding, and secondary variants use headline1,
 * headlineSecondaryDefaultMinHeight and spaceXS. Top padding is 0.dp throughout. The action and
 * tag variants keep a remembered width bound that Headline updates through onRightWidth and that
 * is passed back to the trailing element as maxWidth.
 */
package ru.evtatia.sdk.guiCompose.views.headlines

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Plain primary headline with no trailing element and no click handler; maxLines defaults to
 * Int.MAX_VALUE, so the text has no line cap unless the caller sets one.
 */
@Composable
fun HeadlinePrimaryView(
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
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
    )
}

/**
 * Primary headline with optional trailing action text. A null or empty action leaves the right
 * element empty, but the width callback is still passed to Headline either way.
 */
@Composable
fun HeadlinePrimaryActionView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // The right element's width bound is held in state and starts at Float.MAX_VALUE, so the
    // action has no limit until Headline reports one through onRightWidth. Each report
    // is written here and recomposes rightElement with the new bound. The stored number is read as
    // dp.
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (!action.isNullOrEmpty()) {
                // The action uses the theme tint and receives the stored bound as Dp. For example,
                // a report of 120f becomes 120.dp, and before any report it is Float.MAX_VALUE.dp.
                HeadlineAction(
                    action = action,
                    color = YooTheme.colors.theme.tint,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onClick,
                )
            }
        },
        onRightWidth = { maxWidth -> rightElementMaxWidth = maxWidth },
    )
}

/**
 * Primary headline with an optional trailing icon, where a null painter leaves the right element
 * empty. No onRightWidth is passed, so the icon gets no width bound, and onClick goes only to the
 * icon, never to Headline.
 */
@Composable
fun HeadlinePrimaryIconView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {}
) {
    Headline(
        modifier = modifier,
        text = text,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (painter != null) {
                HeadlineIcon(
                    painter = painter,
                    tint = YooTheme.colors.theme.icon.symbolDefault,
                    onClick = onClick
                )
            }
        },
    )
}

/**
 * Inverse counterpart of the plain primary headline; only the text colour differs, using
 * type.inverse instead of type.secondary.
 */
@Composable
fun HeadlinePrimaryInverseView(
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
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
    )
}

/**
 * Inverse action variant, where both title and action text use type.inverse in place of secondary
 * text and tint.
 */
@Composable
fun HeadlinePrimaryActionInverseView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // Each call site remembers its own bound, so two headlines on one screen never share a width
    // limit, and the value survives recomposition of this function.
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (!action.isNullOrEmpty()) {
                HeadlineAction(
                    action = action,
                    color = YooTheme.colors.type.inverse,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onClick
                )
            }
        },
        onRightWidth = { maxWidth -> rightElementMaxWidth = maxWidth },
    )
}

/**
 * Inverse icon variant; the icon tint switches from symbolDefault to symbolInverse.
 */
@Composable
fun HeadlinePrimaryIconInverseView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {}
) {
    Headline(
        modifier = modifier,
        text = text,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (painter != null) {
                HeadlineIcon(
                    painter = painter,
                    tint = YooTheme.colors.theme.icon.symbolInverse,
                    onClick = onClick
                )
            }
        },
    )
}

/**
 * Plain secondary headline, which is smaller than the primary form: headline1 style, the secondary
 * minimum height and spaceXS end padding instead of spaceM.
 */
@Composable
fun HeadlineSecondaryView(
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
        minHeight = YooTheme.dimens.headlineSecondaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceXS,
        paddingBottom = YooTheme.dimens.spaceXS,
    )
}

/**
 * Secondary action variant, which differs from the primary one by drawing the action with
 * HeadlineSecondaryAction rather than HeadlineAction.
 */
@Composable
fun HeadlineSecondaryActionView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // Same starting bound of Float.MAX_VALUE as the primary action views, replaced whenever
    // Headline reports through onRightWidth.
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceXS,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (!action.isNullOrEmpty()) {
                HeadlineSecondaryAction(
                    action = action,
                    color = YooTheme.colors.theme.tint,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onClick,
                )
            }
        },
        onRightWidth = { maxWidth -> rightElementMaxWidth = maxWidth },
    )
}

/**
 * Secondary icon variant; as in the primary icon view, the icon alone receives onClick and has no
 * width bound.
 */
@Composable
fun HeadlineSecondaryIconView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {}
) {
    Headline(
        modifier = modifier,
        text = text,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceXS,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (painter != null) {
                HeadlineIcon(
                    painter = painter,
                    tint = YooTheme.colors.theme.icon.symbolDefault,
                    onClick = onClick
                )
            }
        },
    )
}

/**
 * Secondary inverse text uses type.secondaryInverse, whereas the primary inverse views use
 * type.inverse.
 */
@Composable
fun HeadlineSecondaryInverseView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondaryInverse,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceXS,
        paddingBottom = YooTheme.dimens.spaceXS,
    )
}

/**
 * Here the title uses type.secondaryInverse while the action uses type.inverse, so the two colours
 * can differ.
 */
@Composable
fun HeadlineSecondaryActionInverseView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondaryInverse,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceXS,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (!action.isNullOrEmpty()) {
                HeadlineSecondaryAction(
                    action = action,
                    color = YooTheme.colors.type.inverse,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onClick
                )
            }
        },
        onRightWidth = { maxWidth -> rightElementMaxWidth = maxWidth },
    )
}

/**
 * Secondary inverse icon variant; the tint comes from icon.surfaceInverse, not the symbolInverse
 * used by the primary inverse icon view.
 */
@Composable
fun HeadlineSecondaryIconInverseView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {}
) {
    Headline(
        modifier = modifier,
        text = text,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondaryInverse,
        textStyle = YooTheme.typography.headline1,
        minHeight = YooTheme.dimens.headlineSecondaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceXS,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (painter != null) {
                HeadlineIcon(
                    painter = painter,
                    tint = YooTheme.colors.theme.icon.surfaceInverse,
                    onClick = onClick
                )
            }
        },
    )
}

/**
 * Link-styled primary headline in the theme tint. Here onClick is passed to Headline itself rather
 * than to a trailing element, and there is no right element.
 */
@Composable
fun HeadlinePrimaryLinkView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.theme.tint,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
        onClick = onClick,
    )
}

/**
 * Link headline with an optional trailing tag and two separate callbacks: onLinkClick goes to
 * Headline and onTagClick only to the tag. A null or empty value shows no tag.
 */
@Composable
fun HeadlinePrimaryLinkTagView(
    text: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onLinkClick: () -> Unit = {},
    onTagClick: () -> Unit = {}
) {
    // Width bound for the tag, handled the same way as in the action views, starting at
    // Float.MAX_VALUE until Headline reports a limit.
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    Headline(
        modifier = modifier,
        text = text,
        maxLines = maxLines,
        onClick = onLinkClick,
        textColor = YooTheme.colors.theme.tint,
        textStyle = YooTheme.typography.title3,
        minHeight = YooTheme.dimens.headlinePrimaryDefaultMinHeight,
        paddingTop = 0.dp,
        paddingEnd = YooTheme.dimens.spaceM,
        paddingBottom = YooTheme.dimens.spaceXS,
        rightElement = {
            if (!value.isNullOrEmpty()) {
                // HeadlineTag gets no colour argument from here, only the value, the current bound
                // as Dp and its own click handler.
                HeadlineTag(
                    value = value,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onTagClick
                )
            }
        },
        onRightWidth = { maxWidth -> rightElementMaxWidth = maxWidth },
    )
}
