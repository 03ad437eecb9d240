/*
 * Holds one support chat message, with direction marking whether the user or support wrote it.
 */
package org.ixrimex.anet.data

data class SupportMessage(
    val id: String,
    val direction: SupportDirection,
    val text: String,
    val createdAt: String,
)
