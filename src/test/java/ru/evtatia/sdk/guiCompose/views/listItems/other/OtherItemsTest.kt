/*
 * Tests the standalone item rows: value, progress, check, switch and list rows. Each set is
 * composed in a Column through the shared show helper and tapped by title. Results are judged by
 * the labels in taps or by snapshot state the callbacks flip. Disabled rows are tapped alongside
 * enabled ones, so a missing label proves a tap was ignored. tapAll asserts each text is shown
 * before tapping it, in argument order, which is the order the expected lists follow.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.guiCompose.views.listItems.closeShown
import ru.evtatia.sdk.guiCompose.views.listItems.show

@RunWith(RobolectricTestRunner::class)
class OtherItemsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @After fun close() = closeShown()
    private val taps = mutableListOf<String>()

    /**
     * Fails at the first text that is missing or shared by more than one node, before tapping it.
     */
    private fun tapAll(vararg texts: String) = texts.forEach { compose.onNodeWithText(it).assertIsDisplayed().performClick() }

    @Test
    fun valueItemsShowTitleAndValueAndReportTaps() {
        compose.show {
            Column {
                ItemCopyView("Copy", "c-value") { taps += "copy" }
                ItemDataView("Data", "d-value") { taps += "data" }
                ItemLinkView("Link", "l-value") { taps += "link" }
                ItemVerticalDataView("Vertical", "v-value", Modifier.testTag("vertical")) { taps += "vertical" }
                ItemDetailSecondaryView("Secondary", "s-value", "s-sub") { taps += "secondary" }
            }
        }
        listOf("c-value", "d-value", "l-value", "v-value", "s-value", "s-sub").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        tapAll("Copy", "Data", "Link", "Vertical", "Secondary")
        assertEquals(listOf("copy", "data", "link", "vertical", "secondary"), taps)
        // The caller's modifier is the row's alone, not its texts' too.
        assertEquals(1, compose.onAllNodesWithTag("vertical", useUnmergedTree = true).fetchSemanticsNodes().size)
    }

    @Test
    fun progressItemsShowValueOrChipAndSubtitle() {
        compose.show {
            Column {
                // The row gets progress 0.4f alongside the value 40%, but only the texts and the
                // tap are checked, not the bar.
                ItemDetailProgressView("Progress", "40%", subtitle = "of 100", progress = 0.4f) { taps += "progress" }
                ItemTagProgressView("Tagged", "chip") { taps += "tagged" }
            }
        }
        listOf("40%", "of 100", "chip").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        tapAll("Progress", "Tagged")
        assertEquals(listOf("progress", "tagged"), taps)
    }

    @Test
    fun checksFlipThroughTheCallbackAndDisabledOnesIgnoreTaps() {
        var checked by mutableStateOf(false)
        compose.show {
            Column {
                // The callback toggles checked itself, so one tap must leave it true. The
                // secondary check reads the same state but only records a label.
                ItemCheckView("Check", checked = checked) { checked = !checked }
                ItemCheckSecondaryView("Secondary", checked = checked) { taps += "secondary" }
                ItemCheckView("Off", enabled = false) { taps += "off" }
                ItemCheckSecondaryView("Off2", enabled = false) { taps += "off2" }
            }
        }
        // Off and Off2 are disabled, so they must add nothing to taps.
        tapAll("Check", "Secondary", "Off", "Off2")
        assertEquals(true, checked)
        assertEquals(listOf("secondary"), taps)
    }

    @Test
    fun switchesReportTapsOnlyWhenEnabled() {
        var on by mutableStateOf(false)
        compose.show {
            Column {
                ItemSwitchView("Switch", checked = on) { on = !on }
                ItemSecondarySwitchView("Small", checked = true) { taps += "small" }
                ItemSwitchHtmlView("Html switch") { taps += "html" }
                ItemSwitchView("Off", enabled = false) { taps += "off" }
            }
        }
        compose.onNodeWithText("Switch").performClick()
        tapAll("Small")
        // The Html switch is tapped on its switch node rather than its text. It is the third
        // ItemSwitch.switch in the unmerged tree, index 2, after Switch and Small.
        compose.onAllNodesWithTag("ItemSwitch.switch", useUnmergedTree = true)[2].performClick()
        tapAll("Off")
        assertEquals(true, on)
        // on is true after one tap and html is recorded, while the disabled Off adds nothing.
        assertEquals(listOf("small", "html"), taps)
    }

    @Test
    fun listRowsShowBulletOrStateIcon() {
        compose.show {
            Column {
                ItemListBulletTextView("Bullet")
                ItemListTextView("Included")
                ItemListTextView("Excluded", enabled = false)
            }
        }
        listOf("Bullet", "Included", "Excluded").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        // onNodeWithTag fails on more than one match, so only the bullet row may carry this tag.
        compose.onNodeWithTag("ItemListView.bullet", useUnmergedTree = true).assertIsDisplayed()
    }
}
