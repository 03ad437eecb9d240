/*
 * Price display states: loading, an amount in minor units, or blocked.
 */
package org.ixrimex.anet.ui.payment

sealed interface PricePreview {
    data object Loading : PricePreview
    data class Priced(val amountMinor: Int) : PricePreview
    data class Blocked(val occupied: Int, val target: Int) : PricePreview
}
