// Stand-in for the payments SDK's card type mapper: a card brand from the API to the model's.
package ru.evtatia.sdk.kassa.payments.model.mapper

import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.CardBrandNetwork
import ru.evtatia.sdk.kassa.payments.model.CardBrand

object CardTypeMapper {
    fun map(cardType: CardBrandNetwork): CardBrand = when (cardType) {
        CardBrandNetwork.VISA -> CardBrand.VISA
        CardBrandNetwork.MASTER_CARD -> CardBrand.MASTER_CARD
        CardBrandNetwork.MIR -> CardBrand.MIR
        CardBrandNetwork.UNKNOWN -> CardBrand.UNKNOWN
    }
}
