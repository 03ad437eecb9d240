/*
 * Turns each payment command into a side effect on the shell activity. Tokenize and confirm
 * commands build checkout SDK intents and hand them to the activity's launchers. Checkout URLs
 * open in a Custom Tab or a browser. A return-to-cabinet command acknowledges the payment view
 * model, reloads the cabinet and publishes the success id to Compose state.
 */
package org.ixrimex.anet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState
import java.math.BigDecimal
import java.util.Currency
import kotlinx.coroutines.flow.FlowCollector
import org.ixrimex.anet.ui.payment.PaymentCommand
import org.ixrimex.anet.ui.payment.PaymentMethod
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod

/**
 * Collector for the payment command flow. Each command maps to a YooKassa SDK launch
 * or a browser open.
 */
internal class PaymentCommandCollector(
    private val activity: ShellActivity,
    private val paymentReturnState: MutableState<String?>,
) : FlowCollector<PaymentCommand> {
    override suspend fun emit(value: PaymentCommand) {
        when (value) {
            is PaymentCommand.Tokenize -> {
                // The attempt id is stored on the activity before the launch, so it is already set
                // when the launcher delivers a result.
                activity.tokenizeAttemptId = value.attemptId
                // amountMinor is an unscaled value with scale 2: for example, 19900 becomes 199.00
                // RUB.
                val amount = Amount(BigDecimal.valueOf(value.amountMinor.toLong(), 2), Currency.getInstance("RUB"))
                // For example, a slotLimit of 3 gives the subtitle "3 устр./мес".
                val perMonthLabel = "${value.slotLimit} устр./мес"
                // Auto-renewal decides whether the SDK is asked to save the payment method.
                val savePaymentMethod: SavePaymentMethod =
                    if (value.enableAutoRenewal) SavePaymentMethod.ON else SavePaymentMethod.OFF
                // Only bank card and SBP are offered to the payer.
                val paymentMethodTypes: Set<PaymentMethodType> =
                    setOf(PaymentMethodType.BANK_CARD, PaymentMethodType.SBP)
                val params = PaymentParameters(
                    amount = amount,
                    title = "ANet VPN",
                    subtitle = perMonthLabel,
                    clientApplicationKey = BuildConfig.YOOKASSA_CLIENT_APPLICATION_KEY,
                    shopId = BuildConfig.YOOKASSA_SHOP_ID,
                    savePaymentMethod = savePaymentMethod,
                    paymentMethodTypes = paymentMethodTypes,
                )
                val intent = Checkout.createTokenizeIntent(activity, params)
                activity.tokenizeLauncher.launch(intent)
            }
            is PaymentCommand.Confirm -> {
                // The confirmation id is stored before the launch, as in the tokenize branch.
                activity.pendingConfirmationId = value.confirmationId
                // Any method other than SBP is confirmed as a bank card.
                val type = if (value.method == PaymentMethod.SBP) {
                    PaymentMethodType.SBP
                } else {
                    PaymentMethodType.BANK_CARD
                }
                val intent = Checkout.createConfirmationIntent(activity, value.url, type, BuildConfig.YOOKASSA_CLIENT_APPLICATION_KEY, BuildConfig.YOOKASSA_SHOP_ID)
                activity.confirmationLauncher.launch(intent)
            }
            is PaymentCommand.OpenCheckoutUrl -> {
                val uri = Uri.parse(value.url)
                // If no activity can handle the Custom Tab launch, this falls back to a plain
                // ACTION_VIEW intent for the same URI.
                try {
                    CustomTabsIntent.Builder().build().launchUrl(activity, uri)
                } catch (_: ActivityNotFoundException) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            is PaymentCommand.ReturnToCabinet -> {
                // The command is acknowledged first, then the cabinet reloads, and the success id
                // reaches the state last.
                activity.paymentViewModel.onReturnToCabinetHandled(value.successId)
                activity.cabinetViewModel.load()
                paymentReturnState.value = value.successId
            }
        }
    }
}
