/*
 * Parcelable pair of ints, written as resId and then weight. createFromParcel reads them back in
 * that order through left-to-right argument evaluation, so swapping either side would exchange the
 * two values.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import android.os.Parcelable

data class FontResource(
    val resId: Int,
    val weight: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeInt(weight)
    }

    companion object CREATOR : Parcelable.Creator<FontResource> {
        override fun createFromParcel(parcel: Parcel): FontResource {
            return FontResource(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<FontResource?> {
            return arrayOfNulls(size)
        }
    }
}
