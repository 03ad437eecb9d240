/*
 * Keeps support chat history as one JSON string in private shared preferences, so it survives
 * restarts. load decodes it into domain messages, and save re-encodes the whole list, overwriting
 * the previous value.
 */
package org.ixrimex.anet.data

import android.content.Context
import android.content.SharedPreferences

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import org.ixrimex.anet.data.dto.SupportMessageDto

/** Хранилище истории поддержки в SharedPreferences — переживает рестарт. */
class PrefsSupportHistoryStore(context: Context) : SupportHistoryStore {
    private val prefs: SharedPreferences = context.getSharedPreferences("anet_support", Context.MODE_PRIVATE)
    /**
     * Ignoring unknown keys lets stored JSON with extra fields still decode instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override fun load(): List<SupportMessage> {
        val raw = prefs.getString(KEY, null) ?: return emptyList()
        return try {
            json.decodeFromString(ListSerializer(SupportMessageDto.serializer()), raw).map(SupportMessageDto::toDomain)
        } catch (e: Exception) {
            emptyList() // битый/чужой JSON → начать с пустой истории, не падать
        }
    }

    override fun save(messages: List<SupportMessage>) {
        val raw = json.encodeToString(ListSerializer(SupportMessageDto.serializer()), messages.map(SupportMessage::toDto))
        // apply writes to disk asynchronously, but the in-memory value updates at once, so a
        // following load already sees it.
        prefs.edit().putString(KEY, raw).apply()
    }

    private companion object { const val KEY = "support_history" }
}
