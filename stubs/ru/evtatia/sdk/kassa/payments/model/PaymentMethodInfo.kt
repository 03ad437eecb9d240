// Stand-in for the payments SDK's stored payment method model, as the payment-info loader fills it.
package ru.evtatia.sdk.kassa.payments.model

import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType

data class PaymentMethodInfo(
    val type: PaymentMethodType,
    val id: String,
    val saved: Boolean,
    val cscRequired: Boolean,
    val title: String?,
    val card: CardInfo?
)

data class CardInfo(
    val first6: String,
    val last4: String,
    val expiryYear: String,
    val expiryMonth: String,
    val cardType: CardBrand,
    val paymentMethodType: PaymentMethodType
)

enum class CardBrand { VISA, MASTER_CARD, MIR, UNKNOWN }
