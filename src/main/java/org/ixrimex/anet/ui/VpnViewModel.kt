package org.ixrimex.anet.ui

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.ActivationOutcome
import org.ixrimex.anet.data.ActivationReason
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.SessionStore
import org.ixrimex.anet.vpn.VpnStatus

/**
 * UI model for activation and the VPN connection: holds the [VpnUiState], emits [VpnCommand]s for the VPN host and
 * signals meaningful user actions.
 */
class VpnViewModel(
    private val gateway: BackendGateway,
    private val sessionStore: SessionStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(VpnUiState())
    val uiState: StateFlow<VpnUiState> = _uiState.asStateFlow()

    /**
     * tryEmit never suspends. With no collector the command is dropped, and with a slow collector
     * up to 8 commands can queue before further ones are dropped.
     */
    private val _commands = MutableSharedFlow<VpnCommand>(extraBufferCapacity = 8)
    val commands: SharedFlow<VpnCommand> = _commands.asSharedFlow()

    /** "Meaningful action" signal, sent after a successful activation. */
    private val _meaningfulActions = Channel<Unit>(Channel.BUFFERED)
    val meaningfulActions: Flow<Unit> = _meaningfulActions.receiveAsFlow()

    /**
     * Cold start: reconcile the device inventory only when a token already exists.
     * - no token → [ActivationPhase.NEEDS_CODE] with no network call;
     * - `access_available` → save the config generation and go straight to [ActivationPhase.ACTIVATED];
     * - not available → stay on the code screen;
     * - network failure → the code screen, not interactive.
     */
    fun start() {
        val token = sessionStore.deviceToken()
        if (token == null) {
            _uiState.update { it.copy(phase = ActivationPhase.NEEDS_CODE) }
            return
        }
        _uiState.update { it.copy(phase = ActivationPhase.LOADING) }
        viewModelScope.launch {
            when (val result = gateway.deviceMe(token)) {
                is BackendResult.Success -> {
                    // Saved on every successful response, including when access is unavailable.
                    sessionStore.saveConfigGeneration(result.value.configGeneration)
                    if (result.value.accessAvailable) {
                        _uiState.update { it.copy(phase = ActivationPhase.ACTIVATED, backendReachable = true) }
                    } else {
                        // Token is live but access is currently unavailable: show the code screen.
                        _uiState.update { it.copy(phase = ActivationPhase.NEEDS_CODE, backendReachable = true) }
                    }
                }
                is BackendResult.Failure ->
                    _uiState.update { it.copy(phase = ActivationPhase.NEEDS_CODE, backendReachable = false) }
            }
        }
    }

    /**
     * Activate (fresh or replacing) with [code], minting a fresh idempotency key at submit. On success the device token is
     * saved ([SessionStore.saveDeviceToken]) and the flow auto-connects: fetch the `.conf` and hand it to the VPN host.
     */
    fun submitCode(code: String) {
        // Read before the ACTIVATING update below overwrites the phase; moving it after that line
        // would always yield false.
        val replacing = _uiState.value.phase == ActivationPhase.CHANGING_CODE
        // Minted per call, so a resubmit after any failure is sent under a new key, not as a retry
        // of the previous request.
        val idempotencyKey = UUID.randomUUID().toString()
        _uiState.update { it.copy(phase = ActivationPhase.ACTIVATING, codeError = null) }
        viewModelScope.launch {
            when (val result = gateway.activate(
                code = code.trim(),
                idempotencyKey = idempotencyKey,
                deviceLabel = Build.MODEL,
                osVersion = Build.VERSION.RELEASE,
            )) {
                is BackendResult.Success -> when (val out = result.value) {
                    is ActivationOutcome.Activated -> {
                        // A null token leaves the stored one in place, and autoConnect then uses
                        // whatever token is already saved.
                        out.deviceToken?.let { sessionStore.saveDeviceToken(it) }
                        _uiState.update { it.copy(phase = ActivationPhase.ACTIVATED, codeError = null, backendReachable = true) }
                        _meaningfulActions.trySend(Unit)
                        autoConnect()
                    }
                    is ActivationOutcome.Rejected ->
                        // Return to the entry mode the user came from, with a message describing the rejection.
                        _uiState.update {
                            // A typed rejection is a definite backend answer, so input stays
                            // interactive, unlike the transport failure below.
                            it.copy(phase = revealPhase(replacing), codeError = messageFor(out.reason), backendReachable = true)
                        }
                }
                is BackendResult.Failure ->
                    // Transport failure: return to the entry mode with a retry hint.
                    _uiState.update {
                        it.copy(
                            phase = revealPhase(replacing),
                            codeError = MSG_UNAVAILABLE,
                            backendReachable = false,
                        )
                    }
            }
        }
    }

    /** Open the replace-code panel. */
    fun startChangeCode() = _uiState.update { it.copy(phase = ActivationPhase.CHANGING_CODE, codeError = null) }

    /** User tapped "Connect": fetch the config and hand the `.conf` to the VPN host. */
    fun onConnectClicked() {
        // Each tap starts its own fetch; overlapping taps are not merged and each may emit a
        // connect command.
        viewModelScope.launch { autoConnect() }
    }

    /** The OS VPN consent dialog was cancelled/denied: surface a hint instead. Does not change [ActivationPhase]. */
    fun onPermissionDenied() = _uiState.update { it.copy(permissionDenied = true) }

    /** User tapped "Disconnect": forward to the VPN host. */
    fun onDisconnectClicked() {
        // Dropped if the VPN host is not collecting commands at that moment.
        _commands.tryEmit(VpnCommand.RequestDisconnect)
    }

    /** VPN state observed by the VPN host. */
    fun onVpnStatus(status: VpnStatus) = _uiState.update { it.copy(connection = status) }

    /**
     * The auto-connect path shared by a fresh activation and [onConnectClicked]: resolve the token, fetch the config and emit
     * the body for the VPN host. A failure sets [VpnStatus.ERROR].
     */
    private suspend fun autoConnect() {
        // Reset any prior "system permission denied" signal so a fresh attempt shows a clean state.
        _uiState.update { it.copy(permissionDenied = false) }
        // With no stored token this returns silently: status is left as it was, and only the
        // permission flag has been reset.
        val token = sessionStore.deviceToken() ?: return
        when (val cfg = gateway.deviceConfig(token)) {
            is BackendResult.Success -> _commands.tryEmit(VpnCommand.RequestConnect(cfg.value))
            is BackendResult.Failure -> _uiState.update { it.copy(connection = VpnStatus.ERROR, backendReachable = false) }
        }
    }

    /**
     * Where to return after a failed submit, given which entry mode the user was in. A first code entry (`NEEDS_CODE`)
     * re-shows the full code screen; a deliberate change (`CHANGING_CODE`) goes back to the replacement panel. Shared by
     * every failed-submit branch so they stay consistent.
     */
    private fun revealPhase(replacing: Boolean): ActivationPhase =
        if (replacing) ActivationPhase.CHANGING_CODE else ActivationPhase.NEEDS_CODE

    /** User message for a typed rejection, describing the problem. */
    private fun messageFor(reason: ActivationReason): String = when (reason) {
        ActivationReason.INVALID_CODE -> "Неверный код"
        ActivationReason.NO_FREE_SLOTS -> "Нет свободных слотов"
        ActivationReason.NO_ACTIVE_SUBSCRIPTION -> "Нет активного доступа"
        // The when has no else branch, so adding a new reason fails compilation until it is mapped
        // here.
        ActivationReason.PROVISIONING_UNAVAILABLE,
        ActivationReason.UNKNOWN,
        -> MSG_UNAVAILABLE
    }

    private companion object {
        /** Retry hint for a failed activation. */
        internal const val MSG_UNAVAILABLE =
            "Не удалось активировать, попробуйте ещё раз"
    }
}
