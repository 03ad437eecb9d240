// Stand-in for the UI kit's view extensions (outside code): only what the widgets call.
package ru.evtatia.sdk.gui.utils.extensions

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.getDimensionPixelOffset(@DimenRes id: Int): Int = resources.getDimensionPixelOffset(id)

/** The same calls in the form `ViewExtensions.show(view)`. */
object ViewExtensions {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun getDimensionPixelOffset(view: View, @DimenRes id: Int): Int = view.getDimensionPixelOffset(id)

    /** A ripple of [color] drawn over the view, bounded by the view. */
    fun applyAppCompatRippleEffect(view: View, @ColorInt color: Int) {
        view.foreground = RippleDrawable(ColorStateList.valueOf(color), null, ColorDrawable(Color.WHITE))
    }
}
