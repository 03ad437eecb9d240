/*
 * Serializable class carrying a single email string, its only field.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestOtpRequestDto(
    val email: String,
)
