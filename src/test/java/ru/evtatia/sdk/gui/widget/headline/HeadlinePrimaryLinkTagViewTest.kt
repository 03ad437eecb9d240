/*
 * Checks that HeadlinePrimaryLinkTagView takes its headline, tag text, title line limit and height
 * from attributes. Its OnClickListener must tell a click on the view as a whole, reported as a
 * link click, from a click on the tag. The tag view is shown only while the tag text is non-null.
 */
package ru.evtatia.sdk.gui.widget.headline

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
class HeadlinePrimaryLinkTagViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Gui_Views)

    @Test
    fun showsLinkAndTagAndTellsTheirClicksApart() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ym_headline, "Offers")
            .addAttribute(R.attr.ym_action, "New")
            .addAttribute(R.attr.ym_HeadlineTitleMaxLines, "1")
            .addAttribute(R.attr.ym_HeadlineHeight, "56px")
            .build()
        val view = HeadlinePrimaryLinkTagView(context, attrs)
        val tagView = view.findViewById<TextView>(R.id.tag)

        // The headline attribute fills the link text, and the action attribute fills the view's
        // tag property, which is separate from the plain View tag.
        assertEquals("Offers", view.link.toString())
        assertEquals(1, view.findViewById<TextView>(R.id.link).maxLines)
        assertEquals(56, view.minHeight)
        assertEquals("New", view.tag.toString())
        assertEquals(View.VISIBLE, tagView.visibility)

        val clicks = mutableListOf<String>()
        view.setOnClickListener(object : HeadlinePrimaryLinkTagView.OnClickListener {
            override fun onTagClick() { clicks += "tag" }
            override fun onLinkClick() { clicks += "link" }
        })
        // A click on the whole view counts as a link click and a click on the tag view counts only
        // as a tag click, so the list order shows each callback fired once.
        view.performClick()
        tagView.performClick()
        assertEquals(listOf("link", "tag"), clicks)
    }

    @Test
    fun tagIsHiddenUntilSet() {
        val view = HeadlinePrimaryLinkTagView(context)
        val tagView = view.findViewById<View>(R.id.tag)
        assertEquals(View.GONE, tagView.visibility)

        view.tag = "Sale"
        assertEquals(View.VISIBLE, tagView.visibility)
        view.tag = null
        assertEquals(View.GONE, tagView.visibility)
    }
}
