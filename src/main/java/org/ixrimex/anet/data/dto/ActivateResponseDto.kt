/*
 * Serializable activation result; reason, device identity and token default to null when the
 * payload omits them.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ActivateResponseDto(
    val activated: Boolean,
    val reason: String? = null,
    val deviceIdentityId: String? = null,
    val deviceToken: String? = null,
)
