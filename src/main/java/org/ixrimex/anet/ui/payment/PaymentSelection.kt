/*
 * Immutable snapshot of the tier choice; pricePreview and promoCode default to null, and
 * currentSlotLimit may be null.
 */
package org.ixrimex.anet.ui.payment

import org.ixrimex.anet.data.PaymentTier

data class PaymentSelection(
    val tiers: List<PaymentTier>,
    val currentSlotLimit: Int?,
    val selectedSlotLimit: Int,
    val enableAutoRenewal: Boolean,
    val canChangeTier: Boolean,
    val pricePreview: PricePreview? = null,
    val promoCode: String? = null,
)
