/*
 * Sealed result: either a price in minor units, or a block with occupied and target counts, so a
 * `when` over it can be exhaustive.
 */
package org.ixrimex.anet.data

sealed interface CheckoutPreview {
    data class Priced(val amountMinor: Int) : CheckoutPreview

    data class Blocked(val occupied: Int, val target: Int) : CheckoutPreview
}
