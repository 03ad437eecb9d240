/*
 * Shows the support chat as a navigation route. SupportRoute wraps the support state and callbacks
 * in a private holder. Its Content renders SupportScreen and reports the screen as opened.
 */
package org.ixrimex.anet.ui.shell

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import org.ixrimex.anet.ui.screens.SupportScreen
import org.ixrimex.anet.ui.support.SupportUiState

/** Поддержка. */
private class AppShellSupportContent(
    private val supportState: SupportUiState,
    private val onSupportOpened: () -> Unit,
    private val onSupportSend: (String) -> Unit,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on the message list, so onSupportOpened runs on first composition. It runs again
        // whenever a messages value that is not equal to the last one arrives, such as after a
        // message is received or sent.
        LaunchedEffect(supportState.messages) { onSupportOpened() }
        SupportScreen(state = supportState, onSend = onSupportSend)
    }
}

/** Маршрут навигации, который показывает [AppShellSupportContent]. */
@Composable
internal fun AnimatedContentScope.SupportRoute(
    supportState: SupportUiState,
    onSupportOpened: () -> Unit,
    onSupportSend: (String) -> Unit,
    backStackEntry: NavBackStackEntry,
) = AppShellSupportContent(supportState, onSupportOpened, onSupportSend).Content(this, backStackEntry)
