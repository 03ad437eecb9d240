/*
 * Holds the content of one notification to post and builds it from payload fields that may be
 * missing. While building, it resolves the channel and decides whether a tap opens support.
 */
package org.ixrimex.anet.push

data class PushNotificationSpec(
    val title: String,
    val body: String,
    val channelId: String,
    val opensSupport: Boolean,
) {
    companion object {
        fun create(
            title: String?,
            body: String?,
            requestedChannel: String?,
        ): PushNotificationSpec? {
            // A missing title or body yields null, so no notification is posted.
            if (title == null || body == null) return null

            // For example, requestedChannel "promo" resolves to DEVICE, so opensSupport is false;
            // only a resolved SUPPORT channel sets it.
            val channelId = PushChannels.resolve(requestedChannel)
            return PushNotificationSpec(
                title = title,
                body = body,
                channelId = channelId,
                opensSupport = channelId == PushChannels.SUPPORT,
            )
        }
    }
}
