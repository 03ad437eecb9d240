/*
 * Tests the ListItem builder, where a row is described by ContentElement, LeftElement and
 * RightElement values. These are passed either bundled in ListItemContent or as separate
 * arguments. Row taps go to onClick and right element taps to onRightElementClick, recorded in
 * taps in the order they happen. Disabled rows and disabled tags are checked by what they fail to
 * add. Nodes are counted through the ListItem.root and ListItem.rightElement tags.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.constructor

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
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
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.views.listItems.closeShown
import ru.evtatia.sdk.guiCompose.views.listItems.show

@RunWith(RobolectricTestRunner::class)
class ListItemTest {
    @get:Rule val compose = createEmptyComposeRule()
    @After fun close() = closeShown()
    private val taps = mutableListOf<String>()

    @Test
    fun listItemShowsItsElementsAndSplitsRowAndRightClicks() {
        compose.show {
            ListItem(
                ListItemContent(ContentElement.Large("Title", "Subtitle"), LeftElement.Value("AB"), RightElement.Detail("100", subvalue = "per month"), hasDivider = true) { taps += "row" }
            )
            ListItem(ContentElement.Default("Linked"), rightElement = RightElement.Link("Open"), onClick = { taps += "row" }, onRightElementClick = { taps += "right" })
        }
        listOf("Title", "Subtitle", "AB", "100", "per month", "Linked").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onNodeWithText("Title").performClick()
        // Title taps the first row, and Open, the link on the second, must report only right.
        // Linked then taps the second row, giving row, right, row.
        compose.onNodeWithText("Open").performClick()
        compose.onNodeWithText("Linked").performClick()
        assertEquals(listOf("row", "right", "row"), taps)
    }

    @Test
    fun everyLeftElementShowsItsOwnView() {
        compose.show {
            val painter = painterResource(R.drawable.ic_copy_m)
            Column {
                // Eight left elements, one row each, hence eight ListItem.root nodes. Only the
                // three value variants and the custom text can be found by text.
                listOf(
                    LeftElement.Value("V1"), LeftElement.ValueFade("V2"), LeftElement.ValuePrimary("V3"),
                    LeftElement.Custom({ Text("custom") }), LeftElement.Vector(painter, badgePainter = painter),
                    LeftElement.VectorFade(painter), LeftElement.VectorPrimary(painter), LeftElement.Image(painter)
                ).forEach { ListItem(ContentElement.Default("row"), leftElement = it) }
            }
        }
        listOf("V1", "V2", "V3", "custom").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onAllNodesWithTag("ListItem.root").assertCountEquals(8)
    }

    @Test
    fun rightElementsShowAndTheActionIsHiddenWhenDisabled() {
        compose.show {
            Column {
                ListItem(ContentElement.Default("tag"), rightElement = RightElement.Tag("New"))
                ListItem(ContentElement.Large("bonus", "s"), rightElement = RightElement.Bonus)
                ListItem(ContentElement.Default("icon"), rightElement = RightElement.Icon(painterResource(R.drawable.ic_copy_m)))
                ListItem(ContentElement.Default("action"), rightElement = RightElement.Action)
                ListItem(ContentElement.Default("off"), rightElement = RightElement.Action, enabled = false)
            }
        }
        compose.onNodeWithText("New").assertIsDisplayed()
        // Five rows but four right elements: the disabled row with the Action element composes
        // none.
        compose.onAllNodesWithTag("ListItem.rightElement", useUnmergedTree = true).assertCountEquals(4)
    }

    @Test
    fun disabledItemAndDisabledTagTakeNoTaps() {
        compose.show {
            Column {
                ListItem(ContentElement.Default("off"), enabled = false, onClick = { taps += "off" })
                ListItem(
                    ContentElement.Default("on"), rightElement = RightElement.Tag("Tag", enabled = false),
                    onClick = { taps += "row" }, onRightElementClick = { taps += "tag" }
                )
            }
        }
        // The first root is the disabled row: it must report not enabled, and a tap on it adds
        // nothing.
        compose.onAllNodesWithTag("ListItem.root")[0].assertIsNotEnabled().performClick()
        // The tap on the disabled tag lands on the row instead, so row is recorded once and tag
        // never.
        compose.onNodeWithText("Tag").performClick()
        assertEquals(listOf("row"), taps)
    }
}
