/*
 * Serializable pairing of a slot limit with its monthlyPriceRub value, both integers.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentTierDto(
    val slotLimit: Int,
    val monthlyPriceRub: Int,
)
