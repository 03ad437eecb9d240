/*
 * Fills CardDetailsView from a CardDetailsModel and checks the masked number, the expiry date,
 * their accessibility descriptions, the logo and the text colours. The child views are found by
 * their string tags. The getters look them up again on each access, so they return null once a
 * child is removed. Setting a new model rebuilds the content, and a light shade switches the text
 * colour.
 */
package ru.evtatia.sdk.gui.widgetV2.card

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.evtatia.sdk.gui.gui.R

@RunWith(RobolectricTestRunner::class)
class CardDetailsViewTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Gui_Views)
    private val card = CardDetailsView(context)

    private val number get() = card.findViewWithTag<TextView>("TAG.CARD_NUMBER_TEXT")
    private val expiry get() = card.findViewWithTag<TextView>("TAG.CARD_EXPIRY_DATE")
    private val logo get() = card.findViewWithTag<ImageView>("TAG.BANK_LOGO_ICON")

    @Test
    fun showsMaskedNumberExpiryAndLogoFromTheModel() {
        val bankLogo = ColorDrawable(Color.BLUE)
        val model = CardDetailsModel(
            background = ColorDrawable(Color.RED),
            cardNumber = "5555 5555 5555 4444",
            cardExpiryDate = "12/30",
            bankLogo = bankLogo,
            fullExpiryDateString = "December 2030"
        )
        card.setCardViewModel(model)

        // Only the last four digits are shown, after "•• ".
        assertEquals("•• 4444", number.text.toString())
        // The description spells the four digits one by one so a screen reader reads them
        // separately.
        assertEquals("Card number ending 4 4 4 4", number.contentDescription)
        assertEquals("12/30", expiry.text.toString())
        assertEquals("Valid until December 2030", expiry.contentDescription)
        assertEquals(ContextCompat.getColor(context, R.color.color_type_inverse), number.currentTextColor)
        assertEquals(bankLogo, logo.drawable)
        // measure(0, 0) passes UNSPECIFIED for both sides, yet the width must still equal the
        // cards_card_width dimension.
        card.measure(0, 0)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.cards_card_width), card.measuredWidth)

        // A null number and a null logo are expected to remove those views, so the lookups below
        // return null.
        card.setCardViewModel(
            model.copy(cardNumber = null, bankLogo = null, frontImage = ImageModel(Color.BLACK, Color.GRAY))
        )
        assertNull(number)
        assertNull(logo)
        // With a frontImage, its first colour is used for the text and its second colour fills the
        // background as a GradientDrawable.
        assertEquals(Color.BLACK, expiry.currentTextColor)
        assertEquals(Color.GRAY, (card.background as GradientDrawable).color?.defaultColor)
    }

    @Test
    fun numberMaskKeepsOnlyTheLastFourDigits() {
        // A 16-character number is masked down to its last four digits, while numbers of four
        // characters or fewer are shown as given.
        mapOf("555555******4444" to "•• 4444", "1234" to "1234", "12" to "12").forEach { (given, shown) ->
            card.setCardNumber(given)
            assertEquals(shown, number.text.toString())
        }
    }

    @Test
    fun lightShadeTextAndProgress() {
        // A LIGHT shade switches the number to the primary text colour instead of the inverse
        // colour used by default.
        card.setCardViewModel(CardDetailsModel(ColorDrawable(Color.WHITE), cardNumber = "4444", shade = BackgroundType.LIGHT))
        assertEquals(ContextCompat.getColor(context, R.color.color_type_primary), number.currentTextColor)

        card.setProgress(true)
        // The progress indicator switches between VISIBLE and GONE.
        assertEquals(View.VISIBLE, card.findViewWithTag<View>("TAG.PROGRESS").visibility)
        card.setProgress(false)
        assertEquals(View.GONE, card.findViewWithTag<View>("TAG.PROGRESS").visibility)
    }
}
