/*
 * Builds notices on a FrameLayout set as an activity's content and inspects the resulting
 * Snackbar: its duration, message, text colour, background tint and action. Success, error and
 * normal notices each take their own background colour, and the action shows only when both its
 * text and its handler are given.
 */
package ru.evtatia.sdk.gui.utils.notice

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import ru.evtatia.sdk.gui.gui.R

@RunWith(RobolectricTestRunner::class)
class YooNoticeBarTest {
    /**
     * The FrameLayout serves as the anchor the notices attach to, and it is placed in a themed
     * activity so colour lookups resolve.
     */
    private val anchor = Robolectric.buildActivity(Activity::class.java)
        .also { it.get().setTheme(R.style.Theme_Gui_Views) }.setup().get()
        .let { activity -> FrameLayout(activity).also { activity.setContentView(it) } }

    private fun color(id: Int) = ContextCompat.getColor(anchor.context, id)
    private fun Snackbar.text() = view.findViewById<TextView>(R.id.snackbar_text)
    /**
     * The background tint has no public getter on the snackbar view, so it is read by reflection
     * from the backgroundTint field.
     */
    private fun Snackbar.tint() = ReflectionHelpers.getField<ColorStateList>(view, "backgroundTint").defaultColor
    private fun Snackbar.action() = view.findViewById<TextView>(R.id.snackbar_action)

    @Test
    fun successNoticeShowsMessageAndAnswersItsAction() {
        var clicks = 0
        val notice = anchor.makeSuccessNotice("Saved", "Undo") { clicks++ }

        // Giving both action text and a handler makes the notice stay until dismissed.
        assertEquals(Snackbar.LENGTH_INDEFINITE, notice.duration)
        assertEquals("Saved", notice.text().text.toString())
        // Messages are limited to three lines.
        assertEquals(3, notice.text().maxLines)
        assertEquals(color(R.color.color_type_inverse), notice.text().currentTextColor)
        assertEquals(color(R.color.color_success), notice.tint())
        // A click on the action button runs the handler exactly once.
        notice.action().performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun noticeWithoutTextOrHandlerHasNoActionAndTimesOut() {
        // The first notice is missing a handler and the second is missing action text, and both
        // must time out with LENGTH_LONG and hide the action.
        listOf(anchor.makeSuccessNotice("Saved", "Undo"), anchor.makeSuccessNotice("Saved", null) {}).forEach {
            assertEquals(Snackbar.LENGTH_LONG, it.duration)
            assertEquals(View.GONE, it.action().visibility)
        }
    }

    @Test
    fun errorAndNormalNoticesTakeTheirColours() {
        // The message can also come from a string resource, which resolves to the default-locale
        // text.
        val error = anchor.makeErrorNotice(R.string.shopping_card_medium_add_to_wishlist)
        assertEquals("Add to wishlist", error.text().text.toString())
        assertEquals(color(R.color.color_alert), error.tint())

        val normal = anchor.makeNormalNotice("Hello")
        // A normal notice uses the fade tint as its background, with the same inverse text colour
        // as the success notice.
        assertEquals(color(R.color.color_fade_tint), normal.tint())
        assertEquals(color(R.color.color_type_inverse), normal.text().currentTextColor)
    }
}
