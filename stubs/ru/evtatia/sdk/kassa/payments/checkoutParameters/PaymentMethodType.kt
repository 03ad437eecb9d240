// Stand-in for the payments SDK's payment method type: the constants its callers name.
package ru.evtatia.sdk.kassa.payments.checkoutParameters

enum class PaymentMethodType { BANK_CARD, SBP, GOOGLE_PAY, SBERBANK, YOO_MONEY }
