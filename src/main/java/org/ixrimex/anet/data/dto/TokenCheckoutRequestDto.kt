/*
 * Serializable token-checkout request carrying the attempt id, slot limit, expected amount,
 * payment token and auto-renewal flag.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

/**
 * Only toString is overridden, so the generated equals, hashCode, copy and component functions
 * still include paymentToken.
 */
@Serializable
data class TokenCheckoutRequestDto(
    val checkoutAttemptId: String,
    val slotLimit: Int,
    val expectedAmountMinor: Int,
    val paymentToken: String,
    val enableAutoRenewal: Boolean,
) {
    // Keeps the payment token out of the string form.
    override fun toString(): String =
        "TokenCheckoutRequestDto(checkoutAttemptId=$checkoutAttemptId, slotLimit=$slotLimit, " +
            "expectedAmountMinor=$expectedAmountMinor, paymentToken=<redacted>, enableAutoRenewal=$enableAutoRenewal)"
}
