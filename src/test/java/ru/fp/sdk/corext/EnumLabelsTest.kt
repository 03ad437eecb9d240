/*
 * Checks that EnumLabels.toLabel gives an empty string for every Category entry.
 */
package ru.fp.sdk.corext

import org.junit.Assert.assertEquals
import org.junit.Test

class EnumLabelsTest {
    @Test
    fun everyCategoryGetsItsHiddenLabelWhichStaysEmpty() {
        assertEquals(Category.entries.map { "" }, Category.entries.map { EnumLabels.toLabel(it) })
    }
}
