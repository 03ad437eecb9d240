/*
 * Converts TypeColors to and from a Parcel as ten colors in a fixed order. write emits each packed
 * value with writeString, and create rebuilds each Color from readULong, matching purely by
 * position.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.TypeColors

object TypeColorsParceler : Parceler<TypeColors> {
    /**
     * The first value read goes to the first constructor parameter. So primary, which is written
     * first, must be that parameter, and disable, which is written tenth, must be the last.
     */
    override fun create(parcel: Parcel) = TypeColors(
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
    override fun TypeColors.write(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(primary.value.toString())
        writeString(secondary.value.toString())
        writeString(ghost.value.toString())
        writeString(inverse.value.toString())
        writeString(secondaryInverse.value.toString())
        writeString(ghostInverse.value.toString())
        writeString(success.value.toString())
        writeString(alert.value.toString())
        writeString(black.value.toString())
        writeString(disable.value.toString())
    }
}
