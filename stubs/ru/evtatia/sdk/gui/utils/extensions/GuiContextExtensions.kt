// Stand-in for the UI kit's context and colour extensions (outside code): only what the widgets call.
package ru.evtatia.sdk.gui.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

/** The colour the theme gives [attr]; throws when the theme does not set it. */
@ColorInt
fun Context.getThemedColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) {
        throw Resources.NotFoundException("Theme attribute ${resources.getResourceName(attr)} is not set")
    }
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

@ColorInt
fun withAlphaPercent(@ColorInt color: Int, percent: Int): Int = ColorUtils.setAlphaComponent(color, 255 * percent / 100)

fun supportLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

fun Drawable.tint(@ColorInt color: Int) = DrawableCompat.setTint(this, color)

object GuiContextExtensions {
    @ColorInt
    fun getThemedColor(context: Context, @AttrRes attr: Int): Int = context.getThemedColor(attr)
}
