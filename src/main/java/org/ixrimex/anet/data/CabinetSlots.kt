/*
 * Immutable record of used, free and limit slot counts; nothing here checks that they add up.
 */
package org.ixrimex.anet.data

data class CabinetSlots(
    val used: Int,
    val free: Int,
    val limit: Int,
)
