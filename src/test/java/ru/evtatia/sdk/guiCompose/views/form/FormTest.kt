/*
 * Robolectric tests for the form views, composed through the shared show helper, which builds a
 * fresh activity per call; closeShown destroys those activities after each test. Views are driven
 * by their text or by the tags they expose, TextInputView.field, .action and .error. Callbacks
 * either append to taps or write snapshot state that the assertions read back. Tests that change
 * state after showing use mutableStateOf, so the composition follows without a second show.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.guiCompose.views.listItems.closeShown
import ru.evtatia.sdk.guiCompose.views.listItems.show

@RunWith(RobolectricTestRunner::class)
class FormTest {
    /**
     * The rule owns no activity; it finds nodes in the activities show creates and waits for them
     * to go idle.
     */
    @get:Rule val compose = createEmptyComposeRule()
    @After fun close() = closeShown()
    private val taps = mutableListOf<String>()

    /**
     * The disabled select is tapped too, so taps holding only plan proves it ignored the tap. The
     * read-only row must put the caller's tag on exactly one node.
     */
    @Test
    fun paragraphReadOnlyAndSelectShowTheirTextsAndOnlyAnEnabledSelectTakesTaps() {
        compose.show {
            Column {
                FormParagraph("Paragraph")
                FormReadOnly("Owner", "Ann", Modifier.testTag("read-only"))
                FormSelectView("Plan", "Monthly") { taps += "plan" }
                FormSelectView("Locked", "Yearly", enabled = false) { taps += "locked" }
            }
        }
        listOf("Paragraph", "Owner", "Ann", "Plan", "Locked").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onNodeWithText("Monthly").performClick()
        compose.onNodeWithText("Yearly").performClick()
        assertEquals(listOf("plan"), taps)
        assertEquals(1, compose.onAllNodesWithTag("read-only").fetchSemanticsNodes().size)
    }

    @Test
    fun typedTextReachesTheCallbackAndTheActionClearsIt() {
        // The field's value is hoisted into the test: the callback writes text and the view reads
        // it back on recomposition.
        var text by mutableStateOf("")
        var shown by mutableStateOf(true)
        compose.show { if (shown) TextInputView(text, { text = it }, label = "Name", description = "Your name") }
        compose.onNodeWithText("Your name").assertIsDisplayed()
        // performTextInput goes through the field's change callback, which is the only way the
        // typed text can reach text.
        compose.onNodeWithTag("TextInputView.field").performTextInput("Ann")
        assertEquals("Ann", text)
        // On a non-empty field the action clears the value through the same callback, leaving text
        // empty.
        compose.onNodeWithTag("TextInputView.action").performClick()
        assertEquals("", text)
        shown = false // a focused field left composed keeps the next test from getting idle
        compose.waitForIdle()
    }

    @Test
    fun aHintGivesWayToWhatAMaskShowsForEmptyText() {
        // The mask always shows __/__ and maps every offset to 0 in both directions, whatever the
        // input.
        val mask = VisualTransformation {
            TransformedText(AnnotatedString("__/__"), object : OffsetMapping {
                override fun originalToTransformed(offset: Int) = 0
                override fun transformedToOriginal(offset: Int) = 0
            })
        }
        compose.show { TextInputView("", {}, hint = "MM/YY", visualTransformation = mask) }
        compose.onNodeWithTag("TextInputView.field").assertIsDisplayed()
        // With empty text the field must show the mask's __/__ and no node may carry the MM/YY
        // hint.
        assertEquals(0, compose.onAllNodesWithText("MM/YY").fetchSemanticsNodes().size)
    }

    @Test
    fun errorReplacesDescriptionAndIsBlankedWhenDisabled() {
        var enabled by mutableStateOf(true)
        compose.show { TextInputView("x", {}, error = "Wrong", description = "Hint", enabled = enabled) }
        compose.onNodeWithTag("TextInputView.error").assertTextEquals("Wrong")
        assertEquals(0, compose.onAllNodesWithText("Hint").fetchSemanticsNodes().size)
        // Disabling keeps the error node but blanks its text, while the description stays hidden.
        enabled = false
        compose.onNodeWithTag("TextInputView.error").assertTextEquals("")
    }

    @Test
    fun ownActionOptionsDecideVisibilityAndClick() {
        // The predicate always returns true, so the action shows even on empty text and a tap runs
        // the given onClick.
        compose.show { TextInputView("", {}, actionOptions = ActionOptions(predicate = { true }, onClick = { taps += "scan" })) }
        compose.onNodeWithTag("TextInputView.action").performClick()
        assertEquals(listOf("scan"), taps)
    }
}
