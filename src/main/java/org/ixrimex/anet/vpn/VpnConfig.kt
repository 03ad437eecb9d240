/*
 * Parses INI-like tunnel text. parse first groups "key = value" lines under lower-cased section
 * names. It then reads the interface addresses, DNS servers and MTU, and the peer's key, endpoint
 * and allowed IPs. prefix and address check each entry, and anything malformed throws
 * IllegalArgumentException.
 */
package org.ixrimex.anet.vpn

import java.net.InetAddress

/** Конфигурация туннеля из текста `.conf`, который отдаёт `device/config`. */
data class VpnConfig(
    val addresses: List<IpPrefix>,
    val dnsServers: List<InetAddress>,
    val mtu: Int?,
    val peer: Peer,
) {
    data class IpPrefix(val address: InetAddress, val prefixLength: Int)

    data class Peer(val publicKey: String, val endpoint: String, val allowedIps: List<IpPrefix>)

    companion object {
        /** Throws [IllegalArgumentException] for a missing section or key, or a bad address. */
        fun parse(text: String): VpnConfig {
            val sections = mutableMapOf<String, MutableMap<String, String>>()
            var current: MutableMap<String, String>? = null
            for (raw in text.lines()) {
                // Everything after # is dropped, so no value can contain #.
                val line = raw.substringBefore('#').trim()
                if (line.isEmpty()) continue
                if (line.startsWith("[") && line.endsWith("]")) {
                    // A repeated header reuses the same map, so several [Peer] blocks merge into
                    // one and a later duplicate key overwrites the earlier one.
                    current = sections.getOrPut(line.substring(1, line.length - 1).trim().lowercase()) { mutableMapOf() }
                    continue
                }
                // A line without = gives an empty key and fails the require, as does a key line
                // before the first header. substringAfter splits at the first =, so "PublicKey =
                // ab=" keeps the value "ab=".
                val key = line.substringBefore('=', "").trim()
                require(current != null && key.isNotEmpty()) { "Bad line: $line" }
                current[key.lowercase()] = line.substringAfter('=').trim()
            }
            val iface = requireNotNull(sections["interface"]) { "No [Interface] section" }
            val peer = requireNotNull(sections["peer"]) { "No [Peer] section" }
            return VpnConfig(
                addresses = list(iface, "address").map(::prefix),
                dnsServers = iface["dns"]?.let { dns -> dns.split(',').map { address(it.trim()) } }.orEmpty(),
                mtu = iface["mtu"]?.let { requireNotNull(it.toIntOrNull()) { "Bad MTU: $it" } },
                peer = Peer(
                    publicKey = requireNotNull(peer["publickey"]) { "No PublicKey" },
                    endpoint = requireNotNull(peer["endpoint"]) { "No Endpoint" },
                    allowedIps = list(peer, "allowedips").map(::prefix),
                ),
            )
        }

        /**
         * The key must exist, but empty items are dropped: "a, ,b" gives two entries, and an empty
         * value gives an empty list.
         */
        private fun list(section: Map<String, String>, key: String): List<String> =
            requireNotNull(section[key]) { "No $key" }.split(',').map { it.trim() }.filter { it.isNotEmpty() }

        private fun prefix(value: String): IpPrefix {
            val address = address(value.substringBefore('/'))
            val max = if (address.address.size == 4) 32 else 128
            val length = if ('/' in value) value.substringAfter('/').toIntOrNull() else max
            require(length != null && length in 0..max) { "Bad prefix: $value" }
            return IpPrefix(address, length)
        }

        // Only numeric addresses are accepted, so no name is ever looked up.
        private fun address(value: String): InetAddress {
            // && binds tighter than ||, so this accepts four dot-separated digit groups, or hex
            // digits and colons that contain a colon. "1.2.3" fails here.
            require(value.matches(Regex("[0-9.]+")) && value.split('.').size == 4 || value.matches(Regex("[0-9a-fA-F:]+")) && ':' in value) {
                "Bad address: $value"
            }
            // Any failure from getByName is rethrown as IllegalArgumentException, so callers of
            // parse see the single exception type it documents.
            return runCatching { InetAddress.getByName(value) }.getOrElse { throw IllegalArgumentException("Bad address: $value") }
        }
    }
}
