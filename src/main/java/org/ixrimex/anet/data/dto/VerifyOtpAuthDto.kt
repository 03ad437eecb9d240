/*
 * Serializable holder for a token type, an access token and an integer lifetime in days.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyOtpAuthDto(
    val tokenType: String,
    val accessToken: String,
    val expiresInDays: Int
)
