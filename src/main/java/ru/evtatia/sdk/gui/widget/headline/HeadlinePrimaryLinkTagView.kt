/*
 * A headline row with a link text and an optional tag button, inflated from an overridable layout
 * with ids link and tag. The constructor inflates first and then applies the ym_HeadLine
 * attributes: minimum height, text appearance, link text, tag and maximum lines. The tag setter
 * shows or hides the tag button, and the custom listener splits clicks between the whole row and
 * the tag.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.button.TagButtonView

open class HeadlinePrimaryLinkTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_HeadlinePrimaryLinkTag_Style
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both child views are looked up on every access, so they need the inflated layout.
     */
    private val linkView: AppCompatTextView
        get() = findViewById(R.id.link)

    private val tagView: TagButtonView
        get() = findViewById(R.id.tag)

    var link: CharSequence
        get() = linkView.text
        set(value) {
            linkView.text = value
        }

    /**
     * The getter reads the view's text; setting null hides the tag button and leaves its old text.
     */
    var tag: CharSequence? = null
        get() = tagView.text
        set(value) {
            field = value

            value?.let {
                tagView.show()
                tagView.text = value
            } ?: tagView.hide()
        }

    init {
        // Inflation has to happen before any attribute is applied, because link, tag and maxLines
        // write into the child views.
        inflateView()

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_HeadLine,
            defStyleAttr,
            0
        )

        val titleMinHeight = typedArray
            .getDimensionPixelSize(R.styleable.ym_HeadLine_ym_HeadlineHeight, 0)
        // A zero or absent height keeps the layout's own minimum height.
        if (titleMinHeight > 0) {
            minHeight = titleMinHeight
        }

        typedArray.getResourceId(R.styleable.ym_HeadLine_ym_HeadlineAppearance, 0)
            .takeIf { it != 0 }
            ?.let { TextViewCompat.setTextAppearance(linkView, it) }

        typedArray.getString(R.styleable.ym_HeadLine_ym_headline)?.let {
            link = it
        }

        // A missing ym_action gives null, which hides the tag button.
        tag = typedArray.getString(R.styleable.ym_HeadLine_ym_action)

        // Without the attribute, Int.MAX_VALUE leaves the line count unlimited.
        linkView.maxLines = typedArray.getInteger(R.styleable.ym_HeadLine_ym_HeadlineTitleMaxLines, Int.MAX_VALUE)

        typedArray.recycle()
    }

    /**
     * Subclasses may inflate another layout with the same ids; this runs from the constructor,
     * before the subclass's own properties are initialised.
     */
    protected open fun inflateView() {
        inflate(context, R.layout.ym_gui_headline_primary_link_tag, this)
    }

    fun setOnClickListener(listener: OnClickListener) {
        // The lambda becomes a View.OnClickListener on the whole row, so a click anywhere outside
        // the tag calls onLinkClick.
        setOnClickListener { listener.onLinkClick() }
        tagView.setOnClickListener { listener.onTagClick() }
    }

    interface OnClickListener {
        fun onTagClick()
        fun onLinkClick()
    }
}
