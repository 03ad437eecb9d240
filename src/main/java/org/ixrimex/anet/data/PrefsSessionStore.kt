/*
 * Keeps session data as key–value pairs in one private preferences file: the device and owner
 * tokens, the owner email, the config generation, two one-time flags, and the support chat id and
 * read marker. Every write uses apply, so the in-memory preferences see it at once while the disk
 * write happens later. A key that was never written reads as null, 0 or false.
 */
package org.ixrimex.anet.data

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * [SessionStore] приложения в закрытых SharedPreferences. The encrypted preferences of
 * androidx.security need the Android Keystore, which the Robolectric host lacks, so the values
 * are kept in the app's private preferences file.
 */
class PrefsSessionStore(context: Context) : SessionStore {
    private val prefs: SharedPreferences = context.getSharedPreferences("anet_session", Context.MODE_PRIVATE)

    override fun deviceToken(): String? = prefs.getString(DEVICE_TOKEN, null)
    override fun saveDeviceToken(token: String) = put(DEVICE_TOKEN, token)
    /**
     * Clearing a token removes its key, so the getter returns null again, just as it did before
     * the first save.
     */
    override fun clearDeviceToken() = prefs.edit().remove(DEVICE_TOKEN).apply()

    override fun ownerToken(): String? = prefs.getString(OWNER_TOKEN, null)
    override fun saveOwnerToken(token: String) = put(OWNER_TOKEN, token)
    override fun clearOwnerToken() = prefs.edit().remove(OWNER_TOKEN).apply()
    override fun saveOwnerEmail(email: String) = put(OWNER_EMAIL, email)
    override fun ownerEmail(): String? = prefs.getString(OWNER_EMAIL, null)

    override fun configGeneration(): Int = prefs.getInt(CONFIG_GENERATION, 0)
    override fun saveConfigGeneration(generation: Int) = prefs.edit().putInt(CONFIG_GENERATION, generation).apply()

    /**
     * Both flags only move from false to true here, and nothing in this class resets them.
     */
    override fun isFirstLaunchShown(): Boolean = prefs.getBoolean(FIRST_LAUNCH_SHOWN, false)
    override fun markFirstLaunchShown() = prefs.edit().putBoolean(FIRST_LAUNCH_SHOWN, true).apply()

    override fun pushPromptShown(): Boolean = prefs.getBoolean(PUSH_PROMPT_SHOWN, false)
    override fun markPushPromptShown() = prefs.edit().putBoolean(PUSH_PROMPT_SHOWN, true).apply()

    /** Создаётся при первом обращении и дальше не меняется. */
    override fun supportClientId(): String =
        prefs.getString(SUPPORT_CLIENT_ID, null) ?: UUID.randomUUID().toString().also { put(SUPPORT_CLIENT_ID, it) }

    override fun supportLastReadAt(): String? = prefs.getString(SUPPORT_LAST_READ_AT, null)
    override fun saveSupportLastReadAt(iso: String) = put(SUPPORT_LAST_READ_AT, iso)

    /**
     * Shared writer for the string keys; the generation and the flags write their own typed
     * values.
     */
    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * These names are the keys in the file. Renaming one leaves earlier values under the old key,
     * where nothing reads them.
     */
    private companion object {
        const val DEVICE_TOKEN = "device_token"
        const val OWNER_TOKEN = "owner_token"
        const val OWNER_EMAIL = "owner_email"
        const val CONFIG_GENERATION = "config_generation"
        const val FIRST_LAUNCH_SHOWN = "first_launch_shown"
        const val PUSH_PROMPT_SHOWN = "push_prompt_shown"
        const val SUPPORT_CLIENT_ID = "support_client_id"
        const val SUPPORT_LAST_READ_AT = "support_last_read_at"
    }
}
