package org.ixrimex.anet.ui.support

import org.ixrimex.anet.ui.ActivationPhase
import org.ixrimex.anet.vpn.VpnStatus

// Sanitized context the client may include with a support message: device/app version plus an
// activation/vpn state summary. Never raw server/config/keys.
object SupportDiagnostics {
    fun build(
        model: String,
        androidRelease: String,
        sdkInt: Int,
        appVersion: String,
        activationPhase: ActivationPhase,
        vpnStatus: VpnStatus,
    ): Map<String, String> = buildMap {
        put("model", model)
        put("androidVersion", androidRelease)
        put("sdk", sdkInt.toString())
        put("appVersion", appVersion)
        // Enum constant names are sent as-is, so renaming a constant changes the reported value.
        put("activationState", activationPhase.name)
        put("vpnState", vpnStatus.name)
        // Only a fixed code is added on ERROR, never the underlying error text.
        if (vpnStatus == VpnStatus.ERROR) put("lastError", "connection_error")
    }
}
