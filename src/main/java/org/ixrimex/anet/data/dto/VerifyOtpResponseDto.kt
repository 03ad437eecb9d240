/*
 * Serializable result with a required status; auth and nextStep are optional when decoding and
 * default to null if absent.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyOtpResponseDto(
    val status: String,
    val auth: VerifyOtpAuthDto? = null,
    val nextStep: String? = null
)
