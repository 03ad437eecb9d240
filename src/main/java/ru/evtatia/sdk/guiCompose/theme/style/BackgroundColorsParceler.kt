/*
 * Converts a BackgroundColors value to and from a Parcel as a flat run of sixteen colors, one per
 * field, with no tags or length prefix. create rebuilds each Color from the next value that
 * readULong returns, and write emits each field through writeString. The two sides agree only by
 * position.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.BackgroundColors

object BackgroundColorsParceler : Parceler<BackgroundColors> {

    /**
     * Arguments are evaluated left to right, so the first value read becomes the first constructor
     * argument. Adding, removing or reordering a field here without the same change in write
     * shifts every later color.
     */
    override fun create(parcel: Parcel) = BackgroundColors(
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong())
    )

    // Each color is stored as its packed value in unsigned decimal form.
    override fun BackgroundColors.write(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(default.value.toString())
        writeString(card.value.toString())
        writeString(divider.value.toString())
        writeString(border.value.toString())
        writeString(ghost.value.toString())
        writeString(tone.value.toString())
        writeString(inverse.value.toString())
        writeString(success.value.toString())
        writeString(alert.value.toString())
        writeString(ghostAlert.value.toString())
        writeString(actionRipple.value.toString())
        writeString(actionRippleInverse.value.toString())
        writeString(white.value.toString())
        writeString(black.value.toString())
        writeString(cardInverse.value.toString())
        writeString(iconBar.value.toString())
    }
}
