/*
 * Smoke tests for the design-system composables, run on Robolectric. Each test composes a few
 * views in the one activity this class builds, then finds nodes by text, tag or semantics and taps
 * them. Every callback appends a label to the shared clicks list, so one assertion checks both
 * which callbacks fired and in what order. show must run before any node is queried, since it sets
 * the content and waits for idle. close recomposes with empty content and tears the activity down
 * after each test.
 */
package ru.evtatia.sdk.guiCompose.views

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.evtatia.sdk.guiCompose.theme.YooColors
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.box.BoxIconView
import ru.evtatia.sdk.guiCompose.views.buttons.FloatingActionButton
import ru.evtatia.sdk.guiCompose.views.cards.CardDetailsView
import ru.evtatia.sdk.guiCompose.views.chips.ChipActionView
import ru.evtatia.sdk.guiCompose.views.chips.ChipView
import ru.evtatia.sdk.guiCompose.views.dialogs.PopupContent
import ru.evtatia.sdk.guiCompose.views.dialogs.PopupDialog
import ru.evtatia.sdk.guiCompose.views.dialogs.YmAlertDialog
import ru.evtatia.sdk.guiCompose.views.dialogs.YmInfoDialogPrimary
import ru.evtatia.sdk.guiCompose.views.emptystates.EmptyStateView
import ru.evtatia.sdk.guiCompose.views.headlines.HeadlinePrimaryActionLargeView
import ru.evtatia.sdk.guiCompose.views.headlines.HeadlinePrimaryActionSmallView
import ru.evtatia.sdk.guiCompose.views.headlines.HeadlinePrimaryActionView
import ru.evtatia.sdk.guiCompose.views.headlines.HeadlinePrimaryIconView
import ru.evtatia.sdk.guiCompose.views.icons.IconValueView
import ru.evtatia.sdk.guiCompose.views.informers.InformerView
import ru.evtatia.sdk.guiCompose.views.pagers.PagerIndicator
import ru.evtatia.sdk.guiCompose.views.shimmer.shimmerBackground
import ru.evtatia.sdk.guiCompose.views.tabs.TabBar
import ru.evtatia.sdk.guiCompose.views.tags.TagButton
import ru.evtatia.sdk.guiCompose.views.tags.TagButtonType
import ru.evtatia.sdk.guiCompose.views.text.ClickableHtmlText
import ru.evtatia.sdk.guiCompose.views.tips.TipVectorPrimaryView
import ru.evtatia.sdk.guiCompose.views.tooltip.TooltipDirection
import ru.evtatia.sdk.guiCompose.views.tooltip.TooltipOnboardingActionView
import ru.evtatia.sdk.guiCompose.views.topbar.TopBarDefault

/**
 * The whole class uses Robolectric's LEGACY graphics mode, which the HTML-text test below has to
 * work around.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ComponentsTest {
    /**
     * The empty rule creates no activity of its own; it only finds nodes in, and waits for idle
     * on, the content set on the activity below.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * setup takes the activity through create, start and resume while the field initialises. JUnit
     * builds a new instance for each test, so every test gets a fresh resumed activity.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Any view that needs an icon gets this solid red painter; no test checks what it draws.
     */
    private val painter = ColorPainter(Color.Red)
    /**
     * Starts empty in each test because each test has its own instance. The label order records
     * the order the callbacks ran.
     */
    private val clicks = mutableListOf<String>()
    /**
     * The light palette matches show's darkTheme = false, so tag text colours can be compared
     * against it.
     */
    private val light = YooColors.defaultColorsLight

    // Ends the compositions, so no animation outlives its test.
    @After fun close() {
        show { }
        // Walks the activity down the lifecycle in order; destroying it also disposes whatever
        // composition is still set on it.
        controller.pause().stop().destroy()
    }

    /**
     * Each call replaces the activity's whole content, so a second show in one test drops the
     * first composition and its remembered state. The Column stacks several views so each is laid
     * out and can be found. waitForIdle lets composition and layout finish before anything is
     * queried.
     */
    private fun show(content: @Composable () -> Unit) {
        activity.setContent { YooTheme(darkTheme = false) { Column { content() } } }
        rule.waitForIdle()
    }

    /**
     * Taps the node whose text is exactly the given one and waits for idle, so the callback and
     * any recomposition land before the next step. It fails if no node, or more than one, has that
     * text.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }

    /**
     * Reads the laid-out text through the node's GetTextLayoutResult semantics action, which adds
     * results to the list it is given. config[...] throws if the node has no such action, and
     * single() fails unless exactly one layout was added.
     */
    private fun SemanticsNodeInteraction.textLayout(): TextLayoutResult {
        val layouts = mutableListOf<TextLayoutResult>()
        fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.single()
    }

    /**
     * The colour here comes from the style the text was actually laid out with, not from the
     * arguments the view was given.
     */
    private fun SemanticsNodeInteraction.textColor() = textLayout().layoutInput.style.color

    /**
     * Three views are tapped by their own text, but the action chip is closed through its
     * Chip.actionClose tag. That tap runs last, so cancel ends the list even though that chip is
     * composed third.
     */
    @Test
    fun tipChipsAndTagsShowTextAndReportClicks() {
        show {
            TipVectorPrimaryView("Tip", painter = painter) { clicks += "tip" }
            ChipView("Chip") { clicks += "chip" }
            ChipActionView("Action chip", onCancelClick = { clicks += "cancel" })
            TagButton("Tag", type = TagButtonType.NORMAL) { clicks += "tag" }
        }
        click("Tip"); click("Chip"); click("Tag")
        rule.onNodeWithTag("Chip.actionClose").performClick()
        assertEquals(listOf("tip", "chip", "tag", "cancel"), clicks)
    }

    /**
     * The action labels are tapped, not the titles, so the list proves each action callback is
     * wired to its action text.
     */
    @Test
    fun headlinesOfEverySizeReportTheirActions() {
        show {
            HeadlinePrimaryActionView("Default", action = "More") { clicks += "default" }
            HeadlinePrimaryActionLargeView("Large", action = "All") { clicks += "large" }
            HeadlinePrimaryActionSmallView("Small", action = "Edit") { clicks += "small" }
        }
        rule.onNodeWithText("Large").assertIsDisplayed()
        click("More"); click("All"); click("Edit")
        assertEquals(listOf("default", "large", "small"), clicks)
    }

    /**
     * IconValueView gets no callback and is only checked as displayed; the other three are tapped
     * by label or action text in composition order.
     */
    @Test
    fun iconsBoxIconsInformersAndEmptyStatesShowAndClick() {
        show {
            IconValueView("42")
            BoxIconView("Box", painter = painter) { clicks += "box" }
            InformerView("Note", action = "Details") { clicks += "informer" }
            EmptyStateView(title = "Nothing here", subtitle = "Try later", action = "Retry") { clicks += "empty" }
        }
        rule.onNodeWithText("42").assertIsDisplayed()
        rule.onNodeWithText("Try later").assertIsDisplayed()
        click("Box"); click("Details"); click("Retry")
        assertEquals(listOf("box", "informer", "empty"), clicks)
    }

    @Test
    fun tabsSwitchContentAndTopBarNavigates() {
        show {
            TopBarDefault("Screen", navigationContentDescription = "Back", onNavigationClick = { clicks += "back" })
            // The tab titles and page lambdas are given in the same order; the test expects
            // tapping Second to show Page two.
            TabBar(listOf("First", "Second"), listOf({ Text("Page one") }, { Text("Page two") }))
        }
        rule.onNodeWithText("Page one").assertIsDisplayed()
        click("Second")
        rule.onNodeWithText("Page two").assertIsDisplayed()
        // A swipe back to the first page selects its tab.
        rule.onNode(hasScrollAction()).performTouchInput { swipeRight() }
        // Lets the swipe's scroll settle before the page and the selected tab are checked.
        rule.waitForIdle()
        rule.onNodeWithText("Page one").assertIsDisplayed()
        rule.onNodeWithText("First").assertIsSelected()
        // The navigation icon has no text, so it is found by the content description the top bar
        // was given.
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(listOf("back"), clicks)
    }

    // Legacy graphics (the mode that runs on Arm too) lays text out without glyph widths, so a tap
    // cannot be aimed at a character: the link is checked on the laid-out text instead.
    @Test
    fun htmlTextShowsItsTextWithTheLinkUrl() {
        show { ClickableHtmlText(text = "Read the <a href=\"https://example.test/terms\">terms</a>", style = YooTheme.typography.body) }
        // Read the <a ...>terms</a> is shown without its markup as "Read the terms".
        val text = rule.onNodeWithText("Read the terms").textLayout().layoutInput.text
        // "Read the " is 9 characters, so "terms" runs from offset 9 to 14. Exactly one url
        // annotation must cover that range, and it must hold the href.
        assertEquals("https://example.test/terms", text.getStringAnnotations("url", 9, 14).single().item)
        // Tapped, then shown with another link and callback, a tap reaches the new ones.
        var link by mutableStateOf("a")
        show {
            // link is read inside the composition, so changing it recomposes. The callback
            // captures page, so a tap after the change must report b with the b url.
            val page = link
            ClickableHtmlText(text = "<a href=\"https://example.test/$page\">all terms</a>", style = YooTheme.typography.body) { clicks += "$page $it" }
        }
        // A tap at the left edge lands on the first character, inside the link.
        val tapLink = { rule.onNodeWithText("all terms").performTouchInput { click(centerLeft) }; rule.waitForIdle() }
        tapLink()
        // The rule idles before the next touch input, so the second tap hits the recomposed b
        // link.
        link = "b"
        tapLink()
        assertEquals(listOf("a https://example.test/a", "b https://example.test/b"), clicks)
    }

    /**
     * Each of the three dialogs gets its own show, so only one is composed at a time. clicks is
     * cleared in between, so each assertion sees only its own dialog's callbacks.
     */
    @Test
    fun dialogsShowTheirTextsAndReportActions() {
        show {
            PopupDialog(
                PopupContent(title = "Popup", subTitle = "Body", actionText = "Go", cancelText = "Cancel"),
                onDismissRequest = { clicks += "dismiss" }, onActionClick = { clicks += "go" }, onCancelClick = { clicks += "cancel" },
            )
        }
        rule.onNodeWithText("Body").assertIsDisplayed()
        click("Go"); click("Cancel")
        // The expected order relies on Cancel calling onDismissRequest before onCancelClick, while
        // Go calls only onActionClick.
        assertEquals(listOf("go", "dismiss", "cancel"), clicks)
        clicks.clear()
        show {
            YmAlertDialog(title = "Alert", text = "Sure?", actionPositiveText = "Yes", actionNegativeText = "No",
                onPositiveClick = { clicks += "yes" }, onNegativeClick = { clicks += "no" }, onDismissRequest = {})
        }
        click("Yes"); click("No")
        assertEquals(listOf("yes", "no"), clicks)
        clicks.clear()
        show {
            // Starting expanded puts the sheet's content on screen without an opening animation or
            // a tap.
            val state = rememberModalBottomSheetState(ModalBottomSheetValue.Expanded)
            YmInfoDialogPrimary(state, "Info", "Message", "Got it", onActionClick = { clicks += "info" })
        }
        rule.onNodeWithText("Message").assertIsDisplayed()
        click("Got it")
        assertEquals(listOf("info"), clicks)
    }

    @Test
    fun tooltipShowsMessageAndReportsItsAction() {
        show {
            TooltipOnboardingActionView("Hint", "Next", { clicks += "next" }, { clicks += "dismiss" },
                Rect(100f, 300f, 200f, 350f), TooltipDirection.Top)
        }
        rule.onNodeWithText("Hint").assertIsDisplayed()
        // The action was given as Next but is looked up as NEXT. The test therefore relies on the
        // tooltip showing its action text in upper case.
        click("NEXT")
        // Only the first label is checked, so the test still passes if the dismiss callback also
        // runs after the action.
        assertEquals("next", clicks.first())
    }

    @Test
    fun cardPagerShimmerAndFloatingButtonShow() {
        show {
            CardDetailsView(Color.Gray, cardNumber = "4242 4242 4242 1234", cardExpiryDate = "12/30")
            PagerIndicator(rememberPagerState { 3 }, 3)
            Box(Modifier.size(40.dp).testTag("shimmer").shimmerBackground())
            FloatingActionButton(onClick = { clicks += "fab" })
        }
        // For the number 4242 4242 4242 1234, the card is expected to show two dots followed by
        // the last four digits.
        rule.onNodeWithText("•• 1234").assertIsDisplayed()
        rule.onNodeWithText("12/30").assertIsDisplayed()
        // The test clock moves 600 ms on, so the shimmer has been animating. The box must still
        // measure 40 dp, which shows the shimmer background leaves its size alone.
        rule.mainClock.advanceTimeBy(600)
        rule.onNodeWithTag("shimmer").assertHeightIsEqualTo(40.dp)
        // The button is matched as the only node with a click action, so none of the other views
        // composed here may expose one.
        rule.onNode(hasClickAction()).performClick()
        assertEquals(listOf("fab"), clicks)
    }

    /**
     * Checks three things: a null painter yields no Headline.icon node, a disabled tag ignores
     * taps and uses the palette's disable text colour, and an enabled tag uses inverse.
     */
    @Test
    fun nullPainterMeansNoIconAndDisabledTagsTakeDisabledColours() {
        show {
            HeadlinePrimaryIconView("No icon", painter = null)
            TagButton("Off", Modifier.testTag("off"), enabled = false, type = TagButtonType.NORMAL) { clicks += "off" }
            TagButton("On", Modifier.testTag("on"), type = TagButtonType.NORMAL)
        }
        rule.onNodeWithTag("Headline.icon").assertDoesNotExist()
        // The tap on the disabled tag must leave clicks empty.
        click("Off")
        assertEquals(emptyList<String>(), clicks)
        assertEquals(light.type.disable, rule.onNodeWithText("Off").textColor())
        assertEquals(light.type.inverse, rule.onNodeWithText("On").textColor())
    }
}
