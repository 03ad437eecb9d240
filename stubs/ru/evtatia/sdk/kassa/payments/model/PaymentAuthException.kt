// Stand-in for the payments SDK's payment-auth error. Its callers match codes by ordinal only
// (13, 16, 19 and 20 retryable, 17 cancelled), so the codes here are numbered.
package ru.evtatia.sdk.kassa.payments.model

enum class PaymentAuthErrorCode {
    CODE_0, CODE_1, CODE_2, CODE_3, CODE_4, CODE_5, CODE_6, CODE_7, CODE_8, CODE_9, CODE_10,
    CODE_11, CODE_12, CODE_13, CODE_14, CODE_15, CODE_16, CODE_17, CODE_18, CODE_19, CODE_20
}

data class PaymentAuthErrorDetails(val code: PaymentAuthErrorCode)

class PaymentAuthException(private val details: PaymentAuthErrorDetails) : Exception(details.code.name) {
    fun details() = details
}
