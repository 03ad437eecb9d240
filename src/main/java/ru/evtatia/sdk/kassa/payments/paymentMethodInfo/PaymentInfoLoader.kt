/*
 * Loads a saved payment method by token id and wraps it as a PaymentAuth outcome. The API result
 * is folded. A bank card response has its network type mapped to the checkout PaymentMethodType,
 * and its fields, plus optional card details, are copied into PaymentMethodInfo. Any other
 * response type, or an API failure, produces a failure outcome. The declared return type is Any,
 * so callers must check for the two outcome classes themselves.
 */
package ru.evtatia.sdk.kassa.payments.paymentMethodInfo

import ru.evtatia.sdk.kassa.payments.api.PaymentsApi
import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.PaymentMethodTypeNetwork
import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.PaymentMethodBankCardResponse
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.model.CardInfo
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthFailureOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthSuccessOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentMethodInfo
import ru.evtatia.sdk.kassa.payments.model.mapper.CardTypeMapper
import ru.evtatia.sdk.kassa.payments.payment.loadPaymentInfo.LoadPaymentInfoContinuation

class PaymentInfoLoader(
    private val paymentsApi: PaymentsApi
) : LoadPaymentInfoContinuation {

    override suspend fun loadPaymentInfo(paymentTokenId: String): Any {
        // The failure branch passes the API error through unchanged, while a response that is not
        // a card fails with an IllegalStateException that has no message.
        return paymentsApi.loadPaymentMethod(paymentTokenId).fold(
            onSuccess = { paymentMethodDto ->
                val paymentMethod: PaymentMethodInfo? = if (paymentMethodDto is PaymentMethodBankCardResponse) {
                    // This when has no else, so a new PaymentMethodTypeNetwork constant needs its
                    // own branch here before the code compiles.
                    val paymentMethodType = when (paymentMethodDto.type) {
                        PaymentMethodTypeNetwork.BANK_CARD -> PaymentMethodType.BANK_CARD
                        PaymentMethodTypeNetwork.GOOGLE_PAY -> PaymentMethodType.GOOGLE_PAY
                        PaymentMethodTypeNetwork.SBERBANK -> PaymentMethodType.SBERBANK
                        PaymentMethodTypeNetwork.YOO_MONEY -> PaymentMethodType.YOO_MONEY
                        PaymentMethodTypeNetwork.SBP -> PaymentMethodType.SBP
                    }

                    // The same mapped paymentMethodType goes to both this object and the nested
                    // CardInfo, so the two always agree.
                    PaymentMethodInfo(
                        paymentMethodType,
                        paymentMethodDto.id,
                        paymentMethodDto.saved,
                        paymentMethodDto.cscRequired,
                        paymentMethodDto.title,
                        paymentMethodDto.card?.let { card ->
                            CardInfo(
                                card.first6,
                                card.last4,
                                card.expiryYear,
                                card.expiryMonth,
                                CardTypeMapper.map(card.cardType),
                                paymentMethodType
                            )
                        }
                    )
                } else {
                    // Any other payment method gives no info, so the outcome is a failure.
                    null
                }

                paymentMethod?.let { PaymentAuthSuccessOutcome(it) } ?: PaymentAuthFailureOutcome(IllegalStateException())
            },
            onFailure = { error -> PaymentAuthFailureOutcome(error) }
        )
    }
}
