/*
 * Immutable record of one device: id, optional label, platform, OS version, status and activation
 * time.
 */
package org.ixrimex.anet.data

data class CabinetDevice(
    val id: String,
    val label: String?,
    val platform: String,
    val osVersion: String?,
    val status: String,
    val activatedAt: String?,
)
