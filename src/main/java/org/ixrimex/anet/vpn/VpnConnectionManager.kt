/*
 * Bridges an activity and the app's VPN service. Commands go out as startService intents with
 * ACTION_CONNECT or ACTION_DISCONNECT, and ACTION_STATUS broadcasts come back through the receiver
 * into the status flow. The flow starts at DISCONNECTED and changes only while the receiver is
 * registered, so call register before connect to see the updates.
 */
package org.ixrimex.anet.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Связь активити с VPN-сервисом приложения: согласие, подключение, отключение и статус. */
class VpnConnectionManager(private val context: Context) {
    private val _status = MutableStateFlow(VpnStatus.DISCONNECTED)
    val status: StateFlow<VpnStatus> = _status.asStateFlow()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // valueOf throws on any string that is not a VpnStatus name, and a broadcast without
            // the extra leaves the status as it was.
            intent.getStringExtra(AnetVpnService.EXTRA_STATUS)?.let { _status.value = VpnStatus.valueOf(it) }
        }
    }

    /** Android's consent intent, or null once the consent is held. */
    fun prepareIntent(): Intent? = VpnService.prepare(context)

    fun connect(config: String) {
        context.startService(Intent(context, AnetVpnService::class.java).setAction(AnetVpnService.ACTION_CONNECT)
            .putExtra(AnetVpnService.EXTRA_CONFIG, config))
    }

    fun disconnect() {
        context.startService(Intent(context, AnetVpnService::class.java).setAction(AnetVpnService.ACTION_DISCONNECT))
    }

    fun register() {
        ContextCompat.registerReceiver(context, receiver, IntentFilter(AnetVpnService.ACTION_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregister() = context.unregisterReceiver(receiver)
}
