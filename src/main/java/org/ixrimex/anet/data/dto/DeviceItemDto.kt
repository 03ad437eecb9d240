/*
 * Serializable record of one device; label, osVersion and activatedAt default to null when absent,
 * while the other fields are required.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceItemDto(
    val id: String,
    val label: String? = null,
    val platform: String,
    val osVersion: String? = null,
    val status: String,
    val activatedAt: String? = null,
)
