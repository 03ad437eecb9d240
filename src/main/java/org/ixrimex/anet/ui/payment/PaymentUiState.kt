/*
 * Closed set of payment screen states: Ready, Submitting and AwaitingTokenization carry the
 * selection, Processing holds only flags, and Failed may have none.
 */
package org.ixrimex.anet.ui.payment

sealed interface PaymentUiState {
    data object Loading : PaymentUiState

    data class Ready(
        val selection: PaymentSelection,
        val message: String? = null,
    ) : PaymentUiState

    data class Submitting(val selection: PaymentSelection) : PaymentUiState

    data class AwaitingTokenization(val selection: PaymentSelection) : PaymentUiState

    data class Processing(
        val requiresReview: Boolean = false,
        val refreshError: Boolean = false,
    ) : PaymentUiState

    /**
     * The message is required here, unlike in Ready, where it defaults to null.
     */
    data class Failed(
        val selection: PaymentSelection?,
        val message: String,
    ) : PaymentUiState
}
