package org.ixrimex.anet.data

/**
 * Код слота, полученный с сервера. [availability] — сырая строка доступности от сервера.
 */
data class CabinetCode(
    val value: String,
    val availability: String,
)
