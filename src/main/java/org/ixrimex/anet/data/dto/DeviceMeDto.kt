/*
 * Serializable device record; the label is optional and becomes null when it is absent from the
 * input.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceMeDto(
    val deviceId: String,
    val label: String? = null,
    val status: String,
    val accessAvailable: Boolean,
    val configGeneration: Int,
)
