/*
 * Decides the outcome of a payment auth submission for the current user. Users who are not
 * authorized are rejected first. Otherwise the auth repository processes the request, with or
 * without the session id, and its outcome becomes a PaymentAuthResult. A completed result stores
 * the returned token. A required result becomes a challenge or a cancellation, depending on the
 * attempts left. A failure is sorted into retryable, cancelled or plain by its error code. When
 * isTestShopAnonymous is set, the saved token is cleared right after being saved.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import ru.evtatia.sdk.kassa.payments.metrics.ErrorReporter
import ru.evtatia.sdk.kassa.payments.model.AuthTypeParams
import ru.evtatia.sdk.kassa.payments.model.AuthorizedUser
import ru.evtatia.sdk.kassa.payments.model.ErrorEvent
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthException
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthFailureOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthSuccessOutcome
import ru.evtatia.sdk.kassa.payments.payment.CurrentUserRepository

internal class PaymentAuthInteractor(
    private val processPaymentAuthRepository: ProcessPaymentAuthRepository,
    private val currentUserRepository: CurrentUserRepository,
    private val paymentAuthTokenRepository: PaymentAuthTokenRepository,
    private val errorReporter: ErrorReporter
) : PaymentAuthProcessor {

    override suspend fun submitPaymentAuth(
        tmxSessionId: String?,
        isTestShopAnonymous: Boolean
    ): PaymentAuthResult {
        val currentUser = currentUserRepository.currentUser()
        if (currentUser !is AuthorizedUser) {
            val error = IllegalStateException("can't submit payment auth for anonymous user")
            errorReporter.report(ErrorEvent(error))
            return PaymentAuthFailure(error)
        }

        if (tmxSessionId == null) {
            // Without a session id any successful outcome counts as success
            return when (val result = processPaymentAuthRepository.process(currentUser)) {
                is PaymentAuthSuccessOutcome -> {
                    val data = result.result
                    // A success whose data is not PaymentAuthCompleted still returns
                    // PaymentAuthSuccess, only without saving a token.
                    if (data is PaymentAuthCompleted) {
                        paymentAuthTokenRepository.save(data.token)
                        if (isTestShopAnonymous) {
                            paymentAuthTokenRepository.clear()
                        }
                    }
                    PaymentAuthSuccess
                }
                is PaymentAuthFailureOutcome -> PaymentAuthFailure(result.error)
            }
        }

        // With a session id, the result data decides the outcome instead of every success counting
        // as one.
        return when (val result = processPaymentAuthRepository.process(currentUser, tmxSessionId)) {
            is PaymentAuthSuccessOutcome -> when (val data = result.result) {
                is PaymentAuthCompleted -> {
                    paymentAuthTokenRepository.save(data.token)
                    if (isTestShopAnonymous) {
                        paymentAuthTokenRepository.clear()
                    }
                    PaymentAuthSuccess
                }
                is PaymentAuthRequired -> when (val authTypeState = data.authType) {
                    is AuthTypeParams -> {
                        // An attempts count of 0 ends the flow as cancelled, while any other
                        // count, including a negative one, shows the challenge.
                        when (authTypeState.attempts) {
                            0 -> PaymentAuthCancelled
                            else -> PaymentAuthChallenge(authTypeState)
                        }
                    }
                    else -> PaymentAuthFailure(IllegalStateException("Auth type: ${data.authType} not supported"))
                }
            }
            is PaymentAuthFailureOutcome -> when (val error = result.error) {
                // error codes are matched by their position in the error code enum
                is PaymentAuthException -> when (error.details().code.ordinal) {
                    // Because matching is by ordinal, inserting or reordering entries in that enum
                    // changes which codes land here.
                    13, 16, 19, 20 -> PaymentAuthRetryableFailure(error)
                    17 -> PaymentAuthCancelled
                    else -> PaymentAuthFailure(error)
                }
                else -> PaymentAuthFailure(error)
            }
        }
    }
}
