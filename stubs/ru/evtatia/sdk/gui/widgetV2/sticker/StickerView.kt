// Stand-in for the UI kit's sticker (outside code): a short label on a filled background.
package ru.evtatia.sdk.gui.widgetV2.sticker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R

class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        if (background == null) setBackgroundResource(R.drawable.bg_sticker)
        setTextColor(ContextCompat.getColor(context, R.color.color_type_inverse))
    }
}
