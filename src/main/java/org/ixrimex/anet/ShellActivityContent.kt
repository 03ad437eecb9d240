/*
 * Connects the activity's view models and stores to the AppShell composable. Each view model's UI
 * state is collected into Compose state, and each user action is a lambda that calls the matching
 * view-model method. The three MutableState values come from the caller and are shared with it.
 * Writing to them (launch visibility, start route, payment return signal) makes this content
 * recompose. Opening app selection stores the current allowed-app set on the activity before
 * starting the picker activity.
 */
package org.ixrimex.anet

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.ixrimex.anet.ui.screens.LaunchChoice
import org.ixrimex.anet.ui.shell.AppShell
import org.ixrimex.anet.ui.shell.ShellDestination

// Содержимое оболочки: состояния view-моделей и обработчики, передаваемые в AppShell.
class ShellActivityContent(
    private val activity: ShellActivity,
    private val paymentReturnState: MutableState<String?>,
    private val showLaunchState: MutableState<Boolean>,
    private val initialRouteState: MutableState<String?>,
) {
    /**
     * The invoke operator lets the caller use the instance like a composable function. It must run
     * inside composition because it collects state.
     */
    @Composable
    operator fun invoke() {
        // collectAsState without an initial value takes the StateFlow's current value. Each
        // emission then recomposes this content, so AppShell always gets the latest snapshot.
        val vpnState by activity.vpnViewModel.uiState.collectAsState()
        val ownerState by activity.ownerViewModel.uiState.collectAsState()
        val cabinetState by activity.cabinetViewModel.uiState.collectAsState()
        val paymentState by activity.paymentViewModel.uiState.collectAsState()
        val supportState by activity.supportViewModel.uiState.collectAsState()
        // Число непрочитанных сообщений поддержки.
        val supportUnread by activity.supportViewModel.unreadCount.collectAsState()

        // All handlers are lambdas that capture the activity. They are created again on each
        // recomposition and only forward calls, keeping the logic in the view models.
        AppShell(
          showLaunch = showLaunchState.value,
          // Выбор на первом запуске; экран отмечается как показанный (markFirstLaunchShown).
          onLaunchChoice = { choice ->
            activity.sessionStore.markFirstLaunchShown()
            showLaunchState.value = false
            when (choice) {
              // Any launch choice first marks the first launch as shown and hides the launch
              // screen. ENTER_CODE and SKIP are then handled the same way.
              LaunchChoice.ENTER_CODE,
              LaunchChoice.SKIP -> {
                // Null means AppShell picks its default tab. Clearing it drops any route set by an
                // earlier choice.
                initialRouteState.value = null
                // The VPN view model is started only after the launch screen is dismissed, on
                // every branch.
                activity.vpnViewModel.start()
              }
              // CREATE_ACCOUNT differs only in the start route. For example, it sets
              // ShellDestination.CABINET.route so that the shell opens on the cabinet tab.
              LaunchChoice.CREATE_ACCOUNT -> {
                // Открыть вкладку «Кабинет».
                initialRouteState.value = ShellDestination.CABINET.route
                // Same start call as the other branch, so the VPN flow runs whichever tab opens
                // first.
                activity.vpnViewModel.start()
              }
            }
          },
          vpnState = vpnState,
          onSubmitCode = { activity.vpnViewModel.submitCode(it) },
          onConnect = { activity.vpnViewModel.onConnectClicked() },
          onDisconnect = { activity.vpnViewModel.onDisconnectClicked() },
          onChangeCode = { activity.vpnViewModel.startChangeCode() },
          ownerState = ownerState,
          onSubmitEmail = { activity.ownerViewModel.submitEmail(it) },
          onSubmitOwnerCode = { activity.ownerViewModel.submitCode(it) },
          onResend = { activity.ownerViewModel.resendCode() },
          onAcceptConsents = { activity.ownerViewModel.acceptConsents() },
          onLogout = { activity.ownerViewModel.logout() },
          cabinetState = cabinetState,
          onCabinetLoad = { activity.cabinetViewModel.load() },
          onCabinetRetry = { activity.cabinetViewModel.retry() },
          onCabinetDeleteDevice = { activity.cabinetViewModel.deleteDevice(it) },
          onCabinetActivateTrial = { activity.cabinetViewModel.activateTrial() },
          onCabinetCancelAutopay = { activity.cabinetViewModel.cancelAutorenewal() },
          onCabinetResumeAutopay = { activity.cabinetViewModel.resumeAutorenewal() },
          paymentState = paymentState,
          onPaymentLoad = { slot, kind -> activity.paymentViewModel.load(slot, kind) },
          onSelectTier = { activity.paymentViewModel.onSelectTier(it) },
          onAutoRenewChanged = { activity.paymentViewModel.onAutoRenewChanged(it) },
          onPromoChanged = { activity.paymentViewModel.onPromoChanged(it) },
          onApplyPromo = { activity.paymentViewModel.onApplyPromo() },
          onPay = { activity.paymentViewModel.onPay() },
          onPaymentRefresh = { activity.paymentViewModel.refresh() },
          // Статус возврата из оплаты; сбрасывается после обработки.
          paymentReturnSignal = paymentReturnState.value,
          onPaymentReturnHandled = { paymentReturnState.value = null },
          // Начальная вкладка (null — по умолчанию).
          initialRoute = initialRouteState.value,
          supportState = supportState,
          supportUnread = supportUnread,
          onSupportSend = { activity.supportViewModel.send(it) },
          onSupportOpened = { activity.supportViewModel.onOpened() },
          // Выбор приложений — в отдельной activity; перед запуском запоминается текущий выбор.
          settingsSelectedCount = activity.settingsSelectedCount.value,
          onOpenAppSelection = {
            activity.preSelection = activity.allowedAppsStore.read().toSet()
            activity.appSelectionLauncher.launch(
              Intent(activity, AppSelectionActivity::class.java),
            )
          },
        )
    }
}
