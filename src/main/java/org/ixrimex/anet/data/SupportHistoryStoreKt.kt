package org.ixrimex.anet.data

import org.ixrimex.anet.data.dto.SupportMessageDto

/** Maps an in-memory message to its persisted form. */
internal fun SupportMessage.toDto(): SupportMessageDto = SupportMessageDto(
    id = id,
    direction = direction.name,
    text = text,
    createdAt = createdAt,
)

/**
 * Maps a persisted message back to domain form. Unknown `direction` values
 * fall back to [SupportDirection.USER].
 */
internal fun SupportMessageDto.toDomain(): SupportMessage = SupportMessage(
    id = id,
    direction = if (direction == "SUPPORT") SupportDirection.SUPPORT else SupportDirection.USER,
    text = text,
    createdAt = createdAt,
)
