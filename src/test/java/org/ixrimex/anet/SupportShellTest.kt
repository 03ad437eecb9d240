/*
 * Sends a support message, then injects a reply with deskReply for this device's support client
 * id. Checks the unread badge on the tab while another tab is open. Finally checks that a new
 * ShellActivity, started with the backend offline, restores the history from the device.
 */
package org.ixrimex.anet

import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportShellTest : ShellTest() {
    @Test
    fun chatSendsGetsTheReplyCountsItUnreadUntilOpenedAndKeepsTheHistory() {
        tap("Not now")
        tap("Поддержка")
        type("Сообщение", "Не подключается")
        tap("Отправить")
        shows("Не подключается")
        tap("VPN")
        backend.deskReply(compose.activity.sessionStore.supportClientId(), "Попробуйте ещё раз")
        // Six seconds let polling fetch the reply while the VPN tab is open, so the reply counts
        // as unread and the badge shows 1.
        pass(6)
        compose.onNodeWithText("1", useUnmergedTree = true).assertExists()
        tap("Поддержка")
        shows("Попробуйте ещё раз")
        compose.onNodeWithText("1", useUnmergedTree = true).assertDoesNotExist()
        // Started again with the stand-in unreachable, the chat shows what was kept on the device.
        backend.offline = true
        // The old activity is destroyed first. The new one is built outside the compose rule, so
        // its view model is read directly.
        compose.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        val again = Robolectric.buildActivity(ShellActivity::class.java).setup().get()
        settle()
        assertEquals(listOf("Не подключается", "Попробуйте ещё раз"), again.supportViewModel.uiState.value.messages.map { it.text })
        assertEquals(0, again.supportViewModel.unreadCount.value)
    }
}
