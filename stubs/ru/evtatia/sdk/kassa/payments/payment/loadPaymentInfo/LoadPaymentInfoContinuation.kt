// Stand-in for the payments SDK's payment-info loading step.
package ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo

interface LoadPaymentInfoContinuation {
    suspend fun loadPaymentInfo(paymentTokenId: String): Any
}
