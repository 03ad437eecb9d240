package org.ixrimex.anet.data

/**
 * Вид сбоя, передаваемый рядом со строкой reason. [BackendResult.Failure] без явного
 * kind получает DEFINITIVE.
 */
enum class BackendFailureKind { DEFINITIVE, RETRYABLE, AMBIGUOUS, PROTOCOL }
