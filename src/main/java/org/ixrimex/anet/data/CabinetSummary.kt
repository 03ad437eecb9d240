/*
 * Bundles access status, plan, slot counts and a CabinetCode into one immutable value.
 */
package org.ixrimex.anet.data

data class CabinetSummary(
    val accessStatus: String,
    val plan: CabinetPlan,
    val slots: CabinetSlots,
    val code: CabinetCode,
)
