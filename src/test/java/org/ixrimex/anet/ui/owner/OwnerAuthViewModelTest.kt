/*
 * Walks OwnerAuthViewModel through email entry, code verification, legal consents, cabinet and
 * logout. Each gateway reply comes from the answers map, set before the call that uses it. The
 * store is a PrefsSessionStore, so the saved owner token and email can be checked. Expected states
 * are built by copying a base state that holds only the email.
 */
package org.ixrimex.anet.ui.owner

import androidx.test.core.app.ApplicationProvider
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.PrefsSessionStore
import org.ixrimex.anet.data.LegalVersions
import org.ixrimex.anet.data.OtpRequestOutcome
import org.ixrimex.anet.data.OtpVerifyOutcome
import org.ixrimex.anet.data.backendDown
import org.ixrimex.anet.data.fakeGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OwnerAuthViewModelTest {
    private val store = PrefsSessionStore(ApplicationProvider.getApplicationContext())
    private val answers = mutableMapOf<String, BackendResult<*>>()
    /**
     * The three version strings carry no meaning here; the gateway answers acceptLegal the same
     * way whatever it is sent.
     */
    private val vm = OwnerAuthViewModel(fakeGateway(answers), store, LegalVersions("t", "p", "d"))
    private val email = OwnerAuthUiState(email = "a@b.ru")

    @Test
    fun requestingACodeMovesOnOrSaysWhyNot() {
        // Sent(true, false) marks a new account; Sent(false, true) moves to the code step without
        // that flag.
        listOf(
            BackendResult.Success(OtpRequestOutcome.Sent(true, false)) to email.copy(phase = OwnerPhase.OTP, isNewAccount = true),
            BackendResult.Success(OtpRequestOutcome.Sent(false, true)) to email.copy(phase = OwnerPhase.OTP),
            BackendResult.Success(OtpRequestOutcome.DisposableEmail) to email.copy(emailError = "На одноразовые адреса регистрация недоступна"),
            BackendResult.Success(OtpRequestOutcome.RateLimited) to email.copy(emailError = "Слишком много попыток, попробуйте позже"),
            backendDown to email.copy(emailError = "Сервер недоступен", backendReachable = false),
        ).forEach { (answer, state) ->
            answers["ownerRequestOtp"] = answer
            vm.submitEmail(" a@b.ru ")
            assertEquals(state, vm.uiState.value)
        }
    }

    @Test
    fun verifyingLeadsToConsentsOrTheCabinetAndLogOutForgetsTheToken() {
        answers["ownerRequestOtp"] = BackendResult.Success(OtpRequestOutcome.Sent(true, false))
        vm.submitEmail("a@b.ru")
        // Each failed verification keeps the code step; Expired and Blocked share one message.
        listOf(
            BackendResult.Success(OtpVerifyOutcome.InvalidCode) to "Неверный код",
            BackendResult.Success(OtpVerifyOutcome.Expired) to "Код истёк, запросите новый",
            BackendResult.Success(OtpVerifyOutcome.Blocked) to "Код истёк, запросите новый",
            backendDown to "Сервер недоступен",
        ).forEach { (answer, message) ->
            answers["ownerVerifyOtp"] = answer
            vm.submitCode("1")
            assertEquals(OwnerPhase.OTP to message, vm.uiState.value.phase to vm.uiState.value.codeError)
        }
        answers["ownerVerifyOtp"] = BackendResult.Success(OtpVerifyOutcome.Verified("tok", true, "verified"))
        // A verification whose second value is true leads to the consent step and saves both the
        // token and the email.
        vm.submitCode("1")
        assertEquals(OwnerPhase.CONSENTS, vm.uiState.value.phase)
        assertEquals("tok" to "a@b.ru", store.ownerToken() to store.ownerEmail())
        answers["acceptLegal"] = backendDown
        vm.acceptConsents()
        // A failed consent submission stays on the consent step with the server message.
        assertEquals(OwnerPhase.CONSENTS to "Сервер недоступен", vm.uiState.value.phase to vm.uiState.value.consentError)
        answers["acceptLegal"] = BackendResult.Success(Unit)
        vm.acceptConsents()
        assertEquals(OwnerPhase.CABINET, vm.uiState.value.phase)
        vm.logout()
        // Logout returns to the default state and removes the stored owner token.
        assertEquals(OwnerAuthUiState(), vm.uiState.value)
        assertNull(store.ownerToken())
        answers["ownerVerifyOtp"] = BackendResult.Success(OtpVerifyOutcome.Verified("tok", false, "verified"))
        vm.submitCode("1")
        // When the second value is false, the consent step is skipped and verification goes
        // straight to the cabinet.
        assertEquals(OwnerPhase.CABINET, vm.uiState.value.phase)
    }
}
