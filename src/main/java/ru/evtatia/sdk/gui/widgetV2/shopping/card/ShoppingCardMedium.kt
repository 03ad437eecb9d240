/*
 * Builds a medium shopping card by inflating its own layout into the card, then keeps the child
 * views in step with public properties. Each setter stores its value and pushes it at once to a
 * looked-up child view, so no separate bind call is needed. Construction inflates the layout,
 * applies the background tint and ripple, and then reads title, value and image from XML
 * attributes through those same setters. The photo and its placeholder share one slot, and image,
 * isLink and the camera fallback decide which of the two is shown. Bookmark state lives in the
 * bookmark view's enabled flag, not in a field.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.GuiContextExtensions
import ru.evtatia.sdk.gui.utils.extensions.TypedArrayExtensions
import ru.evtatia.sdk.gui.utils.extensions.ViewExtensions
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widget.text.TextCaption2View
import ru.evtatia.sdk.gui.widgetV2.sticker.StickerView

class ShoppingCardMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseMedium(context, attrs, defStyleAttr) {

    /**
     * Each lookup runs once, on first access, and its result is cached. Because the setters reach
     * these views, nothing may touch them before the layout is inflated in init, or a missing view
     * would be cached for good.
     */
    private val photoImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AppCompatImageView>(R.id.photoImageView) }
    private val photoPlaceholderImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AppCompatImageView>(R.id.photoPlaceholderImageView) }
    private val bookmarkImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById<AppCompatImageView>(R.id.bookmarkImageView) }
    private val offerStickerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<StickerView>(R.id.offerStickerView) }
    private val creditStickerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<StickerView>(R.id.creditStickerView) }
    private val percentStickerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<StickerView>(R.id.percentStickerView) }
    private val titleTextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextCaption1View>(R.id.titleTextView) }
    private val valueTextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextCaption1View>(R.id.valueTextView) }
    private val advertisingTextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextCaption2View>(R.id.advertisingTextView) }

    /**
     * Картинка
     */
    var image: Drawable? = null
        set(value) {
            field = value
            photoImageView.setImageDrawable(value)

            // A null image hides the photo and puts a camera icon in the placeholder, so an empty
            // card still shows something; a non-null image shows the photo and hides the
            // placeholder.
            if (value != null) {
                ViewExtensions.show(photoImageView)
                ViewExtensions.hide(photoPlaceholderImageView)
            } else {
                ViewExtensions.hide(photoImageView)
                photoPlaceholderImageView.apply {
                    setImageDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.ic_camera_l
                        )
                    )
                    ViewExtensions.show(this)
                }
            }
        }

    /**
     * Заголовок
     */
    var title: String? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    /**
     * Описание
     */
    var value: String? = null
        set(value) {
            field = value
            valueTextView.text = value
        }

    /**
     * The false default is stored without running the setter, so until this is assigned the
     * sticker keeps whatever visibility the layout gives it; the same holds for isCreditVisible
     * and isPercentVisible.
     */
    var isOfferVisible: Boolean = false
        set(value) {
            field = value
            if (value) {
                ViewExtensions.show(offerStickerView)
            } else {
                ViewExtensions.hide(offerStickerView)
            }
        }

    var isCreditVisible: Boolean = false
        set(value) {
            field = value
            if (value) {
                ViewExtensions.show(creditStickerView)
            } else {
                ViewExtensions.hide(creditStickerView)
            }
        }

    var isPercentVisible: Boolean = false
        set(value) {
            field = value
            if (value) {
                ViewExtensions.show(percentStickerView)
            } else {
                ViewExtensions.hide(percentStickerView)
            }
        }

    /**
     * Has no backing field: the bookmark view's enabled flag is the state. Its accessibility text
     * offers removal from the wishlist when the flag is true and adding when it is false.
     */
    var isBookmarkEnabled: Boolean
        get() = bookmarkImageView.isEnabled
        set(value) {
            bookmarkImageView.also {
                if (value) {
                    it.contentDescription =
                        context.getString(R.string.shopping_card_medium_remove_from_wishlist)
                } else {
                    it.contentDescription =
                        context.getString(R.string.shopping_card_medium_add_to_wishlist)
                }

                it.isEnabled = value
            }
        }

    var isLink: Boolean = false
        set(value) {
            field = value
            // Link mode puts an accent-tinted link icon in the placeholder in place of the photo
            // and gives the value text the accent colour; turning it off restores the primary text
            // colour.
            if (value) {
                ViewExtensions.hide(photoImageView)
                valueTextView.setTextColor(GuiContextExtensions.getThemedColor(context, R.attr.colorAccent))
                photoPlaceholderImageView.also {
                    it.setImageDrawable(
                        AppCompatResources.getDrawable(
                            it.context,
                            R.drawable.ic_link
                        )
                    )
                    it.setColorFilter(
                        GuiContextExtensions.getThemedColor(
                            it.context,
                            R.attr.colorAccent
                        )
                    )
                    ViewExtensions.show(it)
                }
            } else {
                ViewExtensions.show(photoImageView)
                valueTextView.setTextColor(ContextCompat.getColor(context, R.color.color_type_primary))
                photoPlaceholderImageView.also {
                    // Without this, the accent tint left over from link mode would also colour the
                    // camera icon.
                    it.clearColorFilter()
                    // With an image set, the placeholder is hidden again; without one, it gets the
                    // camera icon back, as the image setter does for null.
                    if (image != null) {
                        ViewExtensions.hide(it)
                    } else {
                        it.setImageDrawable(
                            AppCompatResources.getDrawable(
                                it.context,
                                R.drawable.ic_camera_l
                            )
                        )
                    }
                }
            }
        }

    var bookmarkListener: ((Boolean) -> Unit)? = null
        set(value) {
            // The handler checks the value captured when this setter ran but invokes the current
            // field, so assigning null leaves a handler that does nothing. The callback gets
            // isBookmarkEnabled as read at click time, and the handler does not change that state
            // itself.
            bookmarkLayout.setOnClickListener {
                if (value != null) {
                    bookmarkListener?.invoke(isBookmarkEnabled)
                }
            }
            field = value
        }

    var advertisingText: String? = null
        set(value) {
            field = value
            advertisingTextView.text = value
        }

    var advertisingListener: (() -> Unit)? = null
        set(value) {
            // The text becomes clickable on every assignment, null included. The click handler
            // uses the same captured-value check as bookmarkListener.
            advertisingTextView.isClickable = true
            advertisingTextView.setOnClickListener {
                if (value != null) {
                    advertisingListener?.invoke()
                }
            }
            field = value
        }

    init {
        // Must come first: the attribute setters called below reach child views through the lazy
        // lookups.
        CardView.inflate(context, R.layout.view_shopping_card_medium, this)

        setCardBackgroundColor(GuiContextExtensions.getThemedColor(context, R.attr.colorCardTint))

        ViewExtensions.applyAppCompatRippleEffect(this, ContextCompat.getColor(context, R.color.color_ripple))

        // Attributes are resolved from the XML set and the caller's default style attribute, with
        // no default style resource. The TypedArray is recycled as soon as it has been read.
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

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        setBookmarkVisible(enabled)
        // A disabled card is drawn at 30% opacity, and the same flag is passed on to
        // setBookmarkVisible.
        alpha = if (enabled) 1f else 0.3f
    }

    private fun obtainAttrs(typedArray: TypedArray) {
        title = typedArray.getString(R.styleable.ym_ShoppingCard_ym_shopping_card_title)
        value = typedArray.getString(R.styleable.ym_ShoppingCard_ym_shopping_card_value)
        // Image is read last; when this yields null, the setter shows the camera placeholder.
        image = TypedArrayExtensions.getStyleableDrawable(
            typedArray,
            context,
            R.styleable.ym_ShoppingCard_ym_shopping_card_image
        )
    }

}
