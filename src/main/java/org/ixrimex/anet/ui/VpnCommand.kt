/*
 * Requests for the VPN: disconnect, or connect with a config string.
 */
package org.ixrimex.anet.ui

sealed interface VpnCommand {
    data object RequestDisconnect : VpnCommand
    data class RequestConnect(val config: String) : VpnCommand
}
