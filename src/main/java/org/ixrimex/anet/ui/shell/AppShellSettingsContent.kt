/*
 * Shows the settings screen as a navigation route. SettingsRoute passes the selected count and the
 * app-selection callback into a private holder, and its Content hands them straight to
 * SettingsScreen.
 */
package org.ixrimex.anet.ui.shell

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import org.ixrimex.anet.ui.screens.SettingsScreen

/** Настройки. */
private class AppShellSettingsContent(
    private val settingsSelectedCount: Int,
    private val onOpenAppSelection: () -> Unit,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Nothing is kept here, so the count shown is whatever the caller passes on each
        // recomposition.
        SettingsScreen(
            selectedCount = settingsSelectedCount,
            onOpenAppSelection = onOpenAppSelection,
        )
    }
}

/** Маршрут навигации, который показывает [AppShellSettingsContent]. */
@Composable
internal fun AnimatedContentScope.SettingsRoute(
    settingsSelectedCount: Int,
    onOpenAppSelection: () -> Unit,
    backStackEntry: NavBackStackEntry,
) = AppShellSettingsContent(settingsSelectedCount, onOpenAppSelection).Content(this, backStackEntry)
