/*
 * Checks push availability before any token registration or notification post is carried out.
 */
package org.ixrimex.anet.push

class PushCallbackDispatcher(
    private val isAvailable: () -> Boolean,
    private val registerToken: (String) -> Unit,
    private val postNotification: (PushNotificationSpec) -> Unit,
) {
    fun onNewToken(token: String) {
        if (!isAvailable()) return
        registerToken(token)
    }

    fun onMessageReceived(readMessage: () -> PushNotificationSpec?) {
        if (!isAvailable()) return
        // The message is read only after the availability check passes. A null spec drops the
        // message without posting anything.
        val notification = readMessage() ?: return
        postNotification(notification)
    }
}
