/*
 * Makes ComposeStyle Parcelable by hand. writeToParcel emits an int for darkTheme, then a presence
 * int before the optional palette and before the optional font list. createFromParcel reads those
 * slots back in the same order.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import android.os.Parcelable

data class ComposeStyle(
    val darkTheme: Boolean = false,
    val palette: PaletteParcelable? = null,
    val fontResources: List<FontResource>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (darkTheme) 1 else 0)
        if (palette != null) {
            dest.writeInt(1)
            palette.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        // A null list writes only 0, while an empty list writes 1 and then a size of 0, so the two
        // stay distinct after a round trip. For two fonts the slots are 1, 2, and then resId and
        // weight of each font.
        if (fontResources != null) {
            dest.writeInt(1)
            dest.writeInt(fontResources.size)
            fontResources.forEach { it.writeToParcel(dest, flags) }
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ComposeStyle> {
        override fun createFromParcel(parcel: Parcel): ComposeStyle {
            return ComposeStyle(
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    PaletteParcelable.CREATOR.createFromParcel(parcel)
                } else null,
                if (parcel.readInt() != 0) {
                    // List calls the block once per index in ascending order, so the fonts come
                    // back in the order they were written.
                    List(parcel.readInt()) {
                        FontResource.CREATOR.createFromParcel(parcel)
                    }
                } else null,
            )
        }

        override fun newArray(size: Int): Array<ComposeStyle?> {
            return arrayOfNulls(size)
        }
    }
}
