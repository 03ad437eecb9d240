/*
 * Builds the payment route from the cabinet state and the payment callbacks. It reads the current
 * plan's slot limit and kind, asks once for payment data with them, and then renders
 * PaymentScreen. PaymentsRoute wraps the state and callbacks in a private holder and calls its
 * Content. The back action pops the navigation back stack.
 */
package org.ixrimex.anet.ui.shell

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.ixrimex.anet.ui.cabinet.CabinetUiState
import org.ixrimex.anet.ui.payment.PaymentUiState
import org.ixrimex.anet.ui.screens.payment.PaymentScreen

/** Оплата. */
private class AppShellPaymentContent(
    private val cabinetState: CabinetUiState,
    private val onPaymentLoad: (Int, String) -> Unit,
    private val paymentState: PaymentUiState,
    private val onSelectTier: (Int) -> Unit,
    private val onAutoRenewChanged: (Boolean) -> Unit,
    private val onPromoChanged: (String) -> Unit,
    private val onApplyPromo: () -> Unit,
    private val onPay: () -> Unit,
    private val onPaymentRefresh: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Any cabinet state other than Loaded gives null here, so the defaults below apply. For
        // example, while the cabinet is still loading, onPaymentLoad receives (0, "none").
        val loaded = cabinetState as? CabinetUiState.Loaded
        val current =
            loaded?.summary?.plan?.slotLimit ?: 0
        val currentKind = loaded?.summary?.plan?.kind ?: "none"
        // Keyed on Unit, so the load runs once when this route enters composition, not on later
        // recompositions. If the cabinet state becomes Loaded afterwards, this does not start a
        // second call with the real plan values.
        LaunchedEffect(Unit) { onPaymentLoad(current, currentKind) }
        // All actions are passed through unchanged, except back, which pops the nav controller.
        PaymentScreen(
            state = paymentState,
            onSelectTier = onSelectTier,
            onAutoRenewChanged = onAutoRenewChanged,
            onPromoChanged = onPromoChanged,
            onApplyPromo = onApplyPromo,
            onPay = onPay,
            onRefresh = onPaymentRefresh,
            onBack = { navController.popBackStack() },
        )
    }
}

/** Маршрут навигации, который показывает [AppShellPaymentContent]. */
@Composable
internal fun AnimatedContentScope.PaymentsRoute(
    cabinetState: CabinetUiState,
    onPaymentLoad: (Int, String) -> Unit,
    paymentState: PaymentUiState,
    onSelectTier: (Int) -> Unit,
    onAutoRenewChanged: (Boolean) -> Unit,
    onPromoChanged: (String) -> Unit,
    onApplyPromo: () -> Unit,
    onPay: () -> Unit,
    onPaymentRefresh: () -> Unit,
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) = AppShellPaymentContent(cabinetState, onPaymentLoad, paymentState, onSelectTier, onAutoRenewChanged, onPromoChanged, onApplyPromo, onPay, onPaymentRefresh, navController).Content(this, backStackEntry)
