/*
 * Serializable payment record; an absent confirmationUrl decodes as null because of its default.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentDto(
    val id: String,
    val status: String,
    val amountMinor: Int,
    val currency: String,
    val slotLimit: Int,
    val confirmationUrl: String? = null,
)
