// Stand-ins for the UI kit's icon image views (outside code): image views that take an icon and a tint.
package ru.evtatia.sdk.gui.widgetV2.image

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import ru.evtatia.sdk.gui.gui.R

abstract class AbstractIconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setImage(drawable: Drawable) = setImageDrawable(drawable)

    fun setImageTintColor(color: ColorStateList) = ImageViewCompat.setImageTintList(this, color)
}

class IconVectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractIconImageView(context, attrs, defStyleAttr)

/** An icon on a filled circle, so an inverse-tinted icon stays visible. */
class IconVectorPrimaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractIconImageView(context, attrs, defStyleAttr) {
    init {
        setBackgroundResource(R.drawable.bg_icon_primary)
    }
}
