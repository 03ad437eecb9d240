/*
 * Supplies the VPN tab and the bottom bar items. VpnRoute passes its arguments to VpnScreen
 * unchanged. NavigationBarItems draws one item per ShellDestination entry, highlights the item
 * whose route equals currentRoute, and puts the unread count on the support item.
 */
package org.ixrimex.anet.ui.shell

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import org.ixrimex.anet.ui.VpnUiState
import org.ixrimex.anet.ui.screens.VpnScreen

/** Вкладка VPN. */
@Composable
internal fun VpnRoute(
    vpnState: VpnUiState,
    settingsSelectedCount: Int,
    onSubmitCode: (String) -> Unit,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onChangeCode: () -> Unit,
) = VpnScreen(vpnState, settingsSelectedCount, onSubmitCode, onConnect, onDisconnect, onChangeCode)

/** Четыре вкладки нижней панели; у «Поддержки» — число непрочитанных. */
@Composable
internal fun RowScope.NavigationBarItems(currentRoute: String, navController: NavHostController, supportUnread: Int) {
    // The icon `when` below is an expression over every entry, so adding a destination without
    // adding a branch there fails the build.
    ShellDestination.entries.forEach { destination ->
        NavigationBarItem(
            selected = currentRoute == destination.route,
            onClick = {
                navController.navigate(destination.route) {
                    // Each tab switch pops back to the VPN route and saves the popped screens'
                    // state, so switching tabs does not pile up entries. restoreState brings back
                    // a tab's saved state when it is selected again.
                    popUpTo(ShellDestination.VPN.route) { saveState = true }
                    // A second tap on the current tab does not push another copy of it.
                    launchSingleTop = true
                    restoreState = true
                }
            },
            icon = {
                val icon = when (destination) {
                    ShellDestination.VPN -> Icons.Filled.Lock
                    ShellDestination.CABINET -> Icons.Filled.AccountCircle
                    ShellDestination.SUPPORT -> Icons.Filled.Email
                    ShellDestination.SETTINGS -> Icons.Filled.Settings
                }
                if (destination == ShellDestination.SUPPORT && supportUnread > 0) {
                    BadgedBox(badge = { Badge { Text(supportUnread.toString()) } }) { Icon(icon, null) }
                } else {
                    Icon(icon, null)
                }
            },
            label = { Text(destination.label) },
        )
    }
}
