/*
 * Checks how the payment auth interactor turns the auth repository's outcome into a result for the
 * caller, and what it does along the way. Each call to submit builds a fresh interactor around
 * fakes that read the mutable user and outcome fields. The fakes append to lists that live for the
 * whole test, so the assertions see every call in order: session ids per repository call, saved
 * tokens and clears, and reported error events.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evtatia.sdk.kassa.payments.model.AnonymousUser
import ru.evtatia.sdk.kassa.payments.model.AuthTypeParams
import ru.evtatia.sdk.kassa.payments.model.AuthTypeState
import ru.evtatia.sdk.kassa.payments.model.AuthorizedUser
import ru.evtatia.sdk.kassa.payments.model.CurrentUser
import ru.evtatia.sdk.kassa.payments.model.ErrorEvent
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthErrorCode
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthErrorDetails
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthException
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthFailureOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthSuccessOutcome

class PaymentAuthInteractorTest {
    /**
     * Returned by the current-user lambda on every submit; a test switches it to AnonymousUser to
     * take the path that fails before any repository call.
     */
    private var user: CurrentUser = AuthorizedUser()
    /**
     * Every repository call returns this outcome, so a test sets it before each submit whose
     * mapping it checks.
     */
    private var outcome: PaymentAuthOutcome<PaymentAuthData> = PaymentAuthSuccessOutcome(PaymentAuthCompleted("token"))
    /**
     * The overload without a session id appends null, so this list also shows which overload ran.
     */
    private val sessions = mutableListOf<String?>() // session id of each repository call
    private val tokens = mutableListOf<String?>() // each saved token, null for a clear
    private val reported = mutableListOf<ErrorEvent>()

    /**
     * A new interactor is built per call, but the recording lists are not reset, so later
     * assertions count calls from earlier submits too.
     */
    private fun submit(tmxSessionId: String?, isTestShopAnonymous: Boolean = false) = runBlocking {
        PaymentAuthInteractor(
            object : ProcessPaymentAuthRepository {
                override fun process(currentUser: AuthorizedUser) = outcome.also { sessions += null }
                override fun process(currentUser: AuthorizedUser, tmxSessionId: String) =
                    outcome.also { sessions += tmxSessionId }
            },
            { user },
            object : PaymentAuthTokenRepository {
                override fun save(token: String) { tokens += token }
                override fun clear() { tokens += null }
            },
            { reported += it }
        ).submitPaymentAuth(tmxSessionId, isTestShopAnonymous)
    }

    @Test
    fun completedAuthSavesItsTokenAndATestShopClearsItAgain() {
        // The first call alone saves "token" once, as the next line checks.
        assertEquals(PaymentAuthSuccess, submit("tmx"))
        assertEquals(listOf<String?>("token"), tokens)
        assertEquals(PaymentAuthSuccess, submit("tmx", isTestShopAnonymous = true))
        assertEquals(PaymentAuthSuccess, submit(null, isTestShopAnonymous = true))
        // Trace: call 1 saves "token"; call 2, a test shop, saves "token" and then clears it
        // (null); call 3 does the same, giving five entries.
        assertEquals(listOf("token", "token", null, "token", null), tokens)
        // The third submit had no session id, so the interactor took the other repository
        // overload, which recorded null.
        assertEquals(listOf("tmx", "tmx", null), sessions)
    }

    @Test
    fun anonymousUserIsReportedAndFailsBeforeTheRepository() {
        user = AnonymousUser
        // The cast fails the test unless the result is a PaymentAuthFailure.
        val result = submit("tmx") as PaymentAuthFailure
        // The reported event wraps the same error the failure result carries, and it is the only
        // one reported.
        assertEquals(listOf(ErrorEvent(result.error)), reported)
        // No session was recorded, so neither repository overload was called.
        assertTrue(sessions.isEmpty())
    }

    @Test
    fun eachOutcomeMapsToItsResult() {
        val error = IllegalStateException()
        val params = AuthTypeParams(attempts = 2)
        // Errors are built from PaymentAuthErrorCode entries by ordinal; in the table below 0
        // stays a plain failure, 17 becomes a cancel, and 13, 16, 19 and 20 become retryable
        // failures.
        val authErrors = listOf(0, 13, 16, 17, 19, 20).associateWith {
            PaymentAuthException(PaymentAuthErrorDetails(PaymentAuthErrorCode.entries[it]))
        }
        // A required outcome with attempts left becomes a challenge carrying the same params,
        // while zero attempts becomes a cancel; a non-auth exception passes through as a failure.
        listOf(
            PaymentAuthSuccessOutcome(PaymentAuthRequired(params)) to PaymentAuthChallenge(params),
            PaymentAuthSuccessOutcome(PaymentAuthRequired(AuthTypeParams(attempts = 0))) to PaymentAuthCancelled,
            PaymentAuthFailureOutcome(error) to PaymentAuthFailure(error),
            PaymentAuthFailureOutcome(authErrors.getValue(0)) to PaymentAuthFailure(authErrors.getValue(0)),
            PaymentAuthFailureOutcome(authErrors.getValue(17)) to PaymentAuthCancelled
        ).plus(listOf(13, 16, 19, 20).map { PaymentAuthFailureOutcome(authErrors.getValue(it)) to PaymentAuthRetryableFailure(authErrors.getValue(it)) })
            .forEach { (given, expected) ->
                outcome = given
                // The given outcome is the assertion message, so a failing row shows which input
                // broke.
                assertEquals(given.toString(), expected, submit("tmx"))
            }
        // A required state that is not AuthTypeParams has no mapping to a challenge and ends as a
        // failure.
        outcome = PaymentAuthSuccessOutcome(PaymentAuthRequired(object : AuthTypeState {}))
        assertTrue(submit("tmx") is PaymentAuthFailure)

        // Without a session id any success counts, and a failure passes as it is.
        outcome = PaymentAuthSuccessOutcome(PaymentAuthRequired(params))
        assertEquals(PaymentAuthSuccess, submit(null))
        outcome = PaymentAuthFailureOutcome(authErrors.getValue(13))
        assertEquals(PaymentAuthFailure(authErrors.getValue(13)), submit(null))
        // Even with session-id successes earlier in this test, no token was saved and no error
        // reported, because none of the outcomes was a completed auth.
        assertTrue(tokens.isEmpty() && reported.isEmpty())
    }
}
