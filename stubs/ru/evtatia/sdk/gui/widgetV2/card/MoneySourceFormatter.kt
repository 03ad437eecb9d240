// Stand-in for the UI kit's card number formatter (outside code): shows only the last digits.
package ru.evtatia.sdk.gui.widgetV2.card

object MoneySourceFormatter {
    private const val VISIBLE_DIGITS = 4
    private const val DOT_MASK = "•• "

    /** The last four digits of [cardNumber], whatever separators or mask characters it holds. */
    fun getVisibleNumberPart(cardNumber: String): String = cardNumber.filter(Char::isDigit).takeLast(VISIBLE_DIGITS)

    /** "•• 4444" for a longer number; a number of four digits or fewer is shown as is. */
    fun formatCardNumberWithDotMask(cardNumber: String): String {
        val digits = cardNumber.filter(Char::isDigit)
        return if (digits.length > VISIBLE_DIGITS) DOT_MASK + getVisibleNumberPart(digits) else digits
    }
}
