/*
 * Builds ShoppingCardSmall and ShoppingCardMedium from attributes and from code. It checks the
 * titles and values, and that an icon or image and a photo or placeholder never show together. It
 * also checks the medium card's stickers, its bookmark and advertising callbacks, link mode and
 * disabled state.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView

@RunWith(RobolectricTestRunner::class)
class ShoppingCardsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Gui_Views)

    private fun View.visibilityOf(id: Int) = findViewById<View>(id).visibility
    /**
     * The icon view is taken to be the last child of R.id.root, so adding a child after it would
     * break this lookup.
     */
    private val ShoppingCardSmall.iconView get() = findViewById<ViewGroup>(R.id.root).let { it.getChildAt(it.childCount - 1) as AbstractIconImageView }

    @Test
    fun smallCardShowsTitleAndEitherIconOrImage() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ym_shopping_card_title, "Shoes")
            .addAttribute(R.attr.ym_shopping_card_icon, "@drawable/ic_link")
            .build()
        val card = ShoppingCardSmall(context, attrs)

        assertEquals("Shoes", card.findViewById<TextView>(R.id.shopping_card_title).text.toString())
        // The icon attribute yields an IconVectorPrimaryView, which starts visible while the image
        // view stays GONE.
        assertTrue(card.iconView is IconVectorPrimaryView)
        assertEquals(View.VISIBLE, card.iconView.visibility)
        assertEquals(View.GONE, card.visibilityOf(R.id.shopping_card_image))

        // Setting an image shows the image view and hides the icon.
        card.image = ColorDrawable(Color.RED)
        assertEquals(View.VISIBLE, card.visibilityOf(R.id.shopping_card_image))
        assertEquals(View.GONE, card.iconView.visibility)
    }

    @Test
    fun mediumCardShowsValuesStickersAndPlaceholder() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ym_shopping_card_title, "Phone")
            .addAttribute(R.attr.ym_shopping_card_value, "100")
            .build()
        val card = ShoppingCardMedium(context, attrs)

        assertEquals("Phone", card.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("100", card.findViewById<TextView>(R.id.valueTextView).text.toString())
        // With no image, the photo is hidden and a placeholder with a default drawable is shown.
        assertEquals(View.GONE, card.visibilityOf(R.id.photoImageView))
        assertNotNull(card.findViewById<ImageView>(R.id.photoPlaceholderImageView).drawable)
        assertEquals(View.VISIBLE, card.visibilityOf(R.id.photoPlaceholderImageView))

        card.image = ColorDrawable(Color.RED)
        // Turning on the credit flag shows only the credit sticker, and the offer sticker stays
        // GONE.
        card.isCreditVisible = true
        assertEquals(View.VISIBLE, card.visibilityOf(R.id.photoImageView))
        assertEquals(View.GONE, card.visibilityOf(R.id.photoPlaceholderImageView))
        assertEquals(View.VISIBLE, card.visibilityOf(R.id.creditStickerView))
        assertEquals(View.GONE, card.visibilityOf(R.id.offerStickerView))
    }

    @Test
    fun mediumCardWishlistToggleLinkModeAndDisabling() {
        val card = ShoppingCardMedium(context)
        val states = mutableListOf<Boolean>()
        card.isBookmarkEnabled = false
        // The listener gets the bookmark state at the time of the click and flips it itself: the
        // first click reports false and sets true, the second reports true and sets false.
        card.bookmarkListener = { states += it; card.isBookmarkEnabled = !it }
        val bookmark = card.findViewById<View>(R.id.bookmarkLayout)

        bookmark.performClick()
        bookmark.performClick()
        assertEquals(listOf(false, true), states)
        // After two clicks the card is not bookmarked again, so the description offers to add it.
        assertEquals("Add to wishlist", card.findViewById<View>(R.id.bookmarkImageView).contentDescription)

        var adClicks = 0
        card.advertisingListener = { adClicks++ }
        card.findViewById<View>(R.id.advertisingTextView).performClick()
        assertEquals(1, adClicks)

        // In link mode the photo is hidden and the placeholder is shown.
        card.isLink = true
        assertEquals(View.GONE, card.visibilityOf(R.id.photoImageView))
        assertEquals(View.VISIBLE, card.visibilityOf(R.id.photoPlaceholderImageView))

        // Disabling the card fades it to 30% alpha and hides the bookmark.
        card.isEnabled = false
        assertEquals(0.3f, card.alpha)
        assertEquals(View.GONE, bookmark.visibility)
        assertFalse(card.isEnabled)
    }
}
