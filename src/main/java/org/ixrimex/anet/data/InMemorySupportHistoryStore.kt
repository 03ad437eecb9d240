package org.ixrimex.anet.data

/** Хранилище истории поддержки в памяти, живёт только в процессе. */
class InMemorySupportHistoryStore : SupportHistoryStore {
    /**
     * Keeps the list passed in rather than a copy, and loses it when the process ends.
     */
    private var messages: List<SupportMessage> = emptyList()
    override fun load(): List<SupportMessage> = messages
    override fun save(messages: List<SupportMessage>) { this.messages = messages }
}
