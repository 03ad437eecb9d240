package org.ixrimex.anet.data

import org.ixrimex.anet.data.dto.SupportMessageDto

/** DTO → доменная модель; любое direction, кроме "SUPPORT", считается USER. */
internal fun SupportMessageDto.toDomain(): SupportMessage =
    SupportMessage(
        id = id,
        direction = if (direction == "SUPPORT") SupportDirection.SUPPORT else SupportDirection.USER,
        text = text,
        createdAt = createdAt,
    )
