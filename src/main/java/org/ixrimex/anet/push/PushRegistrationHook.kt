/*
 * Sends Firebase push tokens to the backend together with the stored device token. Both entry
 * points check availability again, and registerCurrentToken fetches the current token and passes
 * it through onNewToken.
 */
package org.ixrimex.anet.push

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.ixrimex.anet.BuildConfig
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.PrefsSessionStore

object PushRegistrationHook {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun onNewToken(context: Context, token: String) {
        val appContext = context.applicationContext
        if (!PushAvailability.forContext(appContext).isAvailable) return

        // If no device token is stored, the push token is not sent.
        val deviceToken = PrefsSessionStore(appContext).deviceToken() ?: return
        // Runs fire-and-forget on IO; SupervisorJob keeps one failed registration from cancelling
        // the shared scope.
        scope.launch {
            BackendClient
                .create(BuildConfig.BACKEND_BASE_URL)
                .registerPushToken(token, deviceToken)
        }
    }

    fun registerCurrentToken(context: Context) {
        val appContext = context.applicationContext
        if (!PushAvailability.forContext(appContext).isAvailable) return

        // Only success is handled; if fetching the token fails, nothing is registered.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            onNewToken(appContext, token)
        }
    }
}
