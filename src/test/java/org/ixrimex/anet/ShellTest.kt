package org.ixrimex.anet

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.LegalVersions
import org.ixrimex.anet.data.OtpVerifyOutcome
import org.ixrimex.anet.stub.backend.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** ShellActivity under Robolectric against the backend stand-in on BuildConfig.BACKEND_BASE_URL. */
@Config(shadows = [ShadowVpnBuilder::class])
abstract class ShellTest {
    val vpn = VpnHost()
    val backend = BackendStandIn(URI(BuildConfig.BACKEND_BASE_URL).port).start()

    @get:Rule
    val compose = createAndroidComposeRule<ShellActivity>()

    @After
    fun stopBackend() = backend.stop()

    /** Lets the HTTP calls in flight come back and the UI settle. */
    fun settle() = repeat(8) {
        Thread.sleep(150)
        vpn.runServices()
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

    /** An owner account made on the stand-in (signed in, consents accepted, trial started): its activation code. */
    fun trialCode(email: String): String = runBlocking {
        val gateway = BackendClient.create(BuildConfig.BACKEND_BASE_URL)
        gateway.ownerRequestOtp(email)
        val verified = (gateway.ownerVerifyOtp(email, backend.lastOtp(email)!!) as BackendResult.Success).value
        val token = (verified as OtpVerifyOutcome.Verified).accessToken
        gateway.acceptLegal(token, LegalVersions("1", "1", "1"))
        gateway.ownerActivateTrial(token)
        (gateway.ownerCabinetSummary(token) as BackendResult.Success).value.code.value
    }

    fun shows(text: String) = compose.onNodeWithText(text).assertExists()
}
