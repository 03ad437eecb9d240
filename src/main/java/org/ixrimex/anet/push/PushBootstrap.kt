/*
 * Starts push setup in a fixed order. If push is unavailable it does nothing; otherwise it
 * initializes Firebase and then creates the notification channels.
 */
package org.ixrimex.anet.push

class PushBootstrap(
    private val isAvailable: () -> Boolean,
    private val initializeFirebase: () -> Unit,
    private val createChannels: () -> Unit,
) {
    fun start() {
        if (!isAvailable()) return
        initializeFirebase()
        createChannels()
    }
}
