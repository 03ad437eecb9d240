package org.ixrimex.anet.data

/** Ответ `GET health`: true, когда бэкенд отвечает статусом "ok". */
data class HealthStatus(val healthy: Boolean)
