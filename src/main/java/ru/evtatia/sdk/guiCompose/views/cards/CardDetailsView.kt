/*
 * Draws a card-shaped view of a bank card, with either a painted image or a solid color as its
 * background. Both public overloads size the box to the theme's card width and height, clip it to
 * rounded corners, and then place the shared CardDetailsContent on top. That content lays out each
 * optional piece at a fixed corner or edge and skips any that are absent. Callers choose the
 * overload by the background type and pass everything else through unchanged.
 */
package ru.evtatia.sdk.guiCompose.views.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.util.formatCardNumberWithDotMask

@Composable
fun CardDetailsView(
    backgroundPainter: Painter,
    modifier: Modifier = Modifier,
    contentColor: Color = YooTheme.colors.type.primary,
    cardNumber: String? = null,
    cardExpiryDate: String? = null,
    bankPainter: Painter? = null,
    isProgress: Boolean = false
) {
    // The clip comes after the size, so it cuts the child Image to rounded corners as well.
    Box(
        modifier = modifier
            .size(YooTheme.dimens.cardViewWidth, YooTheme.dimens.cardViewHeight)
            .clip(RoundedCornerShape(YooTheme.dimens.radiusCard))
    ) {
        // The Image is the first child, so it draws beneath the content, and it has no content
        // description, so accessibility treats it as decorative.
        Image(
            painter = backgroundPainter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
        // Every argument is passed on explicitly, so the content's own defaults never apply on
        // this path.
        CardDetailsContent(
            contentColor = contentColor,
            cardNumber = cardNumber,
            cardExpiryDate = cardExpiryDate,
            bankPainter = bankPainter,
            isProgress = isProgress
        )
    }
}

@Composable
fun CardDetailsView(
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    contentColor: Color = YooTheme.colors.type.primary,
    cardNumber: String? = null,
    cardExpiryDate: String? = null,
    bankPainter: Painter? = null,
    isProgress: Boolean = false
) {
    // The background comes after the clip, so the fill is clipped too; putting it before the clip
    // would leave square corners.
    Box(
        modifier = modifier
            .size(YooTheme.dimens.cardViewWidth, YooTheme.dimens.cardViewHeight)
            .clip(RoundedCornerShape(YooTheme.dimens.radiusCard))
            .background(backgroundColor),
    ) {
       CardDetailsContent(
           contentColor = contentColor,
           cardNumber = cardNumber,
           cardExpiryDate = cardExpiryDate,
           bankPainter = bankPainter,
           isProgress = isProgress,
       )
    }
}

/**
 * Every element sits in one full-size Box and is placed by alignment alone, so the pieces never
 * shift each other; with all arguments null or false, the box stays empty.
 */
@Composable
private fun CardDetailsContent(
    contentColor: Color = YooTheme.colors.type.primary,
    cardNumber: String? = null,
    cardExpiryDate: String? = null,
    bankPainter: Painter? = null,
    isProgress: Boolean = false
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        if (bankPainter != null) {
            // The tint replaces the painter's own colors with contentColor, so the bank logo
            // matches the text.
            Icon(
                painter = bankPainter,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        start = YooTheme.dimens.spaceS,
                        top = YooTheme.dimens.spaceS
                    )
                    .height(YooTheme.dimens.imageSizeS),
                tint = contentColor
            )
        }
        if (cardNumber != null) {
            // Only the number goes through formatCardNumberWithDotMask; the expiry date below is
            // shown as given.
            Text(
                text = formatCardNumberWithDotMask(cardNumber),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = YooTheme.dimens.spaceS),
                style = YooTheme.typography.bodyMedium.copy(color = contentColor)
            )
        }
        if (cardExpiryDate != null) {
            Text(
                text = cardExpiryDate,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = YooTheme.dimens.spaceS,
                        bottom = YooTheme.dimens.spaceS
                    ),
                style = YooTheme.typography.caption1.copy(color = contentColor)
            )
        }
        // The spinner is the last child, so it draws over the other elements, and it uses the
        // theme tint rather than contentColor.
        if (isProgress) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = YooTheme.colors.theme.tint
            )
        }
    }
}
