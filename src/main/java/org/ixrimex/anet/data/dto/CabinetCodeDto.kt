/*
 * Serializable code value and its availability; both fields are required when decoding.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CabinetCodeDto(
    val value: String,
    val availability: String,
)
