// Stand-ins for the UI kit's shopping card bases (outside code): cards with the bookmark slot.
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible

enum class ShoppingCardSmallIconViewType { PRIMARY, VECTOR }

abstract class ShoppingCardBaseSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr)

abstract class ShoppingCardBaseMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /** The bookmark's touch area from the subclass's layout (id bookmarkLayout). */
    protected val bookmarkLayout: View
        get() = requireViewById(R.id.bookmarkLayout)

    fun setBookmarkVisible(visible: Boolean) = bookmarkLayout.setVisible(visible)
}
