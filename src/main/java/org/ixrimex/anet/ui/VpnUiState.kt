package org.ixrimex.anet.ui

import org.ixrimex.anet.vpn.VpnStatus

/**
 * Defaults describe startup: loading, no code error, disconnected, backend assumed reachable.
 */
data class VpnUiState(
    val phase: ActivationPhase = ActivationPhase.LOADING,
    val codeError: String? = null,
    val connection: VpnStatus = VpnStatus.DISCONNECTED,
    // False while the backend cannot be reached.
    val backendReachable: Boolean = true,
    // Set when the VPN permission request has been declined.
    val permissionDenied: Boolean = false,
)
