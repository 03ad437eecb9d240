/*
 * Drives ProgressDialog through its static show, hide and lookup functions on a real
 * FragmentManager. It checks the progress text, the switch to a result, and that the dialog is
 * removed after hide. The hide is only seen once the main looper has run the pending fragment
 * work.
 */
package ru.evtatia.sdk.gui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.gui.gui.R

@RunWith(RobolectricTestRunner::class)
class ProgressDialogTest {
    /**
     * The theme is applied before setup so the dialog's layout can resolve the theme attributes
     * when it inflates.
     */
    private val manager: FragmentManager = Robolectric.buildActivity(FragmentActivity::class.java)
        .also { it.get().setTheme(R.style.Theme_Gui_Views) }.setup().get().supportFragmentManager

    // Robolectric does not keep the switcher's next and current views apart: the texts it holds.
    private fun ProgressDialog.texts() = requireView().findViewById<TextSwitcher>(R.id.description)
        .let { sw -> List(sw.childCount) { (sw.getChildAt(it) as TextView).text.toString() } }

    @Test
    fun showsProgressTextThenSuccessAndIsDismissed() {
        val dialog = ProgressDialog.showWithDescription(manager, "Paying", successText = "Paid")

        assertTrue(dialog.requireDialog().isShowing)
        // The dialog is expected not to be cancelable, so the user cannot dismiss it while work is
        // running.
        assertFalse(dialog.isCancelable)
        assertTrue("Paying" in dialog.texts())
        // While a dialog is shown, show returns that same instance instead of adding a second one.
        assertSame(dialog, ProgressDialog.show(manager))

        dialog.showSuccess()
        // showSuccess reveals the result view and replaces the text with successText.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.result).visibility)
        assertTrue("Paid" in dialog.texts())

        ProgressDialog.hide(manager)
        // hide only schedules the fragment removal, so the looper is idled before the lookup and
        // the isAdded check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ProgressDialog.getIfShown(manager))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun withoutDescriptionShowsOnlyTheResult() {
        val dialog = ProgressDialog.show(manager)
        // The dialog was created without a description, so updateText is expected to leave the
        // description hidden.
        dialog.updateText("Still paying")
        dialog.showFailure()

        val view = dialog.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.description).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.result).visibility)
    }
}
