package org.ixrimex.anet.data

/** Результат вызова гейтвея: exceptions-as-values.
 *  [Failure.kind] по умолчанию DEFINITIVE. */
sealed interface BackendResult<out T> {
    data class Success<T>(val value: T) : BackendResult<T>

    /**
     * Typed as BackendResult<Nothing>, so one Failure fits any expected result type.
     */
    data class Failure(
        val reason: String,
        val kind: BackendFailureKind = BackendFailureKind.DEFINITIVE,
    ) : BackendResult<Nothing>
}
