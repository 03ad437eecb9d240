package org.ixrimex.anet.ui.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.BackendFailureKind
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.SessionStore
import org.ixrimex.anet.data.SupportDirection
import org.ixrimex.anet.data.SupportHistoryStore
import org.ixrimex.anet.data.SupportMessage

// Support chat. clientId comes from SessionStore and is never configured by the user.
//
// Unread markers: `unreadCount` = support messages newer than the persisted `lastReadAt`
// (SessionStore.supportLastReadAt), excluding the client's own. On `onOpened()` the marker advances
// to the latest message and the count clears. `uiState.firstUnreadId` marks where read messages end
// and unread ones begin.
//
// Meaningful actions: a successful client send raises a meaningful action — see [meaningfulActions].
class SupportViewModel(
    private val gateway: BackendGateway,
    private val sessionStore: SessionStore,
    private val historyStore: SupportHistoryStore,
    private val diagnosticsProvider: () -> Map<String, String>,
    private val deviceTokenProvider: () -> String?,
    private val pollMs: Long = 5_000L,
) : ViewModel() {

    private val clientId: String get() = sessionStore.supportClientId()

    private val _uiState = MutableStateFlow(SupportUiState())
    val uiState: StateFlow<SupportUiState> = _uiState.asStateFlow()

    private val _unreadCount = MutableStateFlow(0)
    val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    // Buffered so bursts aren't lost.
    private val _meaningfulActions = Channel<Unit>(Channel.BUFFERED)
    val meaningfulActions: Flow<Unit> = _meaningfulActions.receiveAsFlow()

    private var started = false

    // Idempotent: only the first call loads history and starts polling.
    fun start() {
        if (started) return
        started = true
        _uiState.update { it.copy(messages = historyStore.load()) }
        recomputeUnread()
        viewModelScope.launch {
            poll()
            // Runs until viewModelScope is cancelled; delay is where the cancellation takes
            // effect.
            while (true) {
                delay(pollMs)
                poll()
            }
        }
    }

    // Incremental sync: fetch server messages newer than the last known (`since`), dedupe
    // by id, persist, and refresh the unread marker.
    suspend fun poll() {
        // Takes the newest support message as the last of its kind in the list, so a reply that came
        // before the client's own newer message is still fetched; without one, since is null.
        val since = _uiState.value.messages.lastOrNull { it.direction == SupportDirection.SUPPORT }?.createdAt
        when (val result = gateway.getSupportMessages(clientId, since, deviceTokenProvider())) {
            is BackendResult.Success -> {
                val known = _uiState.value.messages
                val knownIds = known.map { it.id }.toSet()
                // Drops anything already held, e.g. known ids {a, b} with result {b, c} appends
                // only c.
                val newMessages = result.value.filter { it.id !in knownIds }
                if (newMessages.isNotEmpty()) {
                    val merged = known + newMessages
                    _uiState.update { it.copy(messages = merged) }
                    historyStore.save(merged)
                    // Unread is recomputed only when something new arrived.
                    recomputeUnread()
                }
            }
            is BackendResult.Failure -> Unit   // history stays readable
        }
    }

    fun send(text: String) {
        if (text.isBlank()) return
        _uiState.update { it.copy(sending = true, error = null) }
        viewModelScope.launch {
            val diagnostics = diagnosticsProvider()
            when (val result = gateway.sendSupportMessage(
                supportClientId = clientId,
                text = text.trim(),
                diagnostics = diagnostics,
                deviceToken = deviceTokenProvider(),
            )) {
                is BackendResult.Success -> {
                    val known = _uiState.value.messages
                    // A poll may already have added this message while the send was in flight, so
                    // the id check avoids a duplicate.
                    val merged = if (known.any { it.id == result.value.id }) known else known + result.value
                    _uiState.update { it.copy(messages = merged, error = null) }
                    historyStore.save(merged)
                    // trySend never suspends; if the buffer is full the signal is dropped.
                    _meaningfulActions.trySend(Unit)   // client sent a meaningful action
                }
                is BackendResult.Failure -> {
                    // Only DEFINITIVE failures are blamed on the message content; every other kind
                    // is shown as a connection problem.
                    val msg = when (result.kind) {
                        BackendFailureKind.DEFINITIVE -> "Сообщение содержит недопустимые данные"
                        else -> "Нет соединения"
                    }
                    _uiState.update { it.copy(error = msg) }
                }
            }
            // Cleared after either outcome, once messages or error are updated.
            _uiState.update { it.copy(sending = false) }
        }
    }

    // Chat opened → mark everything up to the latest message as read and clear the unread count.
    fun onOpened() {
        val latest = _uiState.value.messages.lastOrNull()
        // With empty history the marker is left as it was, but the count still clears.
        if (latest != null) sessionStore.saveSupportLastReadAt(latest.createdAt)
        _unreadCount.value = 0
    }

    private fun recomputeUnread() {
        val lastReadAt = sessionStore.supportLastReadAt()
        // Unread = support (the other side) messages strictly after the read marker. Client's own
        // messages are never unread. With no marker yet the whole support history is unread.
        val unread = _uiState.value.messages.filter { msg ->
            msg.direction == SupportDirection.SUPPORT && (lastReadAt == null || msg.createdAt > lastReadAt)
        }
        // The first unread one is taken in list order, which assumes messages are kept oldest
        // first.
        _uiState.update { it.copy(firstUnreadId = unread.firstOrNull()?.id) }
        _unreadCount.value = unread.size
    }
}
