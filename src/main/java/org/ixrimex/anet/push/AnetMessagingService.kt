/*
 * Receives Firebase Cloud Messaging callbacks and passes them to a PushCallbackDispatcher. The
 * dispatcher checks Play Services availability, then registers tokens with the backend or posts
 * local notifications. A new dispatcher is built for each callback, so no state carries over
 * between calls.
 */
package org.ixrimex.anet.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AnetMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        dispatcher().onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The lambda runs only when push is available. Fields from the notification payload take
        // priority over the data keys "title", "body" and "channel".
        dispatcher().onMessageReceived {
            val notification = message.notification
            PushNotificationSpec.create(
                title = notification?.title ?: message.data["title"],
                body = notification?.body ?: message.data["body"],
                requestedChannel = notification?.channelId ?: message.data["channel"],
            )
        }
    }

    private fun dispatcher(): PushCallbackDispatcher =
        PushCallbackDispatcher(
            isAvailable = { PushAvailability.forContext(applicationContext).isAvailable },
            registerToken = { PushRegistrationHook.onNewToken(applicationContext, it) },
            postNotification = { PushNotifications.post(applicationContext, it) },
        )
}
