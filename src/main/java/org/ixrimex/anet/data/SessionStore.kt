package org.ixrimex.anet.data

/** Хранилище данных сессии. */
interface SessionStore {
    /** Токен устройства. */
    fun deviceToken(): String?
    fun saveDeviceToken(token: String)
    fun clearDeviceToken()

    /** Токен владельца. */
    fun ownerToken(): String?
    fun saveOwnerToken(token: String)
    fun clearOwnerToken()
    fun saveOwnerEmail(email: String)

    /** E-mail вошедшего владельца. */
    fun ownerEmail(): String?

    /** Сохранённое поколение конфигурации. */
    fun configGeneration(): Int

    fun saveConfigGeneration(generation: Int)

    /** Показывался ли уже экран первого запуска. */
    fun isFirstLaunchShown(): Boolean

    /**
     * This interface has no method to undo the mark.
     */
    fun markFirstLaunchShown()

    /** Показывался ли уже запрос на push-уведомления. */
    fun pushPromptShown(): Boolean

    /**
     * As with the first-launch mark, no method here undoes it.
     */
    fun markPushPromptShown()

    /** Анонимный id клиента поддержки. */
    fun supportClientId(): String

    /** Момент прочтения сообщений поддержки (ISO-8601). */
    fun supportLastReadAt(): String?
    /**
     * Expects the ISO-8601 text that supportLastReadAt returns.
     */
    fun saveSupportLastReadAt(iso: String)
}
