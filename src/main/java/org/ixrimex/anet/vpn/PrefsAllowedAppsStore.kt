package org.ixrimex.anet.vpn

import android.content.Context

/** Приложения раздельного туннеля: пакеты, выбранные в пикере. Пустой набор — всё устройство. */
class PrefsAllowedAppsStore(context: Context) {
    private val prefs = context.getSharedPreferences("anet_allowed_apps", Context.MODE_PRIVATE)

    fun read(): Set<String> = prefs.getStringSet(KEY, null).orEmpty().toSet()

    fun save(packages: Set<String>) = prefs.edit().putStringSet(KEY, packages).apply()

    private companion object { const val KEY = "packages" }
}
