// Stand-in for the UI kit's tag button (outside code): a text view with an optional leading icon,
// and the rounded background the tag buttons use.
package ru.evtatia.sdk.gui.widget.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import ru.evtatia.sdk.gui.gui.R

open class TagButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        gravity = Gravity.CENTER
    }
}

fun getTagButtonBackground(context: Context, color: (Context) -> Int): Drawable =
    GradientDrawable().apply {
        setColor(color(context))
        cornerRadius = context.resources.getDimension(R.dimen.ym_radiusS)
    }
