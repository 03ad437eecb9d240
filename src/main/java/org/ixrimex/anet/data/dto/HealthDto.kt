/*
 * Serializable record holding only a required status string, decoded by kotlinx.serialization.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class HealthDto(
    val status: String,
)
