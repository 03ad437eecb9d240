package org.ixrimex.anet.data

import org.ixrimex.anet.data.dto.SupportMessageDto

/** Maps an in-memory message to its persisted form. */
internal fun SupportMessage.toDto(): SupportMessageDto = SupportMessageDto(
    id = id,
    direction = direction.name,
    text = text,
    createdAt = createdAt,
)
