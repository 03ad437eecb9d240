/*
 * Checks that BonusesView shows a value with its digits grouped, shows an icon next to it, and
 * falls back to an empty value when the value is zero, blank or null. When that fallback applies,
 * the icon is hidden.
 */
package ru.evtatia.sdk.gui.widget.chip

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.evtatia.sdk.gui.gui.R

@RunWith(RobolectricTestRunner::class)
class BonusesViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Gui_Views)

    private val BonusesView.shown get() = findViewById<TextView>(R.id.ym_bonuses_value).text.toString()
    private val BonusesView.iconVisibility get() = findViewById<View>(R.id.ym_bonuses_icon).visibility

    @Test
    fun showsGroupedValueAndIcon() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ym_bonuses_empty_value, "none")
            .addAttribute(R.attr.ym_bonuses_value, "12345")
            .addAttribute(R.attr.ym_bonuses_icon, "@drawable/ic_link")
            .build()
        val view = BonusesView(context, attrs)

        // "12345" is grouped into thousands with a space, giving "12 345".
        assertEquals("12 345", view.shown)
        assertEquals(View.VISIBLE, view.iconVisibility)

        // Clearing the icon hides the whole view, not only the icon.
        view.icon = null
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun blankOrZeroShowsTheEmptyValueWithoutIcon() {
        val view = BonusesView(context).apply { emptyValue = "none" }
        // Each case resets the value to "250" first, so every check sees a change from a real
        // value into the empty one.
        listOf("0", " ", null).forEach {
            view.value = "250"
            assertEquals(View.VISIBLE, view.iconVisibility)
            view.value = it
            assertEquals("none", view.shown)
            assertEquals(View.GONE, view.iconVisibility)
        }

        // No emptyValue is set on this view, so an empty string leaves the previous text "250" on
        // screen.
        val noPlaceholder = BonusesView(context).apply { value = "250" }
        noPlaceholder.value = ""
        assertEquals("250", noPlaceholder.shown)
    }
}
