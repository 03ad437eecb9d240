/*
 * Serializable record of one support message, with every field kept as a plain string.
 */
package org.ixrimex.anet.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class SupportMessageDto(val id: String, val direction: String, val text: String, val createdAt: String)
