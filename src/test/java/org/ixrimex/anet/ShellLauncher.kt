package org.ixrimex.anet

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start here: ShellActivity created under Robolectric, its host on this machine, with
 * the backend stand-in on BuildConfig.BACKEND_BASE_URL. Each step of -Dsteps (separated by ';') is
 * done as a user would and the screen's texts are printed after it: `Text` taps the node with that
 * text, `Label=value` types into the field with that label (`@otp:<e-mail>` is the last e-mail code
 * the stand-in issued), `wait:N` lets N seconds pass. Left out of `mvn test`; run it with -Dtest.
 */
@RunWith(RobolectricTestRunner::class)
class ShellLauncher : ShellTest() {
    @Test
    fun launch() {
        settle()
        print("start")
        System.getProperty("steps").orEmpty().split(';').map(String::trim).filter(String::isNotEmpty).forEach { step ->
            when {
                step.startsWith("wait:") -> pass(step.substringAfter(':').toLong())
                '=' in step -> {
                    val value = step.substringAfter('=')
                    type(step.substringBefore('='), if (value.startsWith("@otp:")) backend.lastOtp(value.substringAfter(':')).orEmpty() else value)
                }
                else -> tap(step)
            }
            print(step)
        }
    }

    private fun print(step: String) {
        println("== after: $step")
        fun walk(node: SemanticsNode) {
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.let { "[$it]" })
            texts.filter(String::isNotBlank).forEach { println("  $it") }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }
}
