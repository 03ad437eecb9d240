/*
 * Forwards each VPN status to the VPN view model and, on ERROR, also disconnects.
 */
package org.ixrimex.anet

import kotlinx.coroutines.flow.FlowCollector
import org.ixrimex.anet.vpn.VpnStatus

internal class VpnStatusCollector(
    private val activity: ShellActivity,
) : FlowCollector<VpnStatus> {
    override suspend fun emit(value: VpnStatus) {
        activity.vpnViewModel.onVpnStatus(value)
        // The view model receives ERROR before the disconnect is issued.
        if (value == VpnStatus.ERROR) {
            activity.vpnManager.disconnect()
        }
    }
}
