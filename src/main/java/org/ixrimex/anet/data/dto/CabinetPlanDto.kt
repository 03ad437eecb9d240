/*
 * Serializable plan: kind and slotLimit are required, and the other fields default to null if
 * absent.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CabinetPlanDto(
    val kind: String,
    val slotLimit: Int,
    val endsAt: String? = null,
    val autoRenew: Boolean? = null,
    val userFacingStatus: String? = null,
)
