/*
 * Runs one check across six list item families. Each test passes the texts it expects and a
 * composable that lays out one default row titled Row and one large row titled Large, both wired
 * to the same click counter. family composes them in a Column and checks each listed text is
 * displayed. It then expects exactly two ListItem.rightElement nodes and taps both titles for a
 * count of two.
 */
package ru.evtatia.sdk.guiCompose.views.listItems

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.views.listItems.action.ItemValueActionLargeView
import ru.evtatia.sdk.guiCompose.views.listItems.action.ItemValueActionView
import ru.evtatia.sdk.guiCompose.views.listItems.bonus.ItemValueBonusLargeView
import ru.evtatia.sdk.guiCompose.views.listItems.bonus.ItemValueBonusView
import ru.evtatia.sdk.guiCompose.views.listItems.detail.ItemValueDetailView
import ru.evtatia.sdk.guiCompose.views.listItems.icon.ItemValueIconLargeView
import ru.evtatia.sdk.guiCompose.views.listItems.icon.ItemValueIconView
import ru.evtatia.sdk.guiCompose.views.listItems.link.ItemValueLinkLargeView
import ru.evtatia.sdk.guiCompose.views.listItems.link.ItemValueLinkView
import ru.evtatia.sdk.guiCompose.views.listItems.tag.ItemValueTagLargeView
import ru.evtatia.sdk.guiCompose.views.listItems.tag.ItemValueTagView

/** Each family, default and large: its texts and right element show, and a tap on either row reaches onClick. */
@RunWith(RobolectricTestRunner::class)
class ListItemFamiliesTest {
    @get:Rule val compose = createEmptyComposeRule()
    @After fun close() = closeShown()
    /**
     * A fresh test instance starts the count at zero, so a final 2 means one tap reached each row.
     */
    private var clicks = 0
    private val click: () -> Unit = { clicks++ }

    /**
     * rows receives the shared click lambda and passes it to both rows as their onClick.
     */
    private fun family(texts: List<String>, rows: @Composable (() -> Unit) -> Unit) {
        compose.show { Column { rows(click) } }
        texts.forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        // The unmerged tree is searched because a clickable row merges its children's semantics
        // into itself, which would hide the tagged right element.
        compose.onAllNodesWithTag("ListItem.rightElement", useUnmergedTree = true).assertCountEquals(2)
        // Row and Large are the fixed titles every family passes, so the same two taps work for
        // each.
        listOf("Row", "Large").forEach { compose.onNodeWithText(it).performClick() }
        assertEquals(2, clicks)
    }

    @Test fun action() = family(listOf("A", "Sub")) {
        ItemValueActionView("Row", leftValue = "A", onClick = it)
        ItemValueActionLargeView("Large", "Sub", leftValue = "B", onClick = it)
    }

    @Test fun bonus() = family(listOf("A", "Sub")) {
        ItemValueBonusView("Row", leftValue = "A", onClick = it)
        ItemValueBonusLargeView("Large", "Sub", leftValue = "B", onClick = it)
    }

    /**
     * This family has no large variant here: the second row is another ItemValueDetailView, titled
     * Large and without leftValue.
     */
    @Test fun detail() = family(listOf("100", "200")) {
        ItemValueDetailView("Row", value = "100", leftValue = "A", onClick = it)
        ItemValueDetailView("Large", value = "200", onClick = it)
    }

    @Test fun icon() = family(listOf("A", "Sub")) {
        // One drawable resource is the right painter of both rows.
        val painter = painterResource(R.drawable.ic_copy_m)
        ItemValueIconView("Row", leftValue = "A", rightPainter = painter, onClick = it)
        ItemValueIconLargeView("Large", "Sub", rightPainter = painter, onClick = it)
    }

    /**
     * The large link row shows both its value and its subtitle, so three texts are expected.
     */
    @Test fun link() = family(listOf("Open", "More", "Sub")) {
        ItemValueLinkView("Row", value = "Open", onClick = it)
        ItemValueLinkLargeView("Large", "Sub", value = "More", leftValue = "B", onClick = it)
    }

    @Test fun tag() = family(listOf("New", "Hot", "Sub")) {
        ItemValueTagView("Row", value = "New", onClick = it)
        ItemValueTagLargeView("Large", "Sub", value = "Hot", onClick = it)
    }
}
