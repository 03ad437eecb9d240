// Stand-in for the UI kit's TypedArray extensions (outside code): only what the widgets call.
package ru.evtatia.sdk.gui.utils.extensions

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources

/** The drawable an attribute names, or null when it is absent. */
fun TypedArray.getStyleableDrawable(context: Context, @StyleableRes index: Int): Drawable? =
    getResourceId(index, 0).takeIf { it != 0 }?.let { AppCompatResources.getDrawable(context, it) }

object TypedArrayExtensions {
    fun getStyleableDrawable(array: TypedArray, context: Context, @StyleableRes index: Int): Drawable? =
        array.getStyleableDrawable(context, index)
}
