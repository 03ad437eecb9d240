/*
 * Serializable activation request carrying a code, an idempotency key and optional device details,
 * with platform defaulting to ANDROID.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActivateRequestDto(
    val code: String,
    val idempotencyKey: String,
    val devicePlatform: String = "ANDROID",
    val deviceLabel: String? = null,
    val osVersion: String? = null,
)
