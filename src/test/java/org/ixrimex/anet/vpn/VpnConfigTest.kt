/*
 * Checks VpnConfig.parse on an INI-like text with [Interface] and [Peer] sections. One test reads
 * back the addresses, DNS servers, MTU and peer; the other expects IllegalArgumentException for
 * each malformed variant. CONFIG is shared with VpnConnectionManagerTest.
 */
package org.ixrimex.anet.vpn

import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class VpnConfigTest {
    @Test
    fun parsesBothSections() {
        val config = VpnConfig.parse(CONFIG)
        // fd00::2 has no suffix in CONFIG yet is expected as a /128 prefix, so a bare address gets
        // its full length.
        fun prefix(address: String, length: Int) = VpnConfig.IpPrefix(InetAddress.getByName(address), length)
        assertEquals(listOf(prefix("10.8.0.2", 32), prefix("fd00::2", 128)), config.addresses)
        assertEquals(listOf(InetAddress.getByName("10.8.0.1"), InetAddress.getByName("10.8.0.9")), config.dnsServers)
        assertEquals(1420, config.mtu)
        // The key and the host:port endpoint are kept as the strings given; the endpoint is not
        // resolved.
        assertEquals(VpnConfig.Peer("cGVlcg==", "vpn.example.com:51820", listOf(prefix("0.0.0.0", 0), prefix("::", 0))), config.peer)
    }

    @Test
    fun rejectsMissingSectionsKeysAndBadAddresses() {
        // The variants are: no peer section, no interface header, a commented-out Endpoint, an
        // unknown key, a key line before the first header, an octet of 300, a /33 on IPv4,
        // hostnames as address and as DNS, and a non-numeric MTU.
        val bad = listOf(
            CONFIG.substringBefore("[Peer]"),
            CONFIG.substringAfter("MTU = 1420"),
            CONFIG.replace("Endpoint", "#"),
            CONFIG.replace("AllowedIPs", "Allowed"),
            "Address = 10.8.0.2/32\n$CONFIG",
            CONFIG.replace("10.8.0.2/32", "10.8.0.300/32"),
            CONFIG.replace("10.8.0.2/32", "10.8.0.2/33"),
            CONFIG.replace("10.8.0.2/32", "vpn.example.com"),
            CONFIG.replace("10.8.0.9", "dns.example.com"),
            CONFIG.replace("1420", "big"),
        )
        // The bad text is the assertion message, so a failure names the variant that parsed.
        bad.forEach { assertThrows(it, IllegalArgumentException::class.java) { VpnConfig.parse(it) } }
    }

    companion object {
        val CONFIG = """
            [Interface]
            PrivateKey = a2V5
            Address = 10.8.0.2/32, fd00::2
            DNS = 10.8.0.1, 10.8.0.9
            MTU = 1420

            # the server
            [Peer]
            PublicKey = cGVlcg==
            Endpoint = vpn.example.com:51820
            AllowedIPs = 0.0.0.0/0, ::/0
        """.trimIndent()
    }
}
