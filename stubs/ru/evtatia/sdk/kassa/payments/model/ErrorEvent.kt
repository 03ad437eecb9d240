// Stand-in for the payments SDK's error event: an error handed to the error reporter.
package ru.evtatia.sdk.kassa.payments.model

data class ErrorEvent(val error: Throwable)
