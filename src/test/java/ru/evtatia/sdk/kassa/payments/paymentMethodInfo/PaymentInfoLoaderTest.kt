/*
 * Checks that the payment info loader asks the payments API for one payment method by id and turns
 * the network response into a domain outcome. The fake API hands back whatever Result the test
 * passes and records every id it is asked for. A stored bank card becomes PaymentMethodInfo with
 * its card copied. Any other response class becomes a failure, and a failed load passes its
 * exception through.
 */
package ru.evtatia.sdk.kassa.payments.paymentMethodInfo

import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evtatia.sdk.kassa.payments.api.PaymentsApi
import ru.evtatia.sdk.kassa.payments.api.model.packageoptions.PaymentMethodTypeNetwork
import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.CardBrandNetwork
import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.CardResponse
import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.PaymentMethodBankCardResponse
import ru.evtatia.sdk.kassa.payments.api.model.paymentmethod.PaymentMethodResponse
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.model.CardBrand
import ru.evtatia.sdk.kassa.payments.model.CardInfo
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthFailureOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentAuthSuccessOutcome
import ru.evtatia.sdk.kassa.payments.model.PaymentMethodInfo

class PaymentInfoLoaderTest {
    private val asked = mutableListOf<String>()

    /**
     * The loader is always asked for "pm-1"; only the API's answer changes between calls.
     */
    private fun load(answer: Result<PaymentMethodResponse>) = runBlocking {
        PaymentInfoLoader(object : PaymentsApi {
            override suspend fun loadPaymentMethod(paymentMethodId: String) = answer.also { asked += paymentMethodId }
        }).loadPaymentInfo("pm-1")
    }

    /**
     * Every field of the bank card response is fixed except the method type and the optional card,
     * which are the two things the tests vary.
     */
    private fun bankCard(type: PaymentMethodTypeNetwork, card: CardResponse?) =
        Result.success(PaymentMethodBankCardResponse(type, "pm-1", true, false, "Mir *4444", card))

    @Test
    fun storedBankCardBecomesPaymentMethodInfoWithItsCard() {
        // These card fields show up unchanged in CardInfo; the MIR network brand becomes
        // CardBrand.MIR, and the card is tagged BANK_CARD.
        val card = CardResponse("220000", "4444", "2030", "12", CardBrandNetwork.MIR)
        assertEquals(
            PaymentAuthSuccessOutcome(PaymentMethodInfo(PaymentMethodType.BANK_CARD, "pm-1", true, false, "Mir *4444",
                CardInfo("220000", "4444", "2030", "12", CardBrand.MIR, PaymentMethodType.BANK_CARD))),
            load(bankCard(PaymentMethodTypeNetwork.BANK_CARD, card))
        )
        // One load makes exactly one API call, with the id that was passed in.
        assertEquals(listOf("pm-1"), asked)
    }

    @Test
    fun eachMethodTypeMapsAndACardIsOptional() {
        // Each network type maps to the domain type of the same name, even though the response
        // class is always a bank card.
        mapOf(
            PaymentMethodTypeNetwork.BANK_CARD to PaymentMethodType.BANK_CARD,
            PaymentMethodTypeNetwork.GOOGLE_PAY to PaymentMethodType.GOOGLE_PAY,
            PaymentMethodTypeNetwork.SBERBANK to PaymentMethodType.SBERBANK,
            PaymentMethodTypeNetwork.YOO_MONEY to PaymentMethodType.YOO_MONEY,
            PaymentMethodTypeNetwork.SBP to PaymentMethodType.SBP
        ).forEach { (network, type) ->
            val info = (load(bankCard(network, null)) as PaymentAuthSuccessOutcome<*>).result as PaymentMethodInfo
            assertEquals(type, info.type)
            // A response without a card gives info whose card is null.
            assertNull(info.card)
        }
    }

    @Test
    fun otherMethodsAndLoadErrorsAreFailures() {
        // A response that is not a bank card is not mapped; it becomes a failure holding an
        // IllegalStateException.
        val other = load(Result.success(object : PaymentMethodResponse {})) as PaymentAuthFailureOutcome
        assertTrue(other.error is IllegalStateException)
        val error = IOException("offline")
        // A failed Result is not wrapped again: its own exception becomes the failure's error.
        assertEquals(PaymentAuthFailureOutcome(error), load(Result.failure(error)))
    }
}
