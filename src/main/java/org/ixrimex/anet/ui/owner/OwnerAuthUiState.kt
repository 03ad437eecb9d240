package org.ixrimex.anet.ui.owner

/**
 * The owner sign-in screen's view state.
 */
data class OwnerAuthUiState(
    val phase: OwnerPhase = OwnerPhase.EMAIL,
    val email: String = "",
    val isNewAccount: Boolean = false,
    val emailError: String? = null,
    val codeError: String? = null,
    val consentError: String? = null,
    val backendReachable: Boolean = true,
)
