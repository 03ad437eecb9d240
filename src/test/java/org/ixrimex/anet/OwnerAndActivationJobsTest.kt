/*
 * Drives the activation, owner sign-in and cabinet screens of ShellActivity through ShellTest's
 * tap, type, check and shows helpers. Meanwhile a BackendClient on the same backend sets up
 * accounts, devices and payments outside the UI. Failures are forced by toggling backend.offline
 * and by moving the backend clock with skew. StoredSessionJobTest writes a device token into
 * PrefsSessionStore before the activity starts, so its two subclasses check which screen a stored
 * session opens on.
 */
package org.ixrimex.anet

import android.content.ClipboardManager
import android.content.Intent
import java.net.URL
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.ixrimex.anet.data.ActivationOutcome
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.PrefsSessionStore
import org.ixrimex.anet.data.OtpVerifyOutcome
import org.ixrimex.anet.vpn.AnetVpnService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The activation, owner sign-in and cabinet jobs, done on ShellActivity as a user would. */
@RunWith(RobolectricTestRunner::class)
class OwnerAndActivationJobsTest : ShellTest() {
    /**
     * Uses the backend the app uses, so codes and devices made here appear in the app once it
     * reloads.
     */
    private val gateway = BackendClient.create(backend.baseUrl)

    /**
     * Unwraps a result that must be a Success; any other result fails the test with a
     * ClassCastException.
     */
    private fun <T> BackendResult<T>.get() = (this as BackendResult.Success).value

    /** The activation code of an owner signed in straight at the stand-in, with no plan. */
    private fun planlessCode(email: String): String = runBlocking {
        gateway.ownerRequestOtp(email)
        val token = (gateway.ownerVerifyOtp(email, backend.lastOtp(email)!!).get() as OtpVerifyOutcome.Verified).accessToken
        // Unlike trialCode, this neither accepts the legal versions nor starts a trial, so the
        // code belongs to an account with no plan.
        gateway.ownerCabinetSummary(token).get().code.value
    }

    private fun submit(code: String) {
        type("Код активации", code)
        tap("Подключить")
    }

    private fun signIn(email: String) {
        tap("Кабинет")
        type("Email", email)
        tap("Далее")
        type("Код", backend.lastOtp(email)!!)
        tap("Войти")
    }

    private fun consent() {
        listOf("Пользовательское соглашение", "Политика конфиденциальности", "Согласие на обработку персональных данных").forEach(::check)
        tap("Принять")
    }

    @Test
    fun activatesByCodeWithEachRejectionATransportFailureAndACodeChange() {
        // Made with a trial before the first-launch choice is dismissed; a trial gives one device
        // slot, as the cabinet test shows.
        val code = trialCode("a@b.ru")
        tap("Not now")
        submit("AAAA-BBBB-CCCC")
        shows("Неверный код")
        // A valid code from an account without a plan is rejected with its own message, unlike the
        // unknown code above.
        submit(planlessCode("c@d.ru"))
        shows("Нет активного доступа")
        backend.offline = true
        submit(code)
        shows("Не удалось активировать, попробуйте ещё раз")
        shows("Сервер недоступен")
        backend.offline = false
        submit(code)
        shows("Сменить код")
        tap("Сменить код")
        // The same code again after a change: the trial's only slot is still held by the earlier
        // activation, so no slot is free.
        submit(code)
        shows("Смена кода")
        shows("Нет свободных слотов")
    }

    @Test
    fun ownerSignsInThroughEveryCodeOutcomeAndLogsOut() {
        tap("Not now")
        tap("Кабинет")
        type("Email", "x@mailinator.com")
        tap("Далее")
        // An email on a disposable domain is refused before any code is sent.
        shows("На одноразовые адреса регистрация недоступна")
        type("Email", "a@b.ru")
        tap("Далее")
        shows("Новый аккаунт — после подтверждения email потребуется принять условия")
        type("Код", "wrong")
        tap("Войти")
        shows("Неверный код")
        // Eleven minutes of backend clock skew is enough to expire the code just issued; the
        // resend below is issued under the skewed clock, so it stays valid.
        skew = Duration.ofMinutes(11)
        type("Код", backend.lastOtp("a@b.ru")!!)
        tap("Войти")
        shows("Код истёк, запросите новый")
        tap("Отправить заново")
        type("Код", backend.lastOtp("a@b.ru")!!)
        tap("Войти")
        consent()
        shows("Аккаунт: a@b.ru")
        tap("Выйти из аккаунта")
        type("Email", "a@b.ru")
        tap("Далее")
        shows("Аккаунт найден — войдите по коду из письма")
        // Five wrong entries in a row end with the code treated as expired.
        repeat(5) { type("Код", "wrong"); tap("Войти") }
        shows("Код истёк, запросите новый")
        tap("Отправить заново")
        type("Код", backend.lastOtp("a@b.ru")!!)
        tap("Войти")
        shows("Аккаунт: a@b.ru")
        tap("Выйти из аккаунта")
        type("Email", "a@b.ru")
        tap("Далее")
        // A resend right after the request made by Далее is refused as too many attempts.
        tap("Отправить заново")
        shows("Слишком много попыток, попробуйте позже")
    }

    @Test
    fun ownerCabinetShowsAndChangesThePlanSlotsCodeAndDevices() {
        tap("Not now")
        signIn("a@b.ru")
        consent()
        shows("Доступ неактивен")
        shows("Тариф не подключён")
        shows("Слоты: занято 0 из 0 (свободно 0)")
        tap("Скопировать код")
        val clip = compose.activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        shows("Ваш код: $clip")
        tap("Поделиться кодом")
        // Sharing starts a chooser, and its wrapped intent must carry the copied code as
        // EXTRA_TEXT.
        val share = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(clip, share.getStringExtra(Intent.EXTRA_TEXT))
        tap("Активировать пробный период")
        shows("Пробный период")
        shows("Слоты: занято 0 из 1 (свободно 1)")

        // A device activated elsewhere shows once a VPN attempt settles, and again after a resume.
        runBlocking { gateway.activate(clip, "k1", "Pixel", "15") }
        // setPackage keeps the broadcast inside the app, which the receiver needs, since it is
        // registered as not exported.
        compose.activity.sendBroadcast(Intent(AnetVpnService.ACTION_STATUS).setPackage(compose.activity.packageName)
            .putExtra(AnetVpnService.EXTRA_STATUS, "ERROR"))
        settle()
        shows("Pixel")
        shows("Нет свободных слотов")
        // The second tap hits the confirmation, because tap picks the last node with that text.
        tap("Удалить")
        tap("Удалить")
        shows("Устройств пока нет")
        runBlocking { gateway.activate(clip, "k2", "Tablet", "15") }
        // Leaving and resuming reloads the cabinet, so the device activated meanwhile appears
        // without a tap.
        away()
        shows("Tablet")

        // A paid plan offers auto-renewal, which can be turned off and on.
        val payment = runBlocking { gateway.ownerCheckout(compose.activity.sessionStore.ownerToken()!!, 2, true, null).get() }
        // Opening the confirmation URL confirms the payment on the test backend; the resume below
        // then loads the paid plan.
        URL(payment.confirmationUrl).readText()
        away()
        shows("Доступ активен")
        tap("Выключить автопродление")
        shows("Автопродление выключено — доступ сохранится до конца оплаченного периода.")
        tap("Включить автопродление")
        shows("Автопродление включено — спишется автоматически в конце периода.")

        // Offline on resume, the cabinet shows no internet. After the backend returns, Обновить
        // brings the account back.
        backend.offline = true
        away()
        shows("Нет интернета")
        backend.offline = false
        tap("Обновить")
        shows("Аккаунт: a@b.ru")
    }
}

/** At start, a device session stored by an earlier run is checked with the stand-in. */
abstract class StoredSessionJobTest(planEnded: Boolean) : ShellTest() {
    /**
     * The constructor runs before the compose rule launches the activity, so the app finds this
     * session at its first start.
     */
    init {
        // Before ShellActivity starts: a device activated by code, its token stored as the app stores it.
        val device = runBlocking {
            val activated = BackendClient.create(backend.baseUrl).activate(trialCode("a@b.ru"), "k1", "Pixel", "15")
            ((activated as BackendResult.Success).value as ActivationOutcome.Activated).deviceToken!!
        }
        // markFirstLaunchShown skips the first-launch choices, so the app checks the stored token
        // right away.
        PrefsSessionStore(ApplicationProvider.getApplicationContext()).apply { saveDeviceToken(device); markFirstLaunchShown() }
        // Eight days of skew outlast the trial, so the stored device no longer has access.
        if (planEnded) skew = Duration.ofDays(8)
    }
}

@RunWith(RobolectricTestRunner::class)
class StoredSessionActiveTest : StoredSessionJobTest(planEnded = false) {
    @Test
    fun startsActivated() {
        shows("Сменить код")
    }
}

@RunWith(RobolectricTestRunner::class)
class StoredSessionEndedTest : StoredSessionJobTest(planEnded = true) {
    @Test
    fun startsBackOnTheCodeScreen() {
        shows("Введите код активации")
    }
}
