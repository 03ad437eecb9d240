// Stand-in for the UI kit's view helpers: a conditional clip and the card-number mask.
package ru.evtatia.sdk.guiCompose.views.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

fun Modifier.clipIfNeeded(needClip: Boolean, shape: Shape): Modifier = if (needClip) clip(shape) else this

/** Keeps the last four digits of a card number and hides the rest behind dots: "•• 4242". */
fun formatCardNumberWithDotMask(cardNumber: String): String {
    val digits = cardNumber.filter { it.isDigit() }
    return if (digits.length > 4) "•• " + digits.takeLast(4) else digits
}
