// Stand-in for the payments SDK's entry point and its checkout screens (a billing service,
// not rebuilt here). The screen answers "cancelled": no payment is made unless a test's own
// call to CheckoutActivity.answerNextTokenization gives it a payment token to return.
package ru.evtatia.sdk.kassa.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters

object Checkout {
    private const val EXTRA_TOKEN = "payment_token"
    private const val EXTRA_METHOD = "payment_method_type"

    fun createTokenizeIntent(context: Context, paymentParameters: PaymentParameters): Intent =
        Intent(context, CheckoutActivity::class.java)
            .putExtra(CheckoutActivity.EXTRA_TOKENIZE, true)
            .putExtra(CheckoutActivity.EXTRA_AMOUNT, paymentParameters.amount.value.toPlainString())

    fun createConfirmationIntent(
        context: Context,
        confirmationUrl: String,
        paymentMethodType: PaymentMethodType,
        clientApplicationKey: String,
        shopId: String,
    ): Intent = Intent(context, CheckoutActivity::class.java).putExtra(CheckoutActivity.EXTRA_CONFIRMATION_URL, confirmationUrl)

    fun createTokenizationResult(data: Intent): TokenizationResult =
        TokenizationResult(
            data.getStringExtra(EXTRA_TOKEN).orEmpty(),
            PaymentMethodType.valueOf(data.getStringExtra(EXTRA_METHOD) ?: PaymentMethodType.BANK_CARD.name),
        )

    internal fun tokenizationData(token: String, type: PaymentMethodType): Intent =
        Intent().putExtra(EXTRA_TOKEN, token).putExtra(EXTRA_METHOD, type.name)
}

data class TokenizationResult(val paymentToken: String, val paymentMethodType: PaymentMethodType)

/** The checkout and confirmation screen: closes at once, cancelled unless a test has set an answer. */
class CheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val answer = nextAnswer.takeIf { intent.getBooleanExtra(EXTRA_TOKENIZE, false) }
        nextAnswer = null
        if (answer == null) setResult(RESULT_CANCELED) else setResult(RESULT_OK, Checkout.tokenizationData(answer.first, answer.second))
        finish()
    }

    companion object {
        internal const val EXTRA_TOKENIZE = "tokenize"
        internal const val EXTRA_AMOUNT = "amount"
        internal const val EXTRA_CONFIRMATION_URL = "confirmation_url"
        private var nextAnswer: Pair<String, PaymentMethodType>? = null

        /** For tests only: the next tokenization answers with this token instead of cancelling. */
        fun answerNextTokenization(token: String, type: PaymentMethodType) {
            nextAnswer = token to type
        }
    }
}
