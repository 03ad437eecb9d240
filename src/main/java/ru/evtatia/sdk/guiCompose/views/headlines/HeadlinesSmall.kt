/*
 * Six headline composables, all built by calling Headline with the same bodyMedium style, minimum
 * height, zero vertical padding, spaceM start padding and space3XS end padding. They differ in two
 * ways: text color (type.secondary or type.inverse) and what goes in the right slot (nothing, a
 * text action, or an icon). The two action variants keep a remembered width cap. Headline's
 * onRightWidth callback writes that cap, and the rightElement lambda reads it. A reported width
 * therefore recomposes the action with the new limit.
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
 * HeadlinePrimarySmall
 */
@Composable
fun HeadlinePrimarySmallView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Passes no rightElement or onRightWidth, so Headline's own defaults apply for both. maxLines
    // goes through unchanged, and its Int.MAX_VALUE default sets no line limit here.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.bodyMedium,
        minHeight = YooTheme.dimens.headlinePrimarySmallMinHeight,
        paddingTop = 0.dp,
        paddingBottom = 0.dp,
        paddingStart = YooTheme.dimens.spaceM,
        paddingEnd = YooTheme.dimens.space3XS,
    )
}

/**
 * HeadlinePrimaryActionSmall
 */
@Composable
fun HeadlinePrimaryActionSmallView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // Starts at Float.MAX_VALUE, so the action has no width cap until Headline reports a width
    // through onRightWidth. Each report updates this state and recomposes HeadlineAction
    // with the new cap. The value is read with .dp, so it must be in dp, not pixels.
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    // Uses the same layout values as HeadlinePrimarySmallView. onRightWidth only stores the value,
    // and rightElement reads it. A width of 120f, for example, becomes a 120.dp cap on the next
    // recomposition of the action.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.bodyMedium,
        minHeight = YooTheme.dimens.headlinePrimarySmallMinHeight,
        paddingTop = 0.dp,
        paddingBottom = 0.dp,
        paddingStart = YooTheme.dimens.spaceM,
        paddingEnd = YooTheme.dimens.space3XS,
        onRightWidth = { width ->
            rightElementMaxWidth = width
        },
        rightElement = {
            if (!action.isNullOrEmpty()) {
                // The isNullOrEmpty guard smart-casts action to a non-null String here. A null or
                // empty action leaves the slot empty, and then onClick is never attached to
                // anything. Before the first report, maxWidth is Float.MAX_VALUE.dp.
                HeadlineAction(
                    action = action,
                    color = YooTheme.colors.theme.tint,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onClick
                )
            }
        }
    )
}

/**
 * HeadlinePrimaryIconSmall
 */
@Composable
fun HeadlinePrimaryIconSmallView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // No onRightWidth is passed, so the icon gets no width cap from this composable.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.secondary,
        textStyle = YooTheme.typography.bodyMedium,
        minHeight = YooTheme.dimens.headlinePrimarySmallMinHeight,
        paddingTop = 0.dp,
        paddingBottom = 0.dp,
        paddingStart = YooTheme.dimens.spaceM,
        paddingEnd = YooTheme.dimens.space3XS,
        rightElement = {
            if (painter != null) {
                // A null painter leaves the slot empty, and onClick then goes unused. The icon
                // tint is symbolDefault and is independent of the text color.
                HeadlineIcon(
                    painter = painter,
                    tint = YooTheme.colors.theme.icon.symbolDefault,
                    onClick = onClick
                )
            }
        }
    )
}

/**
 * HeadlinePrimaryInverseSmall
 */
@Composable
fun HeadlinePrimaryInverseSmallView(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
) {
    // The only difference from HeadlinePrimarySmallView is type.inverse as the text color.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.bodyMedium,
        minHeight = YooTheme.dimens.headlinePrimarySmallMinHeight,
        paddingTop = 0.dp,
        paddingBottom = 0.dp,
        paddingStart = YooTheme.dimens.spaceM,
        paddingEnd = YooTheme.dimens.space3XS,
    )
}

/**
 * HeadlinePrimaryActionInverseSmall
 */
@Composable
fun HeadlinePrimaryActionInverseSmallView(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // This is a separate remembered cap for each instance of this composable, starting uncapped in
    // the same way as the one in HeadlinePrimaryActionSmallView.
    var rightElementMaxWidth by remember { mutableFloatStateOf(Float.MAX_VALUE) }

    // Mirrors HeadlinePrimaryActionSmallView's wiring, with inverse text color.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.bodyMedium,
        minHeight = YooTheme.dimens.headlinePrimarySmallMinHeight,
        paddingTop = 0.dp,
        paddingBottom = 0.dp,
        paddingStart = YooTheme.dimens.spaceM,
        paddingEnd = YooTheme.dimens.space3XS,
        onRightWidth = { width ->
            rightElementMaxWidth = width
        },
        rightElement = {
            if (!action.isNullOrEmpty()) {
                // The action color is icon.symbolInverse here, where the non-inverse variant uses
                // theme.tint.
                HeadlineAction(
                    action = action,
                    color = YooTheme.colors.theme.icon.symbolInverse,
                    maxWidth = rightElementMaxWidth.dp,
                    onClick = onClick
                )
            }
        }
    )
}

/**
 * HeadlinePrimaryIconInverseSmall
 */
@Composable
fun HeadlinePrimaryIconInverseSmallView(
    text: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // Mirrors HeadlinePrimaryIconSmallView, with inverse text and no width callback.
    Headline(
        text = text,
        modifier = modifier,
        maxLines = maxLines,
        textColor = YooTheme.colors.type.inverse,
        textStyle = YooTheme.typography.bodyMedium,
        minHeight = YooTheme.dimens.headlinePrimarySmallMinHeight,
        paddingTop = 0.dp,
        paddingBottom = 0.dp,
        paddingStart = YooTheme.dimens.spaceM,
        paddingEnd = YooTheme.dimens.space3XS,
        rightElement = {
            if (painter != null) {
                // The icon tint reuses type.inverse, the same color as the text. The non-inverse
                // icon view uses a separate icon color instead.
                HeadlineIcon(
                    painter = painter,
                    tint = YooTheme.colors.type.inverse,
                    onClick = onClick
                )
            }
        }
    )
}
