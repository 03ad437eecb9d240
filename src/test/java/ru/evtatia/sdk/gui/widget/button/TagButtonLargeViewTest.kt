/*
 * Creates TagButtonLargeView from XML-style attributes and from code, and checks that its text,
 * icon, enabled state and progress colour reach the two children. The first child is the
 * TagButtonView and the second is the ProgressBar. showProgress swaps which of the two is visible,
 * and a click on the inner button reaches the listener set on the outer view.
 */
package ru.evtatia.sdk.gui.widget.button

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.evtatia.sdk.gui.gui.R

@RunWith(RobolectricTestRunner::class)
class TagButtonLargeViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Gui_Views)

    /**
     * These helpers depend on the children being in this order, so reordering them in the view's
     * layout breaks the tests.
     */
    private val TagButtonLargeView.button get() = getChildAt(0) as TagButtonView
    private val TagButtonLargeView.progress get() = getChildAt(1) as ProgressBar

    @Test
    fun showsItsAttributesSwitchesToProgressAndForwardsClicks() {
        // The attribute values are given as strings and are parsed the way a layout file would
        // parse them, including the resource reference and the hex colour.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ym_text, "Buy")
            .addAttribute(R.attr.ym_icon, "@drawable/ic_link")
            .addAttribute(R.attr.ym_enabled, "false")
            .addAttribute(R.attr.ym_progress_color, "#FF00FF00")
            .build()
        val view = TagButtonLargeView(context, attrs)

        assertEquals("Buy", view.text.toString())
        assertNotNull(view.button.compoundDrawables[0])
        // ym_enabled=false must disable both the button and the progress bar.
        assertFalse(view.button.isEnabled || view.progress.isEnabled)
        assertEquals(0xFF00FF00.toInt(), view.progress.indeterminateTintList?.defaultColor)
        // The progress bar starts INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, view.progress.visibility)

        view.showProgress(true)
        assertEquals(View.VISIBLE, view.progress.visibility)
        assertEquals(View.INVISIBLE, view.button.visibility)

        var clicks = 0
        // The view was built disabled, so it is enabled first for the click to count.
        view.isEnabled = true
        view.setOnClickListener { clicks++ }
        view.showProgress(false)
        // The click lands on the inner button and must be passed on to the listener registered on
        // the outer view.
        view.button.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun defaultsAndCodeSetValues() {
        val view = TagButtonLargeView(context)

        assertTrue(view.button.isEnabled)
        // With no attributes there is still a default background, and the progress tint falls back
        // to color_type_inverse.
        assertNotNull(view.background)
        assertEquals(
            ContextCompat.getColor(context, R.color.color_type_inverse),
            view.progress.indeterminateTintList?.defaultColor
        )

        view.setText(R.string.shopping_card_medium_offer)
        view.icon = ContextCompat.getDrawable(context, R.drawable.ic_bonuses)
        view.isEnabled = false
        assertEquals("Offer", view.text.toString())
        // An icon set from code becomes the button's first compound drawable, the start or left
        // one.
        assertEquals(view.icon, view.button.compoundDrawables[0])
        assertFalse(view.button.isEnabled)
    }
}
