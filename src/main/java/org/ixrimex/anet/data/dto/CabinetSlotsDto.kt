/*
 * Serializable slot counts holding the used, free and limit values as integers.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CabinetSlotsDto(
    val used: Int,
    val free: Int,
    val limit: Int,
)
