/*
 * Serializable pair of an email string and a code string, both required.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyOtpRequestDto(
    val email: String,
    val code: String
)
