/*
 * Draws a fixed-size payment card as a CardView whose number, expiry date, bank logo and spinner
 * are child views. Each child is created the first time its setter gets a non-null value and is
 * found again by tag after that. Each setter stores its value, then updates the tagged child,
 * creating and positioning it if it is missing. It removes the child when given null.
 * setCardViewModel applies a whole CardDetailsModel. shade and fullExpiryDateString are shared
 * state that the text setters read, so they are assigned before those setters run.
 */
package ru.evtatia.sdk.gui.widgetV2.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDimensionPixelOffset
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.text.TextBodyView

class CardDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Tags identify each lazily created child, so repeated setter calls reuse one view instead of
     * adding duplicates.
     */
    companion object {
        private const val CARD_NUMBER_TEXT_TAG = "TAG.CARD_NUMBER_TEXT"
        private const val CARD_EXPIRY_DATE_TAG = "TAG.CARD_EXPIRY_DATE"
        private const val BANK_LOGO_ICON_TAG = "TAG.BANK_LOGO_ICON"
        private const val PROGRESS_TAG = "TAG.PROGRESS"
    }

    private var cardNumber: CharSequence? = null
    private var cardExpiryDate: String? = null
    private var bankLogoImage: Drawable? = null

    private val cardViewWidth = resources.getDimensionPixelSize(R.dimen.cards_card_width)
    private val cardViewHeight = resources.getDimensionPixelSize(R.dimen.cards_card_height)

    private val bankLogoHeight = resources.getDimensionPixelSize(R.dimen.cards_card_bank_logo_height)

    /**
     * Read only when a text child is first created, so changing it later does not restyle children
     * that already exist; init starts it as DARK.
     */
    private var shade: BackgroundType
    private var textColor: Int? = null

    private var progress: Boolean = false

    /**
     * Used only to build the expiry date's accessibility description; it is never shown as text.
     */
    private var fullExpiryDateString: String? = null

    /**
     * The background stays transparent and flat until setCardViewModel supplies one; this radius
     * matches the placeholder drawable built there.
     */
    init {
        cardElevation = 0f
        background = ColorDrawable(Color.TRANSPARENT)
        radius = context.resources.getDimension(R.dimen.ym_radiusS)
        this.shade = BackgroundType.DARK
    }

    fun getCardNumber(): CharSequence? {
        return cardNumber
    }

    fun setCardNumber(value: CharSequence?) {
        cardNumber = value

        if (value != null) {
            var text = findViewWithTag<TextBodyView>(CARD_NUMBER_TEXT_TAG)
            if (text == null) {
                text = TextBodyView(this.context)
                text.tag = CARD_NUMBER_TEXT_TAG
                // LIGHT shade uses the regular style and any other shade uses the inverse one,
                // chosen once when the view is created.
                if (shade == BackgroundType.LIGHT) {
                    TextViewCompat.setTextAppearance(text, R.style.Cards_Text_Body_Medium_CardDetails)
                } else {
                    TextViewCompat.setTextAppearance(text, R.style.Cards_Text_Body_Medium_CardDetails_Inverse)
                }

                val params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                // Vertically centered at the end edge, with the small spacing applied as an end
                // margin only.
                params.gravity = Gravity.CENTER_VERTICAL or Gravity.END
                params.setMargins(
                    0, 0,
                    text.getDimensionPixelOffset(R.dimen.ym_spaceS),
                    0
                )
                this.addView(text, params)
            }
            // The raw number is masked for display, while the accessibility text uses only the
            // visible part, its elements joined with single spaces.
            text.text = MoneySourceFormatter.formatCardNumberWithDotMask(value.toString())
            text.contentDescription = text.context.getString(
                R.string.info_card_image_number,
                MoneySourceFormatter.getVisibleNumberPart(value.toString()).toList().joinToString(" ")
            )
        } else {
            this.removeView(findViewWithTag(CARD_NUMBER_TEXT_TAG))
        }
    }

    fun getCardExpiryDate(): String? {
        return cardExpiryDate
    }

    fun setCardExpiryDate(value: String?) {
        cardExpiryDate = value
        if (value != null) {
            var expirationDate = findViewWithTag<TextBodyView>(CARD_EXPIRY_DATE_TAG)
            if (expirationDate == null) {
                expirationDate = TextBodyView(this.context)
                expirationDate.tag = CARD_EXPIRY_DATE_TAG
                if (shade == BackgroundType.LIGHT) {
                    TextViewCompat.setTextAppearance(expirationDate, R.style.Cards_Text_Body_Medium_CardDetails)
                } else {
                    TextViewCompat.setTextAppearance(expirationDate, R.style.Cards_Text_Body_Medium_CardDetails_Inverse)
                }
                // Applied after the text appearance so this caption size, given in pixels,
                // overrides the style's size.
                expirationDate.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    expirationDate.resources.getDimensionPixelSize(R.dimen.ym_text_caption1).toFloat()
                )

                val margin = expirationDate.getDimensionPixelOffset(R.dimen.ym_spaceS)
                // Placed in the bottom-start corner with equal start and bottom margins.
                val params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM)
                params.setMargins(margin, 0, 0, margin)
                this.addView(expirationDate, params)
            }
            expirationDate.text = value
            // Reads fullExpiryDateString, so that field must be set before this call for the
            // description to match the current card.
            expirationDate.contentDescription =
                expirationDate.context.getString(R.string.info_card_image_expiry_date, fullExpiryDateString)
        } else {
            this.removeView(findViewWithTag(CARD_EXPIRY_DATE_TAG))
        }
    }

    fun getTextColor(): Int? {
        return textColor
    }

    /**
     * Recolors only the text children that exist now, while text children created afterwards keep
     * their style color; null leaves the current colors as they are.
     */
    fun setTextColor(value: Int?) {
        textColor = value
        if (value != null) {
            val cardNumberView = findViewWithTag<View>(CARD_NUMBER_TEXT_TAG)
            if (cardNumberView is TextBodyView) {
                cardNumberView.setTextColor(value)
            }
            val expiryDateView = findViewWithTag<View>(CARD_EXPIRY_DATE_TAG)
            if (expiryDateView is TextBodyView) {
                expiryDateView.setTextColor(value)
            }
        }
    }

    /**
     * Private, so the logo changes only through setCardViewModel; the fixed height and FIT_START
     * scaling keep the logo's aspect ratio and pin it to the top-start corner.
     */
    private fun setBankLogoImage(value: Drawable?) {
        if (value != null) {
            var headerLogo = findViewWithTag<ImageView>(BANK_LOGO_ICON_TAG)
            if (headerLogo == null) {
                headerLogo = ImageView(this.context)
                headerLogo.tag = BANK_LOGO_ICON_TAG
                headerLogo.scaleType = ImageView.ScaleType.FIT_START

                val params = LayoutParams(WRAP_CONTENT, bankLogoHeight, Gravity.TOP or Gravity.START)
                val margin = headerLogo.resources.getDimensionPixelOffset(R.dimen.ym_spaceXS)
                params.setMargins(margin, margin, 0, 0)
                this.addView(headerLogo, params)
            }
            headerLogo.setImageDrawable(value)
        } else {
            this.removeView(findViewWithTag(BANK_LOGO_ICON_TAG))
        }
    }

    fun getProgress(): Boolean {
        return progress
    }

    /**
     * The spinner is created on the first call even when value is false, and after that
     * setVisible(value) is applied to the same bar on every call.
     */
    fun setProgress(value: Boolean) {
        progress = value
        var progressBar = findViewWithTag<ProgressBar>(PROGRESS_TAG)
        if (progressBar == null) {
            progressBar = ProgressBar(this.context)
            progressBar.tag = PROGRESS_TAG
            progressBar.isIndeterminate = true
            val params = LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            this.addView(progressBar, params)
        }

        progressBar.setVisible(value)
    }

    fun setCardViewModel(model: CardDetailsModel) {
        // Shade goes first because the setters below read it when they create text children.
        this.shade = model.shade

        // Needed by the expiry date's content description, so set it first
        this.fullExpiryDateString = model.fullExpiryDateString

        this.setCardNumber(model.cardNumber)
        this.setCardExpiryDate(model.cardExpiryDate)
        this.setBankLogoImage(model.bankLogo)
        // The model background is set on every call, then replaced below by a rounded solid
        // rectangle when the front image has a loading placeholder color.
        this.background = model.background

        model.frontImage?.run {
            // Runs after the text children are created, so the color reaches them; without a front
            // image the existing colors are left unchanged.
            this@CardDetailsView.setTextColor(textColor)
            loadingPlaceholderColor?.let {
                this@CardDetailsView.background = GradientDrawable().apply {
                    this.setColor(it)
                    this.shape = GradientDrawable.RECTANGLE
                    cornerRadius = this@CardDetailsView.resources.getDimension(R.dimen.ym_radiusS)
                }
            }
        }
    }

    /**
     * Parent constraints are ignored, so the card is always measured at exactly the card width and
     * height dimensions.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desireWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cardViewWidth, MeasureSpec.EXACTLY)
        val desireHeightMeasureSpec = MeasureSpec.makeMeasureSpec(cardViewHeight, MeasureSpec.EXACTLY)
        super.onMeasure(desireWidthMeasureSpec, desireHeightMeasureSpec)
    }
}
