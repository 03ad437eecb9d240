/*
 * Serializable class pairing a token string with the platform it belongs to.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class RegisterPushTokenRequestDto(
    val token: String,
    val platform: String,
)
