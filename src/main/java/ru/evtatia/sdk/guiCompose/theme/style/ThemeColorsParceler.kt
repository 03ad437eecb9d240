/*
 * Converts ThemeColors to and from a Parcel as twenty-two colors with no separators: seven
 * top-level tint colors, then seven ButtonColors fields, then eight IconColors fields. create
 * rebuilds each Color from the next readULong value and nests the groups as it goes. write
 * flattens the same groups through writeString, so both sides must keep an identical order.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import androidx.compose.ui.graphics.Color
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.ThemeColors
import ru.evtatia.sdk.guiCompose.theme.colors.ButtonColors
import ru.evtatia.sdk.guiCompose.theme.colors.IconColors

object ThemeColorsParceler : Parceler<ThemeColors> {

    /**
     * The nested constructors are evaluated in place, so ButtonColors consumes values eight
     * through fourteen and IconColors consumes values fifteen through twenty-two. Moving a group
     * changes which colors every later field receives.
     */
    override fun create(parcel: Parcel) = ThemeColors(
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        Color(parcel.readULong()),
        ButtonColors(
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong())
        ),
        IconColors(
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong()),
            Color(parcel.readULong())
        )
    )

    // Each color is stored as its packed value in unsigned decimal form.
    override fun ThemeColors.write(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(tint.value.toString())
        writeString(tintFade.value.toString())
        writeString(tintGhost.value.toString())
        writeString(tintBg.value.toString())
        writeString(tintCard.value.toString())
        writeString(tintSelection.value.toString())
        writeString(tintTextInput.value.toString())
        // The button group follows the seventh top-level color, tintTextInput, which matches the
        // ButtonColors block in create.
        writeString(button.surfaceTint.value.toString())
        writeString(button.surfaceFade.value.toString())
        writeString(button.surfaceGhost.value.toString())
        writeString(button.surfaceInverse.value.toString())
        writeString(button.textAction.value.toString())
        writeString(button.textInverse.value.toString())
        writeString(button.textLink.value.toString())
        // The icon group begins at the fifteenth value, the position where create starts building
        // IconColors.
        writeString(icon.surfaceTint.value.toString())
        writeString(icon.surfaceFade.value.toString())
        writeString(icon.surfaceGhost.value.toString())
        writeString(icon.surfaceInverse.value.toString())
        writeString(icon.symbolDefault.value.toString())
        writeString(icon.symbolTint.value.toString())
        writeString(icon.symbolFade.value.toString())
        writeString(icon.symbolInverse.value.toString())
    }
}
