/*
 * Serializable reply to an OTP request; isNewAccount falls back to false when the field is absent.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestOtpResponseDto(
    val status: String,
    val isNewAccount: Boolean = false,
)
