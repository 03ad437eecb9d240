/*
 * Round-trips ComposeStyle through its Parcelable CREATOR, and each colour parceler through its
 * own write and create functions. The checks require equal values back and that each reader
 * consumes exactly the bytes its writer produced.
 */
package ru.evtatia.sdk.guiCompose.theme.style

import android.os.Parcel
import kotlinx.parcelize.Parceler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.guiCompose.theme.Palette
import ru.evtatia.sdk.guiCompose.theme.YooColors

@RunWith(RobolectricTestRunner::class)
class ComposeStyleTest {
    private val light = YooColors.defaultColorsLight
    private val dark = YooColors.defaultColorsDark

    /**
     * Reading must start at position 0 after writing, and the parcel is recycled once the value
     * has been read.
     */
    private fun <T> Parcel.rewound(read: (Parcel) -> T): T { setDataPosition(0); return read(this).also { recycle() } }

    @Test
    fun composeStyleSurvivesParcel() {
        listOf(
            ComposeStyle(true, PaletteParcelable(Palette(light, dark)), listOf(FontResource(7, 400), FontResource(8, 700))),
            ComposeStyle(false, null, emptyList()),
            ComposeStyle(),
        ).forEach { style ->
            val parcel = Parcel.obtain().apply { style.writeToParcel(this, 0) }
            assertEquals(style, parcel.rewound(ComposeStyle.CREATOR::createFromParcel))
        }
    }

    private fun <T> roundTrip(parceler: Parceler<T>, value: T) {
        val parcel = Parcel.obtain().apply { with(parceler) { value.write(this@apply, 0) } }
        // dataAvail must be 0 after create, so the reader takes exactly what the writer wrote,
        // neither less nor more.
        assertEquals(value, parcel.rewound { parceler.create(it).also { _ -> assertEquals(0, it.dataAvail()) } })
    }

    @Test
    fun everyColourGroupSurvivesItsParcelerInOrder() {
        listOf(light, dark).forEach {
            roundTrip(TypeColorsParceler, it.type)
            roundTrip(BackgroundColorsParceler, it.background)
            roundTrip(ThemeColorsParceler, it.theme)
            roundTrip(YooColorsParceler, it)
        }
        // Light and dark are swapped here so that a parceler mixing up the two slots would fail
        // the comparison.
        roundTrip(PaletteParceler, Palette(dark, light))
    }
}
