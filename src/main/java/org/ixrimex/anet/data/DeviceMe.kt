/*
 * Immutable record of the current device: id, optional label, status, access flag and
 * configGeneration number.
 */
package org.ixrimex.anet.data

data class DeviceMe(
    val deviceId: String,
    val label: String?,
    val status: String,
    val accessAvailable: Boolean,
    val configGeneration: Int,
)
