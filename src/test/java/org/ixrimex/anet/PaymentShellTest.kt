/*
 * Covers the owner's pay flow in both forms. PaymentShellTest keeps the build's redirect flow,
 * where the app opens a payment page. PaymentSdkShellTest swaps in a PaymentViewModel with
 * useSdkFlow, so the payments SDK's CheckoutActivity tokenizes first. Both go through
 * ShellTest.checkout, then let four seconds pass so the app sees the plan. signInAndOpenPayments
 * is the shared path from the first-launch screen to the pay screen with a new account.
 */
package org.ixrimex.anet

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.test.runner.lifecycle.ActivityLifecycleCallback
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.ui.payment.PaymentViewModel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.kassa.payments.CheckoutActivity
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType

@RunWith(RobolectricTestRunner::class)
class PaymentShellTest : ShellTest() {
    @Test
    fun redirectPaymentOpensTheCheckoutPageAndReturnsToTheCabinetWithThePlan() {
        signInAndOpenPayments()
        // Picks the option labelled 3, which the cabinet later shows as three slots.
        tap("3")
        type("Промокод", "WELCOME20")
        tap("Проверить промокод")
        shows("К оплате: 383 ₽ · с учётом текущей подписки")
        check("Включить автопродление")
        tap("Продолжить к оплате")
        shows("Платёж обрабатывается…")
        checkout()
        // Four seconds on the main looper and the backend clock let the app's polling see the
        // confirmed payment.
        pass(4)
        shows("Слоты: занято 0 из 3 (свободно 3)")
        shows("Автопродление включено — спишется автоматически в конце периода.")
    }
}

@RunWith(RobolectricTestRunner::class)
class PaymentSdkShellTest : ShellTest() {
    // The build takes the redirect flow: this activity gets its payment model for the SDK flow before it is created.
    private val sdkFlow = ActivityLifecycleCallback { activity, stage ->
        if (activity is ShellActivity && stage == Stage.PRE_ON_CREATE) {
            // The model is made at PRE_ON_CREATE in the activity's own ViewModelStore, so the
            // activity's later lookup of PaymentViewModel gets this one with useSdkFlow.
            ViewModelProvider(activity, viewModelFactory {
                initializer { PaymentViewModel(BackendClient.create(BuildConfig.BACKEND_BASE_URL), activity.sessionStore, useSdkFlow = true) }
            })[PaymentViewModel::class.java]
        }
    }.also(ActivityLifecycleMonitorRegistry.getInstance()::addLifecycleCallback)

    @After
    fun removeSdkFlow() = ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(sdkFlow)

    @Test
    fun sdkPaymentTokenizesConfirmsAndReturnsToTheCabinetWithThePlan() {
        signInAndOpenPayments()
        tap("Продолжить к оплате")
        // Without a token the SDK screen cancels, and the app goes back to plan selection.
        checkout()
        shows("Выберите тариф")
        tap("Продолжить к оплате")
        // tok-1 answers the tokenization. The payment then waits on its confirmation page, which
        // the next checkout opens.
        checkout("tok-1")
        shows("Платёж обрабатывается…")
        checkout()
        pass(4)
        shows("Слоты: занято 0 из 1 (свободно 1)")
    }

    @Test
    fun aTokenizationAnsweredAfterTheActivityIsRecreatedGoesOnWithThePayment() {
        signInAndOpenPayments()
        tap("Продолжить к оплате")
        // Taken before the recreate, so its request code can be delivered to the new activity.
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        // The device is rotated while the payments SDK's screen is open.
        compose.activityRule.scenario.recreate()
        CheckoutActivity.answerNextTokenization("tok-1", PaymentMethodType.BANK_CARD)
        val screen = shadowOf(Robolectric.buildActivity(CheckoutActivity::class.java, started.intent).setup().get())
        compose.runOnUiThread {
            // Delivered by request code through the recreated activity's registry, as Android does
            // when a result arrives after a rotation.
            compose.activity.activityResultRegistry.dispatchResult(started.requestCode, screen.resultCode, screen.resultIntent)
        }
        settle()
        shows("Платёж обрабатывается…")
    }
}

/** An owner signs in with a new account (code from the stand-in, three consents) and opens the pay screen. */
fun ShellTest.signInAndOpenPayments(email: String = "owner@example.com") {
    tap("Not now")
    tap("Кабинет")
    type("Email", email)
    tap("Далее")
    type("Код", backend.lastOtp(email)!!)
    tap("Войти")
    // All three consent boxes must be ticked before Принять.
    listOf("Пользовательское соглашение", "Политика конфиденциальности", "Согласие на обработку персональных данных").forEach(::check)
    tap("Принять")
    tap("Оплатить")
}
