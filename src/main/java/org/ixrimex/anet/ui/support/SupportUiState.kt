package org.ixrimex.anet.ui.support

import org.ixrimex.anet.data.SupportMessage

/**
 * error holds user-facing text; null means there is nothing to show.
 */
data class SupportUiState(
    val messages: List<SupportMessage> = emptyList(),
    val sending: Boolean = false,
    val error: String? = null,
    // id первого непрочитанного сообщения поддержки (пришедшего ПОСЛЕ `lastReadAt`).
    val firstUnreadId: String? = null,
)
