package org.ixrimex.anet

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.LegalVersions
import org.ixrimex.anet.data.OtpVerifyOutcome
import org.ixrimex.anet.stub.backend.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.evtatia.sdk.kassa.payments.CheckoutActivity
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType

/** ShellActivity under Robolectric against the backend stand-in on BuildConfig.BACKEND_BASE_URL. */
@Config(shadows = [ShadowVpnBuilder::class])
abstract class ShellTest {
    val vpn = VpnHost()
    /** How far the stand-in's clock runs ahead of the wall clock ([pass] moves it on). */
    var skew = Duration.ZERO
    val backend = BackendStandIn(URI(BuildConfig.BACKEND_BASE_URL).port) { Instant.now().plus(skew) }.start()

    @get:Rule
    val compose = createAndroidComposeRule<ShellActivity>()

    @After
    fun stopBackend() = backend.stop()

    /**
     * The payment screen the app opened last is gone through and closed: the payments SDK's checkout
     * answers [token] (cancelled without one); a payment page it holds (browser or SDK confirmation)
     * is opened, which on the stand-in confirms the payment.
     */
    fun checkout(token: String? = null) {
        token?.let { CheckoutActivity.answerNextTokenization(it, PaymentMethodType.BANK_CARD) }
        val shell = shadowOf(compose.activity)
        val started = shell.nextStartedActivityForResult ?: error("no payment screen opened")
        (started.intent.data?.toString() ?: started.intent.getStringExtra("confirmation_url"))?.let { URI(it).toURL().readText() }
        if (started.intent.component?.className == CheckoutActivity::class.java.name) {
            val screen = shadowOf(Robolectric.buildActivity(CheckoutActivity::class.java, started.intent).setup().get())
            shell.receiveResult(started.intent, screen.resultCode, screen.resultIntent)
        }
        settle()
    }

    /** Lets the HTTP calls in flight come back and the UI settle. */
    fun settle() = repeat(8) {
        Thread.sleep(150)
        vpn.runServices()
        compose.waitForIdle()
    }

    /** Lets [seconds] pass on the main looper (polling, delays) and the stand-in's clock, then settles. */
    fun pass(seconds: Long) {
        skew = skew.plusSeconds(seconds)
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        settle()
    }

    /** Taps the node with [text]; where several show it, the last (an open dialog's). */
    fun tap(text: String) {
        compose.onAllNodesWithText(text).onLast().inView().performClick()
        settle()
    }

    /** A node in a scrolling column is scrolled into view first, as a user would: a click outside the window does nothing. */
    private fun SemanticsNodeInteraction.inView() = apply {
        if (hasAnyAncestor(hasScrollAction()).matches(fetchSemanticsNode())) performScrollTo()
    }

    /** Enters [value] into the field with [label], in place of what it held. */
    fun type(label: String, value: String) {
        compose.onNodeWithText(label).performTextReplacement(value)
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

    /** Taps the checkbox beside [label]. */
    fun check(label: String) {
        val y = compose.onNodeWithText(label).inView().fetchSemanticsNode().boundsInRoot.center.y
        compose.onNode(isToggleable() and SemanticsMatcher("beside $label") { y in it.boundsInRoot.top..it.boundsInRoot.bottom })
            .performClick()
        settle()
    }

    /** The user leaves the app and comes back to it. */
    fun away() {
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
        settle()
    }

    fun shows(text: String) = compose.onNodeWithText(text).assertExists()
}
