/*
 * Maps a requested channel name to one of three channel ids by exact match. For example, "access"
 * stays "access", while null, "Access" or any unknown name becomes DEVICE.
 */
package org.ixrimex.anet.push

object PushChannels {
    const val SUPPORT = "support"
    const val ACCESS = "access"
    const val DEVICE = "device"

    fun resolve(requested: String?): String =
        when (requested) {
            SUPPORT -> SUPPORT
            ACCESS -> ACCESS
            else -> DEVICE
        }
}
