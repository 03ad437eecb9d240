/*
 * Serializable class holding a list of tiers that share one currency and billing period.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentTiersDto(
    val currency: String,
    val billingPeriod: String,
    val tiers: List<PaymentTierDto>,
)
