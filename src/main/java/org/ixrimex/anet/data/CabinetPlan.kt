/*
 * Immutable plan record: kind, slot limit, plus nullable end time, auto-renew flag and user-facing
 * status.
 */
package org.ixrimex.anet.data

data class CabinetPlan(
    val kind: String,
    val slotLimit: Int,
    val endsAt: String?,
    val autoRenew: Boolean?,
    val userFacingStatus: String?,
)
