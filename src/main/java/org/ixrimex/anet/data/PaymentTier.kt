package org.ixrimex.anet.data

/** Ступень каталога: лимит мест и месячная цена. */
data class PaymentTier(val slotLimit: Int, val monthlyPriceMinor: Int)
