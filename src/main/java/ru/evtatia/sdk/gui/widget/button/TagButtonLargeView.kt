/*
 * A large tag-style button that stacks an inner TagButtonView and a centered ProgressBar in one
 * FrameLayout, showing one at a time. The constructor reads the ym_Button attributes once: it
 * builds both children, copies text, icon and progress colour into them, adds them, then applies
 * the enabled state and hides the progress. Afterwards text, icon, enabled state and click
 * listener are forwarded to the inner button, and showProgress swaps which child is visible.
 */
package ru.evtatia.sdk.gui.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getStyleableDrawable
import ru.evtatia.sdk.gui.utils.extensions.supportLollipop
import ru.evtatia.sdk.gui.utils.extensions.tint

open class TagButtonLargeView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button: TagButtonView
    private val progress: ProgressBar

    init {
        // Every attribute read has to happen before typedArray.recycle() at the end of this block.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_Button,
            defStyleAttr,
            0
        )

        // A default background is applied only when XML or the style gave none.
        if (background == null) {
            background = getTagButtonBackground(context, { ContextCompat.getColor(it, R.color.color_ghost_tint) })
        }

        button = createButton(typedArray)
        progress = createProgress(typedArray)

        addView(button)
        addView(progress, createProgressLayoutParams())

        // This has to run after both children are assigned, because the overridden setEnabled
        // writes to button and progress.
        isEnabled = typedArray.getBoolean(R.styleable.ym_Button_ym_enabled, true)
        showProgress(false)

        typedArray.recycle()
    }

    var text: CharSequence?
        get() = button.text
        set(value) {
            button.text = value
        }

    var icon: Drawable? = null
        set(value) {
            field = value
            updateIcon(button, value)
        }

    /**
     * These overloads are final because init calls them before any subclass is initialised, so a
     * subclass cannot override them.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    final override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
    }

    /**
     * Clicks go to the inner button, not to the frame; while progress is shown the button is
     * INVISIBLE and gets no touches, so clicks are ignored.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        button.isEnabled = enabled
        progress.isEnabled = enabled
    }

    fun setText(@StringRes textRes: Int) {
        text = context.resources.getText(textRes)
    }

    /**
     * INVISIBLE, not GONE, keeps both children measured, so the frame keeps the button's size
     * while the spinner is shown.
     */
    fun showProgress(show: Boolean) {
        progress.visibility = if (show) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        button.visibility = if (show) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    private fun createButton(typedArray: TypedArray): TagButtonView {
        // Null attrs means the outer view's XML attributes are not passed on; only text and icon
        // are copied from typedArray below.
        val button = TagButtonView(context, null, R.attr.ym_TagButtonLarge_Style)

        typedArray.getText(R.styleable.ym_Button_ym_text)?.let { button.text = it }
        typedArray.getStyleableDrawable(button.context, R.styleable.ym_Button_ym_icon)?.let { updateIcon(button, it) }

        return button
    }

    private fun createProgress(typedArray: TypedArray): ProgressBar {
        val progressBar = ProgressBar(context)

        val progressColor = typedArray.getColor(
            R.styleable.ym_Button_ym_progress_color,
            ContextCompat.getColor(progressBar.context, R.color.color_type_inverse)
        )

        // indeterminateTintList exists from API 21; older versions tint the indeterminate drawable
        // itself.
        if (supportLollipop()) {
            progressBar.indeterminateTintList = ColorStateList.valueOf(
                progressColor
            )
        } else {
            progressBar.indeterminateDrawable.tint(progressColor)
        }

        return progressBar
    }

    private fun createProgressLayoutParams(): LayoutParams {
        // A square spinner, ym_spaceXL on each side, centred over the button.
        return LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.ym_spaceXL),
            context.resources.getDimensionPixelSize(R.dimen.ym_spaceXL),
            Gravity.CENTER
        )
    }

    private fun updateIcon(button: TagButtonView, icon: Drawable?) {
        // The icon sits at the start of the text with its intrinsic bounds; null removes it.
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }
}
