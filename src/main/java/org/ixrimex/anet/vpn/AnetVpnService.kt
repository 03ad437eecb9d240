/*
 * Runs the tunnel in response to connect and disconnect intents. connect parses the config, builds
 * the interface with its addresses, routes, DNS, MTU and allowed apps, and hands the descriptor to
 * PacketEngine. `tunnel` holds that descriptor, and stopTunnel stops the engine and closes it.
 * Each status change is broadcast only to this package, with the VpnStatus name as an extra.
 */
package org.ixrimex.anet.vpn

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor

/**
 * VPN-сервис приложения: разбирает конфигурацию, поднимает интерфейс через [VpnService.Builder]
 * с раздельным туннелем из [PrefsAllowedAppsStore] и отдаёт его движку пакетов.
 */
class AnetVpnService : VpnService() {
    private var tunnel: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CONNECT -> connect(intent.getStringExtra(EXTRA_CONFIG).orEmpty())
            ACTION_DISCONNECT -> {
                // After a failed attempt there is no tunnel to stop, and its error status stays shown.
                if (tunnel != null) report(VpnStatus.DISCONNECTED)
                stopTunnel()
                stopSelf()
            }
        }
        // If the system kills the service, it is not restarted, and it stays down until the next
        // connect intent.
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        stopTunnel()
        report(VpnStatus.DISCONNECTED)
        stopSelf()
    }

    override fun onDestroy() {
        stopTunnel()
        super.onDestroy()
    }

    private fun connect(text: String) {
        report(VpnStatus.CONNECTING)
        // Any earlier tunnel is torn down first, so a repeated connect replaces it instead of
        // leaving two.
        stopTunnel()
        val established = runCatching {
            val config = VpnConfig.parse(text)
            val builder = Builder().setSession(SESSION_NAME)
            config.addresses.forEach { builder.addAddress(it.address, it.prefixLength) }
            config.peer.allowedIps.forEach { builder.addRoute(it.address, it.prefixLength) }
            config.dnsServers.forEach { builder.addDnsServer(it) }
            config.mtu?.let { builder.setMtu(it) }
            PrefsAllowedAppsStore(this).read().forEach { builder.addAllowedApplication(it) }
            // establish returns null when the app is not prepared for VPN. runCatching catches
            // exceptions from parsing or the builder, such as an allowed package that is no longer
            // installed. Each of these cases ends with tunnel null and an ERROR status.
            builder.establish()?.also { PacketEngine.start(it, config.peer) }
        }.getOrNull()
        tunnel = established
        report(if (established != null) VpnStatus.CONNECTED else VpnStatus.ERROR)
    }

    private fun stopTunnel() {
        tunnel?.let {
            PacketEngine.stop()
            it.close()
        }
        tunnel = null
    }

    private fun report(status: VpnStatus) {
        sendBroadcast(Intent(ACTION_STATUS).setPackage(packageName).putExtra(EXTRA_STATUS, status.name))
    }

    companion object {
        const val ACTION_CONNECT = "org.ixrimex.anet.vpn.CONNECT"
        const val ACTION_DISCONNECT = "org.ixrimex.anet.vpn.DISCONNECT"
        const val ACTION_STATUS = "org.ixrimex.anet.vpn.STATUS"
        const val EXTRA_CONFIG = "config"
        const val EXTRA_STATUS = "status"
        const val SESSION_NAME = "ANet"
    }
}
