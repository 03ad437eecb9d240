/*
 * Reads and writes the support chat history as a whole list of messages.
 */
package org.ixrimex.anet.data

interface SupportHistoryStore {
    fun load(): List<SupportMessage>
    fun save(messages: List<SupportMessage>)
}
