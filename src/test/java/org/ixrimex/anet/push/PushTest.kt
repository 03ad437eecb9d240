/*
 * Tests the push pipeline: token registration from AnetMessagingService, notifications posted from
 * incoming data messages, routing of a tapped notification into ShellActivity, and the one-time
 * notification permission prompt. Two Robolectric shadows make Play services report as available
 * and make FirebaseMessaging return the fixed token "fcm-current", so the token path needs no
 * network. A BackendStandIn listens on the port of BuildConfig.BACKEND_BASE_URL, where the app's
 * own client reaches it, and the tests read registered push tokens back from it. The last tests
 * drive PushChannels, PushCallbackDispatcher and PushPermissionCoordinator directly, with lambdas
 * in place of the platform.
 */
package org.ixrimex.anet.push

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.ixrimex.anet.BuildConfig
import org.ixrimex.anet.ShellActivity
import org.ixrimex.anet.data.ActivationOutcome
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.PrefsSessionStore
import org.ixrimex.anet.data.OtpVerifyOutcome
import org.ixrimex.anet.stub.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Test host: Google Play services are present. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    /**
     * Reports success for any context, so code that checks for Play services goes on as on a
     * device that has them.
     */
    @Implementation fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
}

/** Test host: the token Google's servers would hand out (they can't be reached here). */
@Implements(FirebaseMessaging::class)
class TokenServer {
    /**
     * An already-completed task, so listeners get "fcm-current" at once.
     */
    @Implementation fun getToken(): Task<String> = Tasks.forResult("fcm-current")
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class, TokenServer::class])
class PushTest {
    private val backend = BackendStandIn(URI(BuildConfig.BACKEND_BASE_URL).port).start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val store = PrefsSessionStore(app)
    private val service = Robolectric.setupService(AnetMessagingService::class.java)
    /**
     * A getter, so each read returns the notifications posted up to that moment.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Polls up to 40 times with 100 ms sleeps, about four seconds in all; it never fails by
     * itself, and the assertion after it does.
     */
    private fun until(done: () -> Boolean) = repeat(40) { if (!done()) Thread.sleep(100) }

    private fun <T> BackendResult<T>.value() = (this as BackendResult.Success).value

    /** A device activated with the stand-in on an owner's trial; returns its device token. */
    private fun activatedDevice(): String = runBlocking {
        val api = BackendClient.create(BuildConfig.BACKEND_BASE_URL)
        api.ownerRequestOtp("push@example.com")
        val owner = api.ownerVerifyOtp("push@example.com", backend.lastOtp("push@example.com")!!).value() as OtpVerifyOutcome.Verified
        api.ownerActivateTrial(owner.accessToken)
        val code = api.ownerCabinetSummary(owner.accessToken).value().code.value
        (api.activate(code, "push-key", "Test", "15").value() as ActivationOutcome.Activated).deviceToken!!
    }

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender").apply { data.forEach { addData(it.first, it.second) } }.build()

    /**
     * The first-launch screen is marked as shown before launching, so the activity opens straight
     * on its tabs.
     */
    private fun launch(intent: Intent = Intent(app, ShellActivity::class.java)): ActivityScenario<ShellActivity> {
        store.markFirstLaunchShown()
        return ActivityScenario.launch<ShellActivity>(intent).also { settle() }
    }

    /**
     * Six rounds of a 150 ms sleep followed by a wait for Compose to be idle give background
     * backend calls time to finish and the UI time to recompose.
     */
    private fun settle() = repeat(6) { Thread.sleep(150); compose.waitForIdle() }

    private fun sendSupportMessage() {
        compose.onNodeWithText("Сообщение").performTextInput("Hi")
        compose.onNodeWithText("Отправить").performClick()
        settle()
    }

    @Test
    fun aNewTokenIsRegisteredForTheStoredDeviceAndNotWithoutOne() {
        val device = activatedDevice()
        store.saveDeviceToken(device)
        // With a device token stored, a new FCM token is sent to the backend for that device.
        service.onNewToken("fcm-1")
        until { backend.pushToken(device) != null }
        assertEquals("fcm-1", backend.pushToken(device))
        store.clearDeviceToken()
        service.onNewToken("fcm-2")
        // There is no event to wait for when nothing should be sent, so a fixed wait is used
        // before checking that "fcm-1" is still registered.
        Thread.sleep(500)
        assertEquals("fcm-1", backend.pushToken(device))
    }

    @Test
    fun aMessageWithTitleAndBodyIsPostedOnItsChannelAndNoneWithoutEither() {
        // Granted up front so that posting is not held back by the runtime notification
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(message("title" to "Ответ", "body" to "Готово", "channel" to "support"))
        service.onMessageReceived(message("title" to "Без текста", "channel" to "access"))
        service.onMessageReceived(message("body" to "Без заголовка"))
        // Only the message with both a title and a body is posted, on the channel it named; the
        // other two produce nothing.
        assertEquals(listOf("support" to "Ответ"), posted.map { it.channelId to it.extras.getString(Notification.EXTRA_TITLE) })
    }

    @Test
    fun aTappedSupportNotificationOpensTheSupportTab() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(message("title" to "Ответ", "body" to "Готово", "channel" to "support"))
        // The intent saved in the notification's pending intent launches the activity as a tap
        // would, and the support tab's text must show.
        launch(shadowOf(posted.single().contentIntent).savedIntent)
        compose.onNodeWithText("Напишите нам, если что-то не работает").assertExists()
    }

    @Test
    fun anUnknownRouteOpensTheDefaultTab() {
        // An unknown route value falls back to the default tab, the one with the activation code
        // field.
        launch(Intent(app, ShellActivity::class.java).putExtra(ShellActivity.EXTRA_INITIAL_ROUTE, "nowhere"))
        compose.onNodeWithText("Код активации").assertExists()
    }

    @Test
    fun afterAMeaningfulActionThePermissionIsAskedOnceAndNeverAgain() {
        val scenario = launch()
        compose.onNodeWithText("Поддержка").performClick()
        sendSupportMessage()
        lateinit var activity: ShellActivity
        scenario.onActivity { activity = it }
        // Sending a support message counts as a meaningful action and asks for exactly the
        // notification permission.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        sendSupportMessage()
        // The second message makes no new request: the last request is still the same object.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun whenThePermissionIsGrantedTheCurrentTokenIsRegistered() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val device = activatedDevice()
        store.saveDeviceToken(device)
        val scenario = launch()
        compose.onNodeWithText("Поддержка").performClick()
        sendSupportMessage()
        until { backend.pushToken(device) != null }
        assertEquals("fcm-current", backend.pushToken(device))
        // When the permission is already granted, the action registers the current token
        // "fcm-current" and asks for no permission.
        scenario.onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
    }

    @Test
    fun channelsResolveToSupportAccessOrDeviceAndOnlySupportOpensSupport() {
        // Any channel other than support or access, null included, resolves to device.
        assertEquals(listOf("support", "access", "device", "device"),
            listOf("support", "access", "promo", null).map(PushChannels::resolve))
        assertEquals(listOf(true, false), listOf("support", "access").map { PushNotificationSpec.create("t", "b", it)!!.opensSupport })
        // A spec with no title is not created at all.
        assertNull(PushNotificationSpec.create(null, "b", "support"))
    }

    @Test
    fun theDispatcherDoesNothingWithoutPlayServices() {
        var available = false
        val seen = mutableListOf<Any>()
        // The first lambda reports availability; the other two receive tokens and notification
        // specs, both recorded in seen.
        val dispatcher = PushCallbackDispatcher({ available }, { seen += it }, { seen += it })
        dispatcher.onNewToken("t")
        // The reader throws if it is invoked, which proves that no message is read while Play
        // services are unavailable.
        dispatcher.onMessageReceived { error("read while unavailable") }
        assertEquals(emptyList<Any>(), seen)
        available = true
        dispatcher.onNewToken("t")
        dispatcher.onMessageReceived { null }
        dispatcher.onMessageReceived { PushNotificationSpec.create("t", "b", null) }
        // A null spec is dropped, and a null channel becomes "device" with opensSupport false.
        assertEquals(listOf("t", PushNotificationSpec("t", "b", "device", false)), seen)
    }

    @Test
    fun theCoordinatorPromptsOnceOnlyAndRegistersWhileGranted() {
        var granted = false
        val calls = mutableListOf<String>()
        val coordinator = PushPermissionCoordinator(store, { true }, { granted }, { calls += "prompt" }, { calls += "register" })
        // With its second argument false, this coordinator neither prompts nor registers.
        PushPermissionCoordinator(store, { false }, { granted }, { calls += "prompt" }, { calls += "register" }).onMeaningfulAction()
        repeat(2) { coordinator.onMeaningfulAction() }
        granted = true
        repeat(2) { coordinator.onMeaningfulAction() }
        // Two actions before the grant give a single prompt; after the grant each action
        // registers.
        assertEquals(listOf("prompt", "register", "register"), calls)
    }
}
