/*
 * A chip that shows a bonus count next to an icon and can fall back to a placeholder text. The
 * constructor inflates ym_bonuses first and then reads the ym_Bonuses attributes: emptyValue, then
 * icon, then value. The value setter passes input through formatValue, shows the icon only when
 * the result differs from emptyValue, and writes the result to the text view.
 */
package ru.evtatia.sdk.gui.widget.chip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import java.math.BigDecimal

import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getStyleableDrawable
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show

class BonusesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Placeholder shown instead of blank or zero values; set it before value, because value
     * compares against it.
     */
    var emptyValue: String? = null
    var value: String? = null
        set(value) {
            field = value

            // Example: with emptyValue "none", value "0" formats to "none", so the icon hides and
            // "none" is shown; with emptyValue null, "0" gives null, so the icon hides.
            val shownValue = if (value == emptyValue) value else formatValue(value)

            if (shownValue == emptyValue) {
                bonusesIconView.hide()
            } else {
                bonusesIconView.show()
            }

            // A null result leaves the previous text in place.
            shownValue?.let {
                bonusesCountText.text = shownValue
            }
        }
    var icon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_bonuses)
        set(value) {
            field = value

            value?.let {
                bonusesIconView.setImageDrawable(value)
            } ?: hide()
        }

    /**
     * Looked up on every access, so it only works after inflate in init has added the layout.
     */
    private val bonusesIconView: ImageView
        get() = this.findViewById(R.id.ym_bonuses_icon)

    private val bonusesCountText: AppCompatTextView
        get() = this.findViewById(R.id.ym_bonuses_value)

    init {
        // Inflation must come before the attributes are read, because the icon and value setters
        // use the child views.
        inflate(context, R.layout.ym_bonuses, this)
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_Bonuses,
            defStyleAttr,
            0
        ).apply {
            obtainAttrs(this)
            recycle()
        }
    }

    private fun obtainAttrs(typedArray: TypedArray) {
        typedArray.apply {
            // Must be read before the value so formatValue can fall back to it.
            getString(R.styleable.ym_Bonuses_ym_bonuses_empty_value)?.let {
                emptyValue = it
            }

            getStyleableDrawable(context, R.styleable.ym_Bonuses_ym_bonuses_icon)?.let {
                icon = it
            }

            // The setter formats the value and shows or hides the icon.
            getString(R.styleable.ym_Bonuses_ym_bonuses_value)?.let { value = it }
        }
    }

    // Blank or zero values fall back to emptyValue; longer values get digit groups of three, e.g. 12345 -> 12 345
    private fun formatValue(value: String?): String? {
        // The zero test matches only the exact string "0"; "0.00" is grouped like any other value.
        return if (value.isNullOrBlank() || value == BigDecimal.ZERO.toString()) {
            emptyValue
        } else if (value.length > 3) {
            // Example: "1234567" reversed is "7654321", chunks "765","432","1", joined and
            // reversed gives "1 234 567".
            value.reversed().chunked(3).joinToString(" ").reversed()
        } else {
            value
        }
    }
}
