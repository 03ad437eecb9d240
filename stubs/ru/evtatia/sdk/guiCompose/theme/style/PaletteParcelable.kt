// Stand-in for the UI kit's parcelable palette wrapper and the Parcel read the Parcelers use.
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.Palette
import ru.evtatia.sdk.guiCompose.theme.YooColors

/** Reads a colour written as `writeString(color.value.toString())`. */
fun Parcel.readULong(): ULong = readString()!!.toULong()

object YooColorsParceler : Parceler<YooColors> {
    override fun create(parcel: Parcel) = YooColors(
        TypeColorsParceler.create(parcel),
        BackgroundColorsParceler.create(parcel),
        ThemeColorsParceler.create(parcel),
    )

    override fun YooColors.write(parcel: Parcel, flags: Int) {
        with(TypeColorsParceler) { type.write(parcel, flags) }
        with(BackgroundColorsParceler) { background.write(parcel, flags) }
        with(ThemeColorsParceler) { theme.write(parcel, flags) }
    }
}

data class PaletteParcelable(val value: Palette) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(PaletteParceler) { value.write(dest, flags) }

    companion object CREATOR : Parcelable.Creator<PaletteParcelable> {
        override fun createFromParcel(parcel: Parcel) = PaletteParcelable(PaletteParceler.create(parcel))

        override fun newArray(size: Int): Array<PaletteParcelable?> = arrayOfNulls(size)
    }
}
