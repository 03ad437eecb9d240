/*
 * Writes a Palette as two YooColors blocks, light and then dark. create decodes two blocks in that
 * order and passes them as the constructor's first and second arguments.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import kotlinx.parcelize.Parceler
import ru.evtatia.sdk.guiCompose.theme.Palette

object PaletteParceler : Parceler<Palette> {
    override fun create(parcel: Parcel) = Palette(
        YooColorsParceler.create(parcel),
        YooColorsParceler.create(parcel)
    )

    override fun Palette.write(parcel: Parcel, flags: Int) {
        with(YooColorsParceler) { light.write(parcel, flags) }
        with(YooColorsParceler) { dark.write(parcel, flags) }
    }
}
