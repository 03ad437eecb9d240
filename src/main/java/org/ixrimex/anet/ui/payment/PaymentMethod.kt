/*
 * Confirm carries one of these two payment methods.
 */
package org.ixrimex.anet.ui.payment

enum class PaymentMethod { BANK_CARD, SBP }
