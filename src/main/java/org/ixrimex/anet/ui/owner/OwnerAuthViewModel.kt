/*
 * Runs the owner sign-in flow: an email gets a one-time code, the code is checked and exchanged
 * for an access token, and consents may be accepted before the cabinet opens. Each action sets
 * LOADING at once, then a viewModelScope coroutine calls BackendGateway and writes the next phase
 * and any error back into one StateFlow. SessionStore keeps the token and email between calls, and
 * meaningfulActions fires when the backend lets the user into the cabinet.
 */
package org.ixrimex.anet.ui.owner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.LegalVersions
import org.ixrimex.anet.data.OtpRequestOutcome
import org.ixrimex.anet.data.OtpVerifyOutcome
import org.ixrimex.anet.data.SessionStore

class OwnerAuthViewModel(
    private val gateway: BackendGateway,
    private val sessionStore: SessionStore,
    private val versions: LegalVersions,
) : ViewModel() {

    /**
     * Every update uses copy, so fields not named, such as email, carry over between phases.
     */
    private val _uiState = MutableStateFlow(OwnerAuthUiState())
    val uiState: StateFlow<OwnerAuthUiState> = _uiState.asStateFlow()

    /**
     * Buffered so trySend never suspends. Each Unit goes to one collector of receiveAsFlow, and a
     * send made while the buffer is full is dropped.
     */
    private val _meaningfulActions = Channel<Unit>(Channel.BUFFERED)
    val meaningfulActions: Flow<Unit> = _meaningfulActions.receiveAsFlow()

    /**
     * Without a token the state is left as it is. A missing stored email becomes an empty string.
     */
    fun start() {
        if (sessionStore.ownerToken() != null) {
            _uiState.update { it.copy(phase = OwnerPhase.CABINET, email = sessionStore.ownerEmail() ?: "") }
        }
    }

    fun submitEmail(email: String) {
        // Stored trimmed before the request, so resendCode and submitCode later use the exact
        // address that was sent.
        val normalized = email.trim()
        _uiState.update { it.copy(phase = OwnerPhase.LOADING, email = normalized, emailError = null) }
        viewModelScope.launch {
            when (val result = gateway.ownerRequestOtp(normalized)) {
                is BackendResult.Success -> when (val outcome = result.value) {
                    is OtpRequestOutcome.Sent -> _uiState.update {
                        it.copy(phase = OwnerPhase.OTP, isNewAccount = outcome.isNewAccount, backendReachable = true)
                    }

                    OtpRequestOutcome.DisposableEmail -> _uiState.update {
                        it.copy(phase = OwnerPhase.EMAIL, emailError = "На одноразовые адреса регистрация недоступна", backendReachable = true)
                    }

                    OtpRequestOutcome.RateLimited -> _uiState.update {
                        it.copy(phase = OwnerPhase.EMAIL, emailError = "Слишком много попыток, попробуйте позже", backendReachable = true)
                    }
                }

                is BackendResult.Failure -> _uiState.update {
                    // A server failure leaves backendReachable false. Only a later non-failure response
                    // sets it back to true.
                    it.copy(phase = OwnerPhase.EMAIL, emailError = "Сервер недоступен", backendReachable = false)
                }
            }
        }
    }

    /**
     * Resends to the stored email, so it passes through LOADING and the same outcome handling as
     * the first request.
     */
    fun resendCode() = submitEmailInternal()

    private fun submitEmailInternal() {
        submitEmail(_uiState.value.email)
    }

    fun submitCode(code: String) {
        // Read before launch, so the verify call uses the email that was current when the code was
        // submitted.
        val email = _uiState.value.email
        _uiState.update { it.copy(phase = OwnerPhase.LOADING, codeError = null) }
        viewModelScope.launch {
            when (val result = gateway.ownerVerifyOtp(email, code.trim())) {
                is BackendResult.Success -> when (val outcome = result.value) {
                    is OtpVerifyOutcome.Verified -> {
                        // Saved before the phase changes, so acceptConsents can read the token
                        // from SessionStore once CONSENTS is shown.
                        sessionStore.saveOwnerToken(outcome.accessToken)
                        sessionStore.saveOwnerEmail(email)
                        _uiState.update {
                            it.copy(
                                phase = if (outcome.needsConsents) OwnerPhase.CONSENTS else OwnerPhase.CABINET,
                                backendReachable = true,
                            )
                        }
                        // When consents are needed, acceptConsents sends this signal instead, so
                        // one sign-in emits it at most once.
                        if (!outcome.needsConsents) _meaningfulActions.trySend(Unit)
                    }

                    OtpVerifyOutcome.InvalidCode -> _uiState.update {
                        it.copy(phase = OwnerPhase.OTP, codeError = "Неверный код", backendReachable = true)
                    }

                    // Both outcomes show the same expiry message and stay on OTP.
                    OtpVerifyOutcome.Expired,
                    OtpVerifyOutcome.Blocked,
                    -> _uiState.update {
                        it.copy(phase = OwnerPhase.OTP, codeError = "Код истёк, запросите новый", backendReachable = true)
                    }
                }

                is BackendResult.Failure -> _uiState.update {
                    it.copy(phase = OwnerPhase.OTP, codeError = "Сервер недоступен", backendReachable = false)
                }
            }
        }
    }

    fun acceptConsents() {
        // With no stored token this returns without changing state, not even to LOADING.
        val token = sessionStore.ownerToken() ?: return
        _uiState.update { it.copy(phase = OwnerPhase.LOADING, consentError = null) }
        viewModelScope.launch {
            when (gateway.acceptLegal(token, versions)) {
                is BackendResult.Success -> {
                    _uiState.update { it.copy(phase = OwnerPhase.CABINET, backendReachable = true) }
                    _meaningfulActions.trySend(Unit)
                }

                is BackendResult.Failure -> _uiState.update {
                    it.copy(phase = OwnerPhase.CONSENTS, consentError = "Сервер недоступен", backendReachable = false)
                }
            }
        }
    }

    fun logout() {
        // Only the token is cleared. The saved email stays, but start checks the token alone, so
        // it will not reopen the cabinet.
        sessionStore.clearOwnerToken()
        // Replaces the whole state with defaults instead of copying it, which drops the email and
        // all errors.
        _uiState.update { OwnerAuthUiState() }
    }
}
