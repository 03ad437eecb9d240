/*
 * Serializable checkout preview result; blocked is required, while occupied, target and
 * cashAmountMinor default to null when absent.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckoutPreviewResponseDto(
    val blocked: Boolean,
    val occupied: Int? = null,
    val target: Int? = null,
    val cashAmountMinor: Int? = null
)
