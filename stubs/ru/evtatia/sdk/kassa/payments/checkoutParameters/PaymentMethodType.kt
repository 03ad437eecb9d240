// Stand-in for the payments SDK's checkout parameter type: the payment methods a checkout offers.
package ru.evtatia.sdk.kassa.payments.checkoutParameters

enum class PaymentMethodType {
    BANK_CARD,
    SBP,
    GOOGLE_PAY,
    SBERBANK,
    YOO_MONEY
}
