// Stand-in for the payments SDK's payment-auth types: the repositories the interactor is handed,
// what they answer and the results the interactor gives.
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.kassa.payments.model.AuthTypeParams
import ru.evtatia.sdk.kassa.payments.model.AuthTypeState
import ru.evtatia.sdk.kassa.payments.model.AuthorizedUser
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthOutcome

interface PaymentAuthProcessor {
    suspend fun submitPaymentAuth(tmxSessionId: String?, isTestShopAnonymous: Boolean): PaymentAuthResult
}

interface ProcessPaymentAuthRepository {
    fun process(currentUser: AuthorizedUser): PaymentAuthOutcome<PaymentAuthData>
    fun process(currentUser: AuthorizedUser, tmxSessionId: String): PaymentAuthOutcome<PaymentAuthData>
}

interface PaymentAuthTokenRepository {
    fun save(token: String)
    fun clear()
}

sealed interface PaymentAuthData

data class PaymentAuthCompleted(val token: String) : PaymentAuthData

data class PaymentAuthRequired(val authType: AuthTypeState) : PaymentAuthData

sealed interface PaymentAuthResult

data object PaymentAuthSuccess : PaymentAuthResult

data object PaymentAuthCancelled : PaymentAuthResult

data class PaymentAuthFailure(val error: Throwable) : PaymentAuthResult

data class PaymentAuthRetryableFailure(val error: Throwable) : PaymentAuthResult

data class PaymentAuthChallenge(val authType: AuthTypeParams) : PaymentAuthResult
