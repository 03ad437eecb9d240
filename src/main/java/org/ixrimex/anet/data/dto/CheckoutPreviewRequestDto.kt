/*
 * Serializable checkout preview request; promoCode may be left out, and then it defaults to null.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckoutPreviewRequestDto(
    val slotLimit: Int,
    val enableAutoRenewal: Boolean,
    val promoCode: String? = null
)
