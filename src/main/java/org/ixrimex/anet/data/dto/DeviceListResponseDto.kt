/*
 * Serializable wrapper for the device list; devices has no default, so decoding requires that
 * field.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class DeviceListResponseDto(val devices: List<DeviceItemDto>)
