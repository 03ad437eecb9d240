/*
 * Models the cabinet screen as one of three states: loading, a failed load, or loaded summary and
 * device data.
 */
package org.ixrimex.anet.ui.cabinet

import org.ixrimex.anet.data.CabinetDevice
import org.ixrimex.anet.data.CabinetSummary

sealed interface CabinetUiState {
    data object Loading : CabinetUiState

    data class Error(val offline: Boolean) : CabinetUiState

    /**
     * actionError defaults to null, so Loaded carries no error text unless one is passed.
     */
    data class Loaded(
        val email: String,
        val summary: CabinetSummary,
        val devices: List<CabinetDevice>,
        val actionError: String? = null,
    ) : CabinetUiState
}
