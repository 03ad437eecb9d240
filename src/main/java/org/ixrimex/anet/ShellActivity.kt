package org.ixrimex.anet

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.PrefsSessionStore
import org.ixrimex.anet.push.PushAvailability
import org.ixrimex.anet.push.PushPermissionCoordinator
import org.ixrimex.anet.push.PushRegistrationHook
import org.ixrimex.anet.ui.VpnViewModel
import org.ixrimex.anet.ui.cabinet.CabinetViewModel
import org.ixrimex.anet.ui.owner.OwnerAuthViewModel
import org.ixrimex.anet.ui.payment.PaymentMethod
import org.ixrimex.anet.ui.payment.PaymentViewModel
import org.ixrimex.anet.ui.screens.LaunchGate
import org.ixrimex.anet.ui.shell.ShellDestination
import org.ixrimex.anet.ui.support.SupportViewModel
import org.ixrimex.anet.ui.theme.AppTheme
import org.ixrimex.anet.vpn.PrefsAllowedAppsStore
import org.ixrimex.anet.vpn.VpnConnectionManager
import org.ixrimex.anet.vpn.VpnStatus
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType

/** The main shell: hosts the app frame and its screens. */
class ShellActivity : ComponentActivity() {

    internal val sessionStore: PrefsSessionStore by lazy {
        PrefsSessionStore(applicationContext)
    }
    internal val vpnManager: VpnConnectionManager by lazy {
        VpnConnectionManager(applicationContext)
    }
    internal val allowedAppsStore: PrefsAllowedAppsStore by lazy {
        PrefsAllowedAppsStore(applicationContext)
    }
    // Whitelisted-apps count for the Settings row. Read once in onCreate
    // and refreshed after the per-app picker returns — see onAppSelectionReturned().
    internal val settingsSelectedCount = mutableStateOf(0)
    // Snapshot of the selection at the moment the picker screen opened;
    // compared with the set read back on return.
    internal var preSelection: Set<String> = emptySet()
    private var pendingConfig: String? = null
    // Set while the tokenization screen is open; the result is matched to it.
    internal var tokenizeAttemptId: String? = null
    internal var pendingConfirmationId: String? = null

    // The VPN consent dialog belongs to the hosting Activity (not a Composable).
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // With no pending config, a granted consent connects nothing.
                pendingConfig?.let(vpnManager::connect)
            } else {
                // onPermissionDenied is called on any non-OK result, including when the dialog is
                // dismissed.
                vpnViewModel.onPermissionDenied()
            }
            // Cleared on both outcomes so a later consent result cannot reuse an old config.
            pendingConfig = null
        }

    private val pushPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // A denial does nothing here. Registration happens only on grant.
                PushRegistrationHook.registerCurrentToken(applicationContext)
            }
        }

    internal val tokenizeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val attemptId = tokenizeAttemptId ?: return@registerForActivityResult
            tokenizeAttemptId = null
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    val data = result.data
                    // RESULT_OK without data is treated as a failure, not as a cancellation.
                    if (data == null) {
                        paymentViewModel.onTokenizationFailed(attemptId)
                        return@registerForActivityResult
                    }
                    val tokenizationResult = Checkout.createTokenizationResult(data)
                    paymentViewModel.onTokenized(
                        attemptId,
                        tokenizationResult.paymentToken,
                        mapMethod(tokenizationResult.paymentMethodType),
                    )
                }
                Activity.RESULT_CANCELED -> paymentViewModel.onTokenizationCancelled(attemptId)
                else -> paymentViewModel.onTokenizationFailed(attemptId)
            }
        }

    // Returns from the payment confirmation screen, keyed by the pending payment id.
    internal val confirmationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is not checked. Any return, including back, counts as a finished
            // confirmation for the pending payment id.
            val paymentId = pendingConfirmationId ?: return@registerForActivityResult
            pendingConfirmationId = null
            paymentViewModel.onConfirmationFinished(paymentId)
        }

    /**
     * The factories ignore modelClass and cast unconditionally, so each one must only be used for
     * its own view model type.
     */
    internal val vpnViewModel: VpnViewModel by viewModels { VpnViewModelFactory(this) }

    internal val ownerViewModel: OwnerAuthViewModel by viewModels { OwnerViewModelFactory(this) }

    internal val cabinetViewModel: CabinetViewModel by viewModels { CabinetViewModelFactory(this) }

    internal val paymentViewModel: PaymentViewModel by viewModels { PaymentViewModelFactory(this) }

    internal val supportViewModel: SupportViewModel by viewModels { SupportViewModelFactory(this) }

    /**
     * Every type other than SBP, including ones added later, maps to BANK_CARD.
     */
    private fun mapMethod(type: PaymentMethodType): PaymentMethod =
        if (type == PaymentMethodType.SBP) PaymentMethod.SBP else PaymentMethod.BANK_CARD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A result that comes back to an Activity recreated meanwhile (rotation) still finds its pending id.
        savedInstanceState?.let {
            pendingConfig = it.getString(KEY_PENDING_CONFIG)
            tokenizeAttemptId = it.getString(KEY_TOKENIZE_ATTEMPT_ID)
            pendingConfirmationId = it.getString(KEY_PENDING_CONFIRMATION_ID)
        }
        // The initial count comes from the stored selection. Afterwards it is updated only by
        // onAppSelectionReturned.
        settingsSelectedCount.value = allowedAppsStore.read().size
        // This is paired with unregister in onDestroy. Both are tied to this Activity instance.
        vpnManager.register()
        lifecycleScope.launch {
            // This collector runs from creation until destroy, including in the background, unlike
            // the RESUMED-scoped refresh below.
            vpnManager.status.collect { status ->
                // Refresh the cabinet whenever a connection attempt settles.
                if (status == VpnStatus.CONNECTED || status == VpnStatus.DISCONNECTED || status == VpnStatus.ERROR) {
                    cabinetViewModel.load()
                }
            }
        }
        lifecycleScope.launch { vpnManager.status.collect(VpnStatusCollector(this@ShellActivity)) }
        lifecycleScope.launch { vpnViewModel.commands.collect(VpnCommandCollector(this@ShellActivity)) }
        lifecycleScope.collectMeaningfulActions(this)
        // Only while the Activity is in the foreground.
        lifecycleScope.launch {
            // The block restarts on every resume, so the cabinet refreshes each time the Activity
            // returns to the foreground, not once.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                cabinetViewModel.load()
            }
        }
        val paymentReturnState = mutableStateOf<String?>(null)
        lifecycleScope.launch {
            paymentViewModel.commands.collect(PaymentCommandCollector(this@ShellActivity, paymentReturnState))
        }

        val showLaunch = mutableStateOf(LaunchGate.shouldShow(sessionStore))

        // Only a route that names a known destination is taken from the intent.
        val requestedRoute = intent.getStringExtra(EXTRA_INITIAL_ROUTE)
        // A route naming no ShellDestination becomes null, the same as no extra at all.
        val initialRoute = mutableStateOf<String?>(
            requestedRoute?.takeIf { r -> ShellDestination.entries.any { it.route == r } }
        )

        // The VPN model starts only if the launch gate is not shown at creation. showLaunch is
        // read here once.
        if (!showLaunch.value) vpnViewModel.start()
        ownerViewModel.start()
        supportViewModel.start()

        setContent {
            AppTheme {
                ShellActivityContent(this, paymentReturnState, showLaunch, initialRoute)()
            }
        }
    }

    // Runs from the picker's result callback. Always refreshes the Settings
    // row count, then reconnects only if the selection changed and the
    // tunnel is currently connected.
    private fun onAppSelectionReturned() {
        val selection = allowedAppsStore.read().toSet()
        settingsSelectedCount.value = selection.size
        // Sets are compared, so a reordered but equal selection does not reconnect. The reconnect
        // goes through the connect click handler.
        if (selection != preSelection && vpnViewModel.uiState.value.connection == VpnStatus.CONNECTED) {
            vpnViewModel.onConnectClicked()
        }
    }

    /**
     * This is declared after onCreate but is still a property initializer, so it registers at
     * construction, before the Activity starts. onOpenAppSelection uses it only on a click.
     */
    internal val appSelectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onAppSelectionReturned()
        }

    // Connects directly when VPN consent is already granted; otherwise asks
    // for it first and connects from the consent result.
    internal fun requestConnect(config: String) {
        val prepareIntent = vpnManager.prepareIntent()
        if (prepareIntent == null) {
            vpnManager.connect(config)
        } else {
            // Stored before the consent dialog opens, because the result callback connects with
            // this value.
            pendingConfig = config
            vpnPermissionLauncher.launch(prepareIntent)
        }
    }

    internal fun onMeaningfulAction() {
        // A new coordinator is built per action. Below API 33 (TIRAMISU) there is no runtime
        // notification permission, so authorization counts as granted.
        val coordinator =
            PushPermissionCoordinator(
                sessionStore = sessionStore,
                isAvailable = { PushAvailability.forContext(applicationContext).isAvailable },
                isPermissionGranted = {
                    Build.VERSION.SDK_INT < TIRAMISU ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                        PackageManager.PERMISSION_GRANTED
                },
                requestPermission = {
                    pushPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                },
                registerCurrentToken = { PushRegistrationHook.registerCurrentToken(applicationContext) },
            )
        coordinator.onMeaningfulAction()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PENDING_CONFIG, pendingConfig)
        outState.putString(KEY_TOKENIZE_ATTEMPT_ID, tokenizeAttemptId)
        outState.putString(KEY_PENDING_CONFIRMATION_ID, pendingConfirmationId)
    }

    override fun onDestroy() {
        super.onDestroy()
        vpnManager.unregister()
    }

    companion object {
        /**
         * The sender must put the route under exactly this key.
         */
        const val EXTRA_INITIAL_ROUTE = "org.ixrimex.anet.extra.INITIAL_ROUTE"
        private const val KEY_PENDING_CONFIG = "pendingConfig"
        private const val KEY_TOKENIZE_ATTEMPT_ID = "tokenizeAttemptId"
        private const val KEY_PENDING_CONFIRMATION_ID = "pendingConfirmationId"
    }
}
