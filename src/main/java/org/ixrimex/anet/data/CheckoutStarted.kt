/*
 * Immutable record of a started checkout: amount in minor units with its currency, and a
 * confirmation URL that may be null.
 */
package org.ixrimex.anet.data

data class CheckoutStarted(
    val paymentId: String,
    val status: CheckoutStatus,
    val amountMinor: Int,
    val currency: String,
    val slotLimit: Int,
    val confirmationUrl: String?,
)
