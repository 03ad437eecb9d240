/*
 * Names the activation stages; a fresh VpnUiState starts in LOADING.
 */
package org.ixrimex.anet.ui

enum class ActivationPhase {
    LOADING,
    NEEDS_CODE,
    ACTIVATING,
    ACTIVATED,
    CHANGING_CODE,
}
