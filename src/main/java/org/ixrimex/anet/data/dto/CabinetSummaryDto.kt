/*
 * Serializable summary pairing an access status string with nested plan, slot-count and code
 * objects.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CabinetSummaryDto(
    val accessStatus: String,
    val plan: CabinetPlanDto,
    val slots: CabinetSlotsDto,
    val code: CabinetCodeDto,
)
