/*
 * Closed set of four payment actions; any exhaustive when over it must handle each case.
 */
package org.ixrimex.anet.ui.payment

sealed interface PaymentCommand {
    /**
     * amountMinor is an Int, so the amount is carried as a whole number with no fraction.
     */
    data class Tokenize(
        val attemptId: String,
        val slotLimit: Int,
        val amountMinor: Int,
        val enableAutoRenewal: Boolean,
    ) : PaymentCommand

    data class Confirm(
        val confirmationId: String,
        val url: String,
        val method: PaymentMethod,
    ) : PaymentCommand

    data class OpenCheckoutUrl(val url: String, val paymentId: String) : PaymentCommand
    data class ReturnToCabinet(val successId: String) : PaymentCommand
}
