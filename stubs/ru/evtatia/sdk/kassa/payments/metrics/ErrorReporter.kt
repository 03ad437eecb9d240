// Stand-in for the payments SDK's error reporter.
package ru.evtatia.sdk.kassa.payments.metrics

import ru.evtatia.sdk.kassa.payments.model.ErrorEvent

fun interface ErrorReporter {
    fun report(errorEvent: ErrorEvent)
}
