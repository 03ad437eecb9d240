// Stand-in for the payments SDK's payments API.
package ru.evtatia.sdk.kassa.payments.api

import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.PaymentMethodResponse

fun interface PaymentsApi {
    suspend fun loadPaymentMethod(paymentMethodId: String): Result<PaymentMethodResponse>
}
