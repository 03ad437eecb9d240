// Stand-in for the payments SDK's stored payment method responses from the API.
package ru.evtatia.sdk.kassa.payments.api.model.paymentmethod

import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.PaymentMethodTypeNetwork

interface PaymentMethodResponse

data class PaymentMethodBankCardResponse(
    val type: PaymentMethodTypeNetwork,
    val id: String,
    val saved: Boolean,
    val cscRequired: Boolean,
    val title: String?,
    val card: CardResponse?
) : PaymentMethodResponse

data class CardResponse(
    val first6: String,
    val last4: String,
    val expiryYear: String,
    val expiryMonth: String,
    val cardType: CardBrandNetwork
)

enum class CardBrandNetwork { VISA, MASTER_CARD, MIR, UNKNOWN }
