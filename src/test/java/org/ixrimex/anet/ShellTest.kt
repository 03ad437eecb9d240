package org.ixrimex.anet

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.net.URI
import java.util.concurrent.TimeUnit
import org.ixrimex.anet.stub.backend.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf

/** ShellActivity under Robolectric against the backend stand-in on BuildConfig.BACKEND_BASE_URL. */
abstract class ShellTest {
    val backend = BackendStandIn(URI(BuildConfig.BACKEND_BASE_URL).port).start()

    @get:Rule
    val compose = createAndroidComposeRule<ShellActivity>()

    @After
    fun stopBackend() = backend.stop()

    /** Lets the HTTP calls in flight come back and the UI settle. */
    fun settle() = repeat(8) {
        Thread.sleep(150)
        compose.waitForIdle()
    }

    /** Lets [seconds] pass on the main looper (polling, delays), then settles. */
    fun pass(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        settle()
    }

    fun tap(text: String) {
        compose.onNodeWithText(text).performClick()
        settle()
    }

    fun type(label: String, value: String) {
        compose.onNodeWithText(label).performTextInput(value)
        settle()
    }

    fun shows(text: String) = compose.onNodeWithText(text).assertExists()
}
