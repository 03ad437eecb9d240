/*
 * Drives the VPN tab through ShellActivity by tapping and typing labelled controls, then checks
 * the on-screen status texts and the tunnel that ShadowVpnBuilder records. The first test signs an
 * owner into the cabinet with the backend's one-time code and activates a trial code. It answers
 * the consent prompt with a refusal, then with a grant, reconnects, and finally feeds in a broken
 * config. The second test narrows the split tunnel with the app picker and checks that an empty
 * pick keeps the earlier selection and builds no new tunnel.
 */
package org.ixrimex.anet

import org.ixrimex.anet.ui.cabinet.CabinetUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 4 and 5: the VPN tab's connection and the split tunnel, from ShellActivity. */
@RunWith(RobolectricTestRunner::class)
class VpnJobsTest : ShellTest() {
    private val owner = "owner@example.com"

    @Test
    fun connectsAfterConsentShowsItsStatusAndDisconnects() {
        val code = trialCode(owner)
        tap("Not now")
        tap("Кабинет")
        type("Email", owner)
        tap("Далее")
        // The one-time code is read back from the backend for this owner; the `!!` fails the test
        // if none was issued.
        type("Код", backend.lastOtp(owner)!!)
        tap("Войти")
        // The slot count before connecting is 0 of 1; the assertion below expects 1 used once the
        // device is connected.
        shows("Слоты: занято 0 из 1 (свободно 1)")
        tap("VPN")
        type("Код активации", code)
        tap("Подключить")
        // A refused consent must leave only the explanatory message and no tunnel; the next tap on
        // the connect button asks for consent again.
        vpn.answerConsent(compose.activity, granted = false)
        settle()
        shows("Без разрешения Android VPN не подключится")
        tap("Подключить")
        vpn.answerConsent(compose.activity, granted = true)
        settle()
        shows("Подключено")
        // The two /0 routes cover every IPv4 and IPv6 address, so all traffic goes through the
        // tunnel when no apps are picked.
        assertEquals(ShadowVpnBuilder.Tunnel("ANet", 1420, listOf("10.8.0.2/32"), listOf("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"), listOf("10.8.0.1"), emptyList()),
            ShadowVpnBuilder.established)
        // The cabinet was refreshed when the attempt settled: the device now takes its slot.
        assertEquals(1, (compose.activity.cabinetViewModel.uiState.value as CabinetUiState.Loaded).summary.slots.used)
        tap("Отключить")
        shows("Отключено")
        tap("Подключить")
        shows("Подключено")
        // A reconnect after a disconnect reaches the connected status without starting another
        // activity for a result, so consent is not asked twice.
        assertNull(shadowOf(compose.activity).nextStartedActivityForResult)
        // 300 is not a valid IPv4 octet, so this config cannot become a tunnel and the status must
        // switch to the failure text.
        compose.runOnUiThread { compose.activity.requestConnect("[Interface]\nAddress = 10.8.0.300/32") }
        settle()
        shows("Не удалось подключиться")
    }

    @Test
    fun pickerSelectionIsCountedAndNarrowsTheConnectedTunnel() {
        // The picked labels map to the package names that the assertion after the pick expects in
        // the allowed apps.
        vpn.installApps("Browser", "Mail", "Maps")
        val code = trialCode(owner)
        tap("Not now")
        type("Код активации", code)
        tap("Подключить")
        vpn.answerConsent(compose.activity, granted = true)
        settle()
        shows("Подключено")
        assertEquals(emptyList<String>(), ShadowVpnBuilder.established!!.allowedApps)
        tap("Настройки")
        shows("Все приложения")
        tap("Выбрать приложения")
        vpn.pick(compose.activity, listOf("Browser", "Maps"))
        settle()
        shows("Выбрано приложений: 2")
        assertEquals(setOf("com.example.browser", "com.example.maps"), ShadowVpnBuilder.established!!.allowedApps.toSet())
        // Clearing the recorded tunnel lets the check after the empty pick tell whether a new
        // tunnel was established.
        ShadowVpnBuilder.established = null
        tap("Выбрать приложения")
        vpn.pick(compose.activity, emptyList())
        settle()
        assertNull(ShadowVpnBuilder.established)
        tap("VPN")
        // The empty pick left the two earlier apps selected, and the VPN tab still reports them.
        shows("Защищены только выбранные приложения (2)")
    }
}
