/*
 * Drives the owner cabinet screen: it reads the owner token from sessionStore, calls the gateway
 * and publishes a single CabinetUiState through uiState. Each public entry point returns at once
 * when no token is stored, leaving the state as it was. Device deletion, autorenewal changes and
 * trial activation run in viewModelScope and rebuild the whole state through fetch when they
 * succeed. The flow starts as Loading and makes no request until load or one of the actions runs.
 */
package org.ixrimex.anet.ui.cabinet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.SessionStore

class CabinetViewModel(
    private val gateway: BackendGateway,
    private val sessionStore: SessionStore,
) : ViewModel() {

    /**
     * Loading is the first value, so observers see a loading screen until the first fetch
     * completes.
     */
    private val _uiState = MutableStateFlow<CabinetUiState>(CabinetUiState.Loading)
    val uiState: StateFlow<CabinetUiState> = _uiState.asStateFlow()

    fun load() {
        val token = sessionStore.ownerToken() ?: return
        // Set before launching so a retry from Error shows Loading at once; earlier launches are
        // not cancelled, so with overlapping calls the state is whichever fetch finishes last.
        _uiState.value = CabinetUiState.Loading
        viewModelScope.launch { _uiState.value = fetch(token) }
    }

    fun retry() = load()

    fun deleteDevice(deviceId: String) {
        val token = sessionStore.ownerToken() ?: return
        viewModelScope.launch {
            // On success the data is fetched again without going back to Loading, so the old list
            // stays on screen until the new state arrives. A failure only sets actionError on a
            // Loaded state and leaves any other state unchanged.
            when (gateway.ownerDeleteDevice(token, deviceId)) {
                is BackendResult.Success -> _uiState.value = fetch(token)
                is BackendResult.Failure ->
                    _uiState.update { state ->
                        if (state is CabinetUiState.Loaded)
                            state.copy(actionError = "Не удалось удалить устройство")
                        else state
                    }
            }
        }
    }

    /**
     * Cancel and resume share token lookup, refetch and failure handling through
     * changeAutorenewal.
     */
    fun cancelAutorenewal() = changeAutorenewal { gateway.ownerCancelAutorenewal(it) }

    fun resumeAutorenewal() = changeAutorenewal { gateway.ownerResumeAutorenewal(it) }

    fun activateTrial() {
        val token = sessionStore.ownerToken() ?: return
        viewModelScope.launch {
            // Handled like deleteDevice, with its own failure message.
            when (gateway.ownerActivateTrial(token)) {
                is BackendResult.Success -> _uiState.value = fetch(token)
                is BackendResult.Failure ->
                    _uiState.update { state ->
                        if (state is CabinetUiState.Loaded)
                            state.copy(actionError = "Не удалось начать пробный период")
                        else state
                    }
            }
        }
    }

    /**
     * The gateway call comes in as a suspend lambda that receives the owner token.
     */
    private fun changeAutorenewal(action: suspend (String) -> BackendResult<Unit>) {
        val token = sessionStore.ownerToken() ?: return
        viewModelScope.launch {
            when (action(token)) {
                is BackendResult.Success -> _uiState.value = fetch(token)
                is BackendResult.Failure ->
                    _uiState.update { state ->
                        if (state is CabinetUiState.Loaded)
                            state.copy(actionError = "Не удалось изменить автопродление")
                        else state
                    }
            }
        }
    }

    /**
     * Summary and devices are requested one after the other, and devices is requested even if the
     * summary call failed.
     */
    private suspend fun fetch(token: String): CabinetUiState {
        val summary = gateway.ownerCabinetSummary(token)
        val devices = gateway.ownerDevices(token)
        return if (summary is BackendResult.Success && devices is BackendResult.Success) {
            // A missing stored email becomes an empty string rather than blocking the Loaded
            // state.
            CabinetUiState.Loaded(
                email = sessionStore.ownerEmail().orEmpty(),
                summary = summary.value,
                devices = devices.value,
            )
        } else {
            // A failure of either request gives the same Error, so the screen cannot tell which
            // one failed.
            CabinetUiState.Error(true)
        }
    }
}
