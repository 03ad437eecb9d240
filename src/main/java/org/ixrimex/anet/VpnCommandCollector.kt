/*
 * Routes VPN commands to the activity: connect requests carry their config to requestConnect, and
 * disconnects go straight to the VPN manager.
 */
package org.ixrimex.anet

import kotlinx.coroutines.flow.FlowCollector
import org.ixrimex.anet.ui.VpnCommand

internal class VpnCommandCollector(
    private val activity: ShellActivity,
) : FlowCollector<VpnCommand> {
    override suspend fun emit(value: VpnCommand) {
        when (value) {
            is VpnCommand.RequestConnect -> activity.requestConnect(value.config)
            VpnCommand.RequestDisconnect -> activity.vpnManager.disconnect()
        }
    }
}
