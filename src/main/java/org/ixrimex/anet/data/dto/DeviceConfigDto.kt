/*
 * Serializable wrapper that carries one configuration value as a single string.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceConfigDto(
    val config: String
)
