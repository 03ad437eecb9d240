/*
 * Chooses what the cabinet tab shows from the owner phase: either the cabinet screen with its
 * actions or the owner sign-in screen. CabinetRoute copies its arguments into a new
 * AppShellCabinetContent and calls Content at once. A fresh holder is therefore built on each
 * composition of the route, and it keeps nothing between them. Cabinet data is requested only
 * while the phase is CABINET. The payments action navigates through the navController that was
 * passed in.
 */
package org.ixrimex.anet.ui.shell

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.ixrimex.anet.ui.cabinet.CabinetUiState
import org.ixrimex.anet.ui.owner.OwnerAuthUiState
import org.ixrimex.anet.ui.owner.OwnerPhase
import org.ixrimex.anet.ui.screens.cabinet.CabinetScreen
import org.ixrimex.anet.ui.screens.owner.OwnerAuthScreen

/** Корень: кабинет или OwnerAuth. */
private class AppShellCabinetContent(
    private val ownerState: OwnerAuthUiState,
    private val onCabinetLoad: () -> Unit,
    private val cabinetState: CabinetUiState,
    private val onCabinetRetry: () -> Unit,
    private val onLogout: () -> Unit,
    private val onCabinetDeleteDevice: (String) -> Unit,
    private val onCabinetActivateTrial: () -> Unit,
    private val onCabinetCancelAutopay: () -> Unit,
    private val onCabinetResumeAutopay: () -> Unit,
    private val navController: NavHostController,
    private val onSubmitEmail: (String) -> Unit,
    private val onSubmitOwnerCode: (String) -> Unit,
    private val onResend: () -> Unit,
    private val onAcceptConsents: () -> Unit,
) {
    /**
     * Content reads ownerState and cabinetState as they were when the holder was built, so new
     * state arrives only through a new CabinetRoute call. The LaunchedEffect below belongs to the
     * route's composition, not to the holder, so rebuilding the holder on every pass does not
     * restart the load.
     */
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Only the CABINET phase shows the cabinet; every other phase falls through to
        // OwnerAuthScreen.
        if (ownerState.phase == OwnerPhase.CABINET) {
            // Keyed on Unit, so the load fires once each time this branch enters composition,
            // including when the phase leaves CABINET and comes back; plain recompositions don't
            // repeat it.
            LaunchedEffect(Unit) { onCabinetLoad() }
            // The "payments" route must match a destination registered with navController, or
            // navigate fails.
            CabinetScreen(
                state = cabinetState,
                onRetry = onCabinetRetry,
                onLogout = onLogout,
                onDeleteDevice = onCabinetDeleteDevice,
                onActivateTrial = onCabinetActivateTrial,
                onCancelAutopay = onCabinetCancelAutopay,
                onResumeAutopay = onCabinetResumeAutopay,
                onOpenPayments = { navController.navigate("payments") },
            )
        } else {
            // Every phase other than CABINET lands here. Both branches receive the same onLogout
            // callback, so logout is wired the same way whichever screen is showing.
            OwnerAuthScreen(
                state = ownerState,
                onSubmitEmail = onSubmitEmail,
                onSubmitCode = onSubmitOwnerCode,
                onResend = onResend,
                onAcceptConsents = onAcceptConsents,
                onLogout = onLogout,
            )
        }
    }
}

/** Маршрут навигации, который показывает [AppShellCabinetContent]. */
@Composable
internal fun AnimatedContentScope.CabinetRoute(
    ownerState: OwnerAuthUiState,
    onCabinetLoad: () -> Unit,
    cabinetState: CabinetUiState,
    onCabinetRetry: () -> Unit,
    onLogout: () -> Unit,
    onCabinetDeleteDevice: (String) -> Unit,
    onCabinetActivateTrial: () -> Unit,
    onCabinetCancelAutopay: () -> Unit,
    onCabinetResumeAutopay: () -> Unit,
    navController: NavHostController,
    onSubmitEmail: (String) -> Unit,
    onSubmitOwnerCode: (String) -> Unit,
    onResend: () -> Unit,
    onAcceptConsents: () -> Unit,
    backStackEntry: NavBackStackEntry,
) = AppShellCabinetContent(ownerState, onCabinetLoad, cabinetState, onCabinetRetry, onLogout, onCabinetDeleteDevice, onCabinetActivateTrial, onCabinetCancelAutopay, onCabinetResumeAutopay, navController, onSubmitEmail, onSubmitOwnerCode, onResend, onAcceptConsents).Content(this, backStackEntry)
