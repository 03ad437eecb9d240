/*
 * Shows either the launch screen alone or the main shell: a Scaffold with a bottom navigation bar
 * and a NavHost whose destinations hand off to per-section route composables. All screen state and
 * callbacks are hoisted into the parameters and only passed down; the shell itself owns just the
 * NavController. Two effects drive navigation from outside: an optional initial route, and a
 * payment-return signal that leaves the payments screen and lands on the cabinet. Both navigate
 * with popUpTo the VPN start destination plus saveState, launchSingleTop and restoreState, so each
 * section keeps its own saved stack and nothing piles up above VPN.
 */
package org.ixrimex.anet.ui.shell

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import org.ixrimex.anet.ui.VpnUiState
import org.ixrimex.anet.ui.cabinet.CabinetUiState
import org.ixrimex.anet.ui.owner.OwnerAuthUiState
import org.ixrimex.anet.ui.payment.PaymentUiState
import org.ixrimex.anet.ui.screens.LaunchChoice
import org.ixrimex.anet.ui.screens.LaunchScreen
import org.ixrimex.anet.ui.support.SupportUiState

/**
 * Apart from navigation, the shell transforms nothing; every state and callback goes untouched to
 * the route it belongs to. initialRoute defaults to null, which keeps the VPN start destination.
 */
@Composable
fun AppShell(
    showLaunch: Boolean,
    onLaunchChoice: (LaunchChoice) -> Unit,
    vpnState: VpnUiState,
    onSubmitCode: (String) -> Unit,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onChangeCode: () -> Unit,
    ownerState: OwnerAuthUiState,
    onSubmitEmail: (String) -> Unit,
    onSubmitOwnerCode: (String) -> Unit,
    onResend: () -> Unit,
    onAcceptConsents: () -> Unit,
    onLogout: () -> Unit,
    cabinetState: CabinetUiState,
    onCabinetLoad: () -> Unit,
    onCabinetRetry: () -> Unit,
    onCabinetDeleteDevice: (String) -> Unit,
    onCabinetActivateTrial: () -> Unit,
    onCabinetCancelAutopay: () -> Unit,
    onCabinetResumeAutopay: () -> Unit,
    paymentState: PaymentUiState,
    onPaymentLoad: (Int, String) -> Unit,
    onSelectTier: (Int) -> Unit,
    onAutoRenewChanged: (Boolean) -> Unit,
    onPromoChanged: (String) -> Unit,
    onApplyPromo: () -> Unit,
    onPay: () -> Unit,
    onPaymentRefresh: () -> Unit,
    paymentReturnSignal: String?,
    onPaymentReturnHandled: () -> Unit,
    initialRoute: String? = null,
    supportState: SupportUiState,
    supportUnread: Int,
    onSupportSend: (String) -> Unit,
    onSupportOpened: () -> Unit,
    // Число выбранных приложений; передаётся на экраны VPN и Настроек.
    settingsSelectedCount: Int,
    onOpenAppSelection: () -> Unit,
) {
    // The early return happens before rememberNavController is called, so the controller is
    // created only once the shell is shown; if showLaunch becomes true again, the controller
    // leaves composition and its back stack is lost.
    if (showLaunch) {
        LaunchScreen(onLaunchChoice)
        return
    }

    val navController = rememberNavController()

    // Переход на initialRoute, если он задан: popUpTo/launchSingleTop/restoreState,
    // чтобы переход не копил back-stack.
    LaunchedEffect(initialRoute) {
        // The effect is keyed on initialRoute, so it runs again whenever the value changes; null
        // does nothing.
        if (initialRoute != null) {
            // NavHost sets the graph after this effect starts: wait for its first back stack entry.
            navController.currentBackStackEntryFlow.first()
            // Example: with VPN → payments on the stack and a target route given, popUpTo VPN
            // saves and removes payments, leaving VPN → target; restoreState brings back the
            // target's own saved stack if one was saved earlier.
            navController.navigate(initialRoute) {
                popUpTo(ShellDestination.VPN.route) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Before the NavHost creates its first entry the back-stack entry is null, so the VPN route is
    // assumed, which matches the start destination.
    val currentRoute = navBackStackEntry?.destination?.route ?: ShellDestination.VPN.route

    Scaffold(
        bottomBar = {
            NavigationBar {
                // currentRoute is read from state above, so the bar recomposes on every back stack
                // change.
                NavigationBarItems(
                    currentRoute = currentRoute,
                    navController = navController,
                    supportUnread = supportUnread,
                )
            }
        },
    ) { padding ->
        NavHost(navController, startDestination = ShellDestination.VPN.route, Modifier.padding(padding)) {
            composable(ShellDestination.VPN.route) {
                VpnRoute(
                    vpnState = vpnState,
                    settingsSelectedCount = settingsSelectedCount,
                    onSubmitCode = onSubmitCode,
                    onConnect = onConnect,
                    onDisconnect = onDisconnect,
                    onChangeCode = onChangeCode,
                )
            }
            composable(ShellDestination.CABINET.route) {
                CabinetRoute(
                    ownerState = ownerState,
                    onCabinetLoad = onCabinetLoad,
                    cabinetState = cabinetState,
                    onCabinetRetry = onCabinetRetry,
                    onLogout = onLogout,
                    onCabinetDeleteDevice = onCabinetDeleteDevice,
                    onCabinetActivateTrial = onCabinetActivateTrial,
                    onCabinetCancelAutopay = onCabinetCancelAutopay,
                    onCabinetResumeAutopay = onCabinetResumeAutopay,
                    navController = navController,
                    onSubmitEmail = onSubmitEmail,
                    onSubmitOwnerCode = onSubmitOwnerCode,
                    onResend = onResend,
                    onAcceptConsents = onAcceptConsents,
                    backStackEntry = it,
                )
            }
            // The payments screen uses a literal route string instead of a ShellDestination. The
            // return effect below pops the same literal, so both strings must change together.
            composable("payments") {
                PaymentsRoute(
                    cabinetState = cabinetState,
                    onPaymentLoad = onPaymentLoad,
                    paymentState = paymentState,
                    onSelectTier = onSelectTier,
                    onAutoRenewChanged = onAutoRenewChanged,
                    onPromoChanged = onPromoChanged,
                    onApplyPromo = onApplyPromo,
                    onPay = onPay,
                    onPaymentRefresh = onPaymentRefresh,
                    navController = navController,
                    backStackEntry = it,
                )
            }
            composable(ShellDestination.SUPPORT.route) {
                SupportRoute(
                    supportState = supportState,
                    onSupportOpened = onSupportOpened,
                    onSupportSend = onSupportSend,
                    backStackEntry = it,
                )
            }
            composable(ShellDestination.SETTINGS.route) {
                SettingsRoute(
                    settingsSelectedCount = settingsSelectedCount,
                    onOpenAppSelection = onOpenAppSelection,
                    backStackEntry = it,
                )
            }
        }
        // Обработка сигнала возврата из оплаты.
        LaunchedEffect(paymentReturnSignal) {
            // Null means no pending return. Because the effect is keyed on the signal value, a
            // different non-null value runs it again.
            if (paymentReturnSignal == null) return@LaunchedEffect
            // The signal is reported as handled before the navigation calls, which run later in
            // the same coroutine.
            onPaymentReturnHandled()
            // The payments screen is left first, so restoring the cabinet's stack does not bring it back.
            navController.popBackStack("payments", inclusive = true)
            // This uses the same options as the initial-route effect. restoreState brings back the
            // cabinet's saved stack, which no longer contains payments because it was popped
            // inclusively just before.
            navController.navigate(ShellDestination.CABINET.route) {
                popUpTo(ShellDestination.VPN.route) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }

    }
}
