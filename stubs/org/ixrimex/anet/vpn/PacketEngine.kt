// Stand-in for the tunnel's packet engine, a device this machine lacks: it holds the established
// interface and the peer it would exchange packets with, and moves no packets.
package org.ixrimex.anet.vpn

import android.os.ParcelFileDescriptor

object PacketEngine {
    @Volatile
    var running: Pair<ParcelFileDescriptor, VpnConfig.Peer>? = null
        private set

    fun start(tunnel: ParcelFileDescriptor, peer: VpnConfig.Peer) {
        running = tunnel to peer
    }

    fun stop() {
        running = null
    }
}
