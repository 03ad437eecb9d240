/*
 * Serializable support-message payload with client id and text; diagnostics defaults to null, so
 * callers may omit it.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendSupportMessageRequestDto(
    val supportClientId: String,
    val text: String,
    /** Опциональная диагностика. */
    val diagnostics: Map<String, String>? = null,
)
