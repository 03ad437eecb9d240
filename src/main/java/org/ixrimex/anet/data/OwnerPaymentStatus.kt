package org.ixrimex.anet.data

/** Статус платежа владельца. */
data class OwnerPaymentStatus(
    val paymentId: String,
    val status: CheckoutStatus,
    val amountMinor: Int,
    val currency: String,
    val slotLimit: Int,
    /** Ссылка на страницу подтверждения оплаты, если есть. */
    val confirmationUrl: String?,
)
