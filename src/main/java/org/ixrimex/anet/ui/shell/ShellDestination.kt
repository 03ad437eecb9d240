package org.ixrimex.anet.ui.shell

// Four top-level destinations of the app shell.
enum class ShellDestination(val route: String, val label: String) {
    /**
     * Labels are user-facing text; routes are the identifiers used to select a destination.
     */
    VPN("vpn", "VPN"),
    CABINET("cabinet", "Кабинет"),
    SUPPORT("support", "Поддержка"),
    SETTINGS("settings", "Настройки"),
}
