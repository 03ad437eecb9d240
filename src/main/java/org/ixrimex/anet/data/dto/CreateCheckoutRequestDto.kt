/*
 * Serializable checkout request holding a slot limit, an auto-renewal flag and an optional promo
 * code.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateCheckoutRequestDto(
    val slotLimit: Int,
    val enableAutoRenewal: Boolean,
    val promoCode: String? = null
)
