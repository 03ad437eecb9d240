package org.ixrimex.anet.data

/** Каталог тарифов владельца. */
data class PaymentCatalog(val currency: String, val billingPeriod: String, val tiers: List<PaymentTier>)
