/*
 * Tests SupportViewModel against a fake backend and session that log their calls, an in-memory
 * history seeded with m1, and a read marker set to m1's time. The model comes from a
 * ViewModelProvider over its own ViewModelStore. It gets diagnostics of vpnState=ERROR, a device
 * token "dev" and a 5,000 ms poll interval. Main is swapped for a StandardTestDispatcher before
 * each test, so start(), send() and the polls only run when the test calls runCurrent or advances
 * virtual time. test() clears the store in a finally block, so the endless poll loop ends even
 * when an assertion fails.
 */
package org.ixrimex.anet.ui.support

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.InMemorySupportHistoryStore
import org.ixrimex.anet.data.SessionStore
import org.ixrimex.anet.data.SupportDirection.SUPPORT
import org.ixrimex.anet.data.SupportDirection.USER
import org.ixrimex.anet.data.SupportMessage
import org.ixrimex.anet.ui.payment.unanswered
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, so that no Android class is set up outside its sandbox in the shared test JVM.
@RunWith(RobolectricTestRunner::class)
class SupportViewModelTest {
    /**
     * Timestamps rise one minute apart in the same ISO format, so the fake server's string
     * comparison on createdAt orders them by time; m4 is also what the fake send returns.
     */
    private val m1 = SupportMessage("m1", USER, "Не работает", "2026-01-01T10:00:00Z")
    private val m2 = SupportMessage("m2", SUPPORT, "Уже смотрим", "2026-01-01T10:01:00Z")
    private val m3 = SupportMessage("m3", SUPPORT, "Готово", "2026-01-01T10:02:00Z")
    private val m4 = SupportMessage("m4", USER, "Спасибо", "2026-01-01T10:03:00Z")

    /**
     * Messages the fake poll can return; tests append to it to simulate replies arriving between
     * polls.
     */
    private val server = mutableListOf<SupportMessage>()
    /**
     * Every backend call is logged as "get <client> <since> <token>" or "send <text>
     * <diagnostics>", and the first test compares the log verbatim.
     */
    private val calls = mutableListOf<String>()
    /**
     * Only the two support calls are overridden; every other member is delegated to unanswered().
     */
    private val gateway = object : BackendGateway by unanswered() {
        // Returns every message when since is null, otherwise only those strictly newer: since =
        // m2's 10:01 yields m3 and m4.
        override suspend fun getSupportMessages(supportClientId: String, since: String?, deviceToken: String?) =
            BackendResult.Success(server.filter { since == null || it.createdAt > since }).also { calls += "get $supportClientId $since $deviceToken" }
        // Always answers with m4 whatever the text, so the sent message and the next poll carry
        // the same id, and the merge must keep one copy.
        override suspend fun sendSupportMessage(supportClientId: String, text: String, diagnostics: Map<String, String>, deviceToken: String?) =
            BackendResult.Success(m4).also { calls += "send $text $diagnostics" }
    }
    /**
     * Only messages after 10:00 can count as unread at the start.
     */
    private var lastReadAt: String? = m1.createdAt
    private val session = object : SessionStore by unanswered() {
        override fun supportClientId() = "c1"
        override fun supportLastReadAt() = lastReadAt
        override fun saveSupportLastReadAt(iso: String) { lastReadAt = iso }
    }
    /**
     * The first poll returns m1 again, so a merge that did not go by id would duplicate it.
     */
    private val history = InMemorySupportHistoryStore().apply { save(listOf(m1)) }
    // Held in a store so that clearing it ends the model's endless polling before runTest winds up.
    private val store = ViewModelStore()
    private val vm = ViewModelProvider(store, viewModelFactory {
        // With pollMs = 5_000, advancing virtual time by 5_001 crosses exactly one poll.
        initializer { SupportViewModel(gateway, session, history, { mapOf("vpnState" to "ERROR") }, { "dev" }, pollMs = 5_000) }
    })[SupportViewModel::class.java]

    /**
     * StandardTestDispatcher queues launched coroutines instead of running them at once, which is
     * why each step is followed by runCurrent.
     */
    @Before fun main() = Dispatchers.setMain(StandardTestDispatcher())
    @After fun resetMain() = Dispatchers.resetMain()

    private fun test(body: suspend TestScope.() -> Unit) = runTest { try { body() } finally { store.clear() } }

    @Test
    fun pollsAndSendsMergeByIdIntoTheStoredHistoryAndAReplyOlderThanTheSentMessageIsFetched() = test {
        // The first poll has no cursor and logs "get c1 null dev".
        server += listOf(m1, m2)
        vm.start()
        runCurrent()
        // Support replies (m3) after that poll, then the client sends m4 before the next one.
        server += listOf(m3, m4)
        // The leading and trailing spaces are gone in the logged send, and the diagnostics
        // lambda's map is passed with it.
        vm.send("  Спасибо ")
        // The second poll's since is still m2's time rather than that of the sent m4, so m3
        // (10:02, older than m4) is fetched as well.
        advanceTimeBy(5_001)
        runCurrent()
        // Sorted because only the content of the merged list is checked here, not its order.
        assertEquals(listOf(m1, m2, m3, m4), vm.uiState.value.messages.sortedBy { it.createdAt })
        assertEquals(vm.uiState.value.messages, history.load())
        assertEquals(
            listOf("get c1 null dev", "send Спасибо {vpnState=ERROR}", "get c1 ${m2.createdAt} dev"),
            calls,
        )
    }

    @Test
    fun onlySupportRepliesAfterTheReadMarkerAreUnreadUntilTheChatIsOpened() = test {
        // m2 and m3 are support replies after the 10:00 marker, while m4 is the user's own
        // message, so the count is 2 and the first unread is m2.
        server += listOf(m2, m3, m4)
        vm.start()
        runCurrent()
        assertEquals(2, vm.unreadCount.value)
        assertEquals("m2", vm.uiState.value.firstUnreadId)
        // Opening the chat clears the count and saves the newest message's time as the marker,
        // even though that message (m4) is the user's own.
        vm.onOpened()
        assertEquals(0, vm.unreadCount.value)
        assertEquals(m4.createdAt, lastReadAt)
    }
}
