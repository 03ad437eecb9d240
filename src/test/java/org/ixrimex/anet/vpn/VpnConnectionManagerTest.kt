/*
 * Drives VpnConnectionManager under Robolectric with ShadowVpnBuilder, comparing the status
 * broadcasts the service sends with the manager's own status flow. The manager registers when it
 * is created. run() clears the recorded broadcasts, runs the action, lets VpnHost run the started
 * services and idles the main looper so broadcasts are delivered before they are read.
 */
package org.ixrimex.anet.vpn

import android.content.Intent
import android.os.Looper
import org.ixrimex.anet.ShadowVpnBuilder
import org.ixrimex.anet.VpnHost
import org.ixrimex.anet.vpn.VpnStatus.CONNECTED
import org.ixrimex.anet.vpn.VpnStatus.CONNECTING
import org.ixrimex.anet.vpn.VpnStatus.DISCONNECTED
import org.ixrimex.anet.vpn.VpnStatus.ERROR
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVpnBuilder::class])
class VpnConnectionManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = VpnHost()
    private val manager = VpnConnectionManager(app).apply { register() }

    /** The statuses the service reports for [action]; then the manager's own. */
    private fun run(action: VpnConnectionManager.() -> Unit): Pair<List<VpnStatus>, VpnStatus> {
        shadowOf(app).clearBroadcastIntents()
        manager.action()
        host.runServices()
        shadowOf(Looper.getMainLooper()).idle()
        // Each broadcast's EXTRA_STATUS goes through VpnStatus.valueOf, and the !! fails the test
        // if a broadcast lacks it.
        return shadowOf(app).broadcastIntents.map { VpnStatus.valueOf(it.getStringExtra(AnetVpnService.EXTRA_STATUS)!!) } to
            manager.status.value
    }

    @Test
    fun statusFollowsConnectDisconnectAndFailures() {
        assertEquals(DISCONNECTED, manager.status.value)
        // A null prepare result means VPN consent is already granted; the Intent() set at 195
        // means consent is still needed, and that attempt ends in ERROR.
        ShadowVpnService.setPrepareResult(null)
        assertEquals(listOf(CONNECTING, CONNECTED) to CONNECTED, run { connect(VpnConfigTest.CONFIG) })
        // The running packet engine carries the peer endpoint parsed from CONFIG.
        assertEquals("vpn.example.com:51820", PacketEngine.running!!.second.endpoint)
        assertEquals(listOf(DISCONNECTED) to DISCONNECTED, run { disconnect() })
        assertEquals(null, PacketEngine.running)
        // A config with no peer section fails parsing in the service, giving CONNECTING and then
        // ERROR.
        assertEquals(listOf(CONNECTING, ERROR) to ERROR, run { connect("[Interface]\nAddress = 10.8.0.2/32") })
        // Tearing down a failed attempt keeps its error shown.
        assertEquals(emptyList<VpnStatus>() to ERROR, run { disconnect() })
        ShadowVpnService.setPrepareResult(Intent())
        assertEquals(listOf(CONNECTING, ERROR) to ERROR, run { connect(VpnConfigTest.CONFIG) })
        ShadowVpnService.setPrepareResult(null)
        // Once unregistered, the manager no longer follows the broadcasts, so it stays at ERROR
        // while the service reports CONNECTED.
        manager.unregister()
        assertEquals(listOf(CONNECTING, CONNECTED) to ERROR, run { connect(VpnConfigTest.CONFIG) })
    }
}
