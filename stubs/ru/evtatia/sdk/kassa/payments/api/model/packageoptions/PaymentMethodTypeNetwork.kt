// Stand-in for the payments SDK's payment method type as the API sends it.
package ru.evtatia.sdk.kassa.payments.api.model.packageoptions

enum class PaymentMethodTypeNetwork { BANK_CARD, GOOGLE_PAY, SBERBANK, YOO_MONEY, SBP }
