// Stand-in for the payments SDK's repository outcome: a result or an error.
package ru.evtatia.sdk.kassa.payments.model

sealed interface PaymentAuthOutcome<out T>

data class PaymentAuthSuccessOutcome<out T>(val result: T) : PaymentAuthOutcome<T>

data class PaymentAuthFailureOutcome(val error: Throwable) : PaymentAuthOutcome<Nothing>
