package org.ixrimex.anet

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start here: ShellActivity created under Robolectric, its host on this machine, with
 * the backend stand-in on BuildConfig.BACKEND_BASE_URL. Each step of -Dsteps (separated by ';') is
 * done as a user would and the screen's texts are printed after it: `Text` taps the node with that
 * text, `Label=value` enters into the field with that label (`@otp:<e-mail>` is the last e-mail code
 * the stand-in issued, `@trial:<e-mail>` the activation code of an account made there with its trial started,
 * `@clip` what the clipboard holds), `check:Label` ticks the box beside that label, `wait:N` lets N seconds
 * pass, `away` leaves the app and comes back, `net:off` / `net:on` cut and restore the stand-in's answers,
 * `consent:yes`/`consent:no` answers Android's VPN consent dialog (held after a yes), `pick:Browser,Maps`
 * taps those apps in the open picker and saves (installed: Browser, Mail, Maps). The last VPN interface
 * established is printed too; `checkout[:token]` goes through the payment screen that the app opened
 * (ShellTest.checkout). Left out of `mvn test`; run it with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
class ShellLauncher : ShellTest() {
    @Test
    fun launch() {
        vpn.installApps("Browser", "Mail", "Maps")
        settle()
        print("start")
        System.getProperty("steps").orEmpty().split(';').map(String::trim).filter(String::isNotEmpty).forEach { step ->
            when {
                step.startsWith("checkout") -> checkout(step.substringAfter(':', "").ifEmpty { null })
                step.startsWith("wait:") -> pass(step.substringAfter(':').toLong())
                step.startsWith("consent:") -> vpn.answerConsent(compose.activity, step == "consent:yes").also { settle() }
                step.startsWith("pick:") -> vpn.pick(compose.activity, step.substringAfter(':').split(',')).also { settle() }
                step.startsWith("check:") -> check(step.substringAfter(':'))
                step == "away" -> away()
                step.startsWith("net:") -> backend.offline = step == "net:off"
                '=' in step -> {
                    val value = step.substringAfter('=')
                    type(step.substringBefore('='), when {
                        value.startsWith("@otp:") -> backend.lastOtp(value.substringAfter(':')).orEmpty()
                        value.startsWith("@trial:") -> trialCode(value.substringAfter(':'))
                        value == "@clip" -> clipboard()
                        else -> value
                    })
                }
                else -> tap(step)
            }
            print(step)
        }
    }

    private fun clipboard() = (ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text?.toString().orEmpty()

    private fun print(step: String) {
        println("== after: $step")
        fun walk(node: SemanticsNode) {
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" })
            texts.filter(String::isNotBlank).forEach { println("  $it") }
            node.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        ShadowVpnBuilder.established?.let { println("  (VPN interface: $it)") }
    }
}
