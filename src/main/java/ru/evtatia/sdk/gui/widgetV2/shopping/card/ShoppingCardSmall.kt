/*
 * Builds a small, square shopping card with a title and one picture slot, which shows either a
 * full image or a small corner icon. Construction inflates the layout and applies the card tint
 * and ripple. XML attributes then pick the icon view class; that view is created in code and
 * pinned to the bottom-end corner of the root before any icon is assigned. The icon and image
 * setters hide each other's view when given a non-null value, so whichever was last set with a
 * drawable stays visible.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.GuiContextExtensions
import ru.evtatia.sdk.gui.utils.extensions.TypedArrayExtensions
import ru.evtatia.sdk.gui.utils.extensions.ViewExtensions
import ru.evtatia.sdk.gui.utils.properties.TextValueProperty
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

class ShoppingCardSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    private val root by lazy(LazyThreadSafetyMode.NONE) { findViewById<ConstraintLayout>(R.id.root) }
    private val titleTextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.shopping_card_title) }
    private val imageImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.shopping_card_image) }
    /**
     * Assigned only in inflateIconImageView, which obtainAttrs calls before it sets icon. Both the
     * icon and image setters touch this view, so neither may run earlier.
     */
    private lateinit var iconImageView: AbstractIconImageView

    /**
     * Иконка
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            if (value != null) {
                iconImageView.setImage(value)
                ViewExtensions.hide(imageImageView)
                ViewExtensions.show(iconImageView)
            } else {
                // A null icon only hides the icon view and leaves the image view as it was.
                ViewExtensions.hide(iconImageView)
            }
        }

    /**
     * Картинка
     */
    var image: Drawable? = null
        set(value) {
            field = value
            imageImageView.apply {
                if (value != null) {
                    setImageDrawable(value)
                    ViewExtensions.hide(iconImageView)
                    ViewExtensions.show(this)
                } else {
                    ViewExtensions.hide(this)
                }
            }
        }


    /**
     * Заголовок
     */
    var title by TextValueProperty { titleTextView }

    init {
        // Must come before obtainAttrs, which adds the icon view to root and fills in the title.
        View.inflate(context, R.layout.view_shopping_card_small, this)

        setCardBackgroundColor(GuiContextExtensions.getThemedColor(context, R.attr.colorCardTint))

        ViewExtensions.applyAppCompatRippleEffect(this, ContextCompat.getColor(context, R.color.color_ripple))

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ym_ShoppingCard,
            defStyleAttr,
            0
        ).apply {
            obtainAttrs(this)
            recycle()
        }
    }

    private fun obtainAttrs(typedArray: TypedArray) {
        // The icon view has to exist before the icon and image setters run. Because icon is set
        // before image, a card given both attributes shows the image, since the image setter hides
        // the icon view again.
        inflateIconImageView(typedArray.getInt(R.styleable.ym_ShoppingCard_ym_shopping_card_icon_type, 0))
        title = typedArray.getString(R.styleable.ym_ShoppingCard_ym_shopping_card_title)
        icon = TypedArrayExtensions.getStyleableDrawable(
            typedArray,
            context,
            R.styleable.ym_ShoppingCard_ym_shopping_card_icon
        )
        image = TypedArrayExtensions.getStyleableDrawable(
            typedArray,
            context,
            R.styleable.ym_ShoppingCard_ym_shopping_card_image
        )
    }

    private fun inflateIconImageView(iconType: Int) {
        // The attribute's integer is matched against the enum ordinals, so XML values follow that
        // enum's declaration order. A value matching neither branch leaves iconImageView
        // unassigned, and the addView below throws.
        when (iconType) {
            ShoppingCardSmallIconViewType.PRIMARY.ordinal -> {
                iconImageView = IconVectorPrimaryView(context)
                // Only the primary variant gets a tint, the inverse type colour; the vector
                // variant keeps its own colours.
                iconImageView.setImageTintColor(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.color_type_inverse
                        )
                    )
                )
            }
            ShoppingCardSmallIconViewType.VECTOR.ordinal -> {
                iconImageView = IconVectorView(context)
            }
        }
        root.addView(iconImageView)
        // The icon is a square of image_size per side, inset by the card padding on all four sides
        // and constrained to the root's bottom and end.
        val params = ConstraintLayout.LayoutParams(
            ViewExtensions.getDimensionPixelOffset(this, R.dimen.image_size),
            ViewExtensions.getDimensionPixelOffset(this, R.dimen.image_size)
        ).also {
            val padding =
                ViewExtensions.getDimensionPixelOffset(this, R.dimen.shopping_card_small_padding)
            it.setMargins(padding, padding, padding, padding)
            it.bottomToBottom = root.id
            it.endToEnd = root.id
        }
        iconImageView.layoutParams = params
        iconImageView.requestLayout()
    }

    // Height follows the width, so the card stays square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, an exact 200 px width spec is also passed as the height spec, so the card
        // is measured as if asked for an exact 200 px height, and the incoming height spec is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
