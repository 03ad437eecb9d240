/*
 * Connects a RuntimeViewModel to the passport profile Compose screen and its sheets and dialogs,
 * in both directions. User input and activity results are turned into actions and sent through
 * handleAction. The view model's effects stream is handled by PassportProfileEffectHandler, which
 * writes the local sheet and dialog state holders or starts activities and navigation. Each sheet
 * or dialog stays in composition while its holder is non-null or true, and its dismiss callback
 * clears that holder. Exceptions are turned into ShowError values on a channel, which is also
 * passed to the screen and to the provider sheet.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.channels.Channel

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.passport.ActivityCanceledAction
import ru.evtatia.sdk.auth.passport.AccessTokenRevokeAction
import ru.evtatia.sdk.auth.passport.AccessTokenRevokeAllAction
import ru.evtatia.sdk.auth.passport.AlertCancelAction
import ru.evtatia.sdk.auth.passport.AlertConfirmAction
import ru.evtatia.sdk.auth.passport.AlertDismissAction
import ru.evtatia.sdk.auth.passport.BackPressedAction
import ru.evtatia.sdk.auth.passport.EmailDialogDismissAction
import ru.evtatia.sdk.auth.passport.EmailLoaded
import ru.evtatia.sdk.auth.passport.LoadError
import ru.evtatia.sdk.auth.passport.PassportUiEvent
import ru.evtatia.sdk.auth.passport.ProfileIdle
import ru.evtatia.sdk.auth.passport.ProfileRefreshed
import ru.evtatia.sdk.auth.passport.ProfileUpdated
import ru.evtatia.sdk.auth.passport.ReadUriAction
import ru.evtatia.sdk.auth.passport.SheetDismissAction
import ru.evtatia.sdk.auth.passport.SheetDismissAllAction
import ru.evtatia.sdk.auth.passport.SocialLinkAction
import ru.evtatia.sdk.auth.passport.SocialProviderAction
import ru.evtatia.sdk.auth.passport.SocialUnbindAction
import ru.evtatia.sdk.auth.passport.SocialUnlinkAction
import ru.evtatia.sdk.auth.passport.UnbindDialogDismissAction
import ru.evtatia.sdk.auth.passport.VkIdResultAction
import ru.evtatia.sdk.auth.passport.VkIdSuccessAction
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ConfirmAlertDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.DismissAlertDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.EmailAlertDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.ProviderAlertDialog
import ru.evtatia.sdk.auth.passport.presentation.alertDialogs.UnbindAlertDialog
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailSheetContent
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailSheetState
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ProviderSheetContent
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ProviderSheetState
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialSheetContent
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialSheetState
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.UnbindSheetContent
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.UnbindSheetState
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.NavigationActions
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.utils.externalOauthData
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.dismiss
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.marchcompose.extensions.observe
import ru.evtatia.sdk.marchcompose.extensions.observeFlowAsUiState

/**
 * Hosts the whole profile flow for one route. The config, remote config, result data, mapper and
 * navigation objects are used as remember keys below, so passing a different instance rebuilds the
 * handlers that capture it.
 */
@Composable
internal fun PassportProfileController(
    viewModel: RuntimeViewModel<PassportUiEvent, Any, Any>,
    route: AuthRoute.PassportProfile,
    config: Config,
    remoteConfig: RemoteConfig,
    resultData: ResultData,
    resourceMapper: ResourceMapper,
    navigationActions: NavigationActions,
    onChangeName: (String) -> Unit
) {

    val context = LocalContext.current
    // May be null, and every use below goes through a safe call, so with no activity the finish,
    // result and back paths do nothing.
    val currentActivity = LocalActivity.current

    // A channel built with no arguments is a rendezvous channel. trySend on it succeeds only while
    // a collector is suspended waiting for a value.
    val alertEffects = remember { Channel<Any>() }

    // Chooses between revoking all tokens and revoking only the current one, in onRevokeToken
    // below.
    val isEmailProcessType = config.processType == Config.ProcessType.EMAIL

    // Receives the result of the browser-style VK flow opened as a fallback from OpenVkIdView.
    // Only RESULT_OK with a non-null data URI goes on as VkIdResultAction, together with
    // externalOauthData for this context. For example, RESULT_OK with no data is reported as
    // ActivityCanceledAction.
    val vkLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                viewModel.handleAction(VkIdResultAction(uri, externalOauthData(context)))
            } else {
                viewModel.handleAction(ActivityCanceledAction)
            }
        }
    )

    // Receives the result of the VK ID activity started by VkIdStarter. On RESULT_OK both extras
    // are read without a null check, so either one can reach VkIdSuccessAction as null. The
    // redirect URL always comes from the string resource.
    val vkIdLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val silentToken = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdSilentToken")
                val uuid = result.data?.getStringExtra("ru.evtatia.sdk.auth.VkIdUuid")
                val redirectUrl = context.getString(R.string.vk_external_oauth_redirect_url)
                viewModel.handleAction(VkIdSuccessAction(silentToken, uuid, redirectUrl))
            } else {
                viewModel.handleAction(ActivityCanceledAction)
            }
        }
    )

    // Receives the result of the intent launched for a ReadUri effect. The same rule as vkLauncher
    // applies: a missing data URI counts as cancellation.
    val readUriLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                viewModel.handleAction(ReadUriAction(uri))
            } else {
                viewModel.handleAction(ActivityCanceledAction)
            }
        }
    )

    // A null value means the sheet is hidden. These holders use plain remember, so a configuration
    // change drops any open sheet.
    var unbindSheetState by remember { mutableStateOf<UnbindSheetState?>(null) }
    var socialSheetState by remember { mutableStateOf<SocialSheetState?>(null) }
    var emailSheetState by remember { mutableStateOf<EmailSheetState?>(null) }
    var providerSheetState by remember { mutableStateOf<ProviderSheetState?>(null) }

    // Each sheet has its own ModalBottomSheetState, so hiding one sheet's animation does not
    // affect the others.
    val unbindBottomSheetState = rememberModalBottomSheetState()
    val socialBottomSheetState = rememberModalBottomSheetState()
    val emailBottomSheetState = rememberModalBottomSheetState()
    val providerBottomSheetState = rememberModalBottomSheetState()

    // The three confirmation flags are Booleans held with rememberSaveable, so open dialogs
    // survive recreation. The two provider holders below use plain remember and do not.
    var showDismissAlert by rememberSaveable { mutableStateOf(false) }
    var showEmailAlert by rememberSaveable { mutableStateOf(false) }
    var showConfirmAlert by rememberSaveable { mutableStateOf(false) }
    var unbindProviderState by remember { mutableStateOf<OauthServiceProvider?>(null) }
    var providerAlertState by remember { mutableStateOf<OauthServiceProvider?>(null) }

    val scope = rememberCoroutineScope()

    // The handler is rebuilt only when one of the listed keys changes. Its setter lambdas write
    // through the delegated MutableState objects, which stay the same across recompositions, so an
    // older handler still updates the current UI.
    viewModel.effects.observe(
        remember(
            alertEffects, config, context, resourceMapper, currentActivity, resultData, route,
            viewModel, remoteConfig, vkLauncher, vkIdLauncher, readUriLauncher, navigationActions,
            onChangeName
        ) {
            PassportProfileEffectHandler(
                alertEffects, config, context, resourceMapper, navigationActions, route, onChangeName,
                { unbindSheetState = it }, { socialSheetState = it }, { emailSheetState = it },
                { providerSheetState = it }, { showDismissAlert = it }, { showEmailAlert = it },
                { showConfirmAlert = it }, { unbindProviderState = it }, { providerAlertState = it },
                currentActivity, resultData, viewModel, remoteConfig,
                vkLauncher, vkIdLauncher, readUriLauncher
            )
        }
    )

    // Rebuilt only when the channel or context changes, and sends each non-cancellation Throwable
    // to alertEffects as ShowError.
    viewModel.exceptions.observe(
        remember(
            alertEffects, context
        ) { PassportProfileExceptionHandler(alertEffects, context) }
    )

    // Starts with EmptyUiState until the first state arrives. The mapper is keyed on
    // resourceMapper and resultData because toUiState writes into resultData.
    val uiState: PassportUiState = viewModel.states.observeFlowAsUiState(
        EmptyUiState,
        remember(resourceMapper, resultData) {
            { state: PassportUiEvent -> state.toUiState(resourceMapper, resultData) }
        }
    ).value

    PassportProfileScreen(
        uiState = uiState,
        effectsChannel = alertEffects,
        availableSocialAccounts = config.availableSocialAccounts,
        onDialogDismiss = { viewModel.handleAction(UnbindDialogDismissAction) },
        onSheetDismissAll = { viewModel.handleAction(SheetDismissAllAction) },
        onSheetDismiss = { viewModel.handleAction(SheetDismissAction) },
        onEmailDialogDismiss = { viewModel.handleAction(EmailDialogDismissAction) },
        onBackPressed = remember(currentActivity, resultData, route, viewModel) {
            // Builds the same back logic as the system BackHandler at the end, so the on-screen
            // back button and system back act the same way.
            PassportProfileBackHandler(
                currentActivity, resultData, route, viewModel
            )
        },
        onProviderSelected = { provider, link ->
            if (link) {
                // The link flag picks linking (true) or unlinking (false) for the same provider.
                viewModel.handleAction(SocialLinkAction(provider))
            } else {
                viewModel.handleAction(SocialUnlinkAction(provider))
            }
        },
        onRevokeToken = remember(viewModel, isEmailProcessType, config) {
            {
                // Throws IllegalArgumentException when the config has no access token, so this
                // callback needs config.accessToken to be set.
                val accessToken = requireNotNull(config.accessToken)
                if (isEmailProcessType) {
                    viewModel.handleAction(AccessTokenRevokeAllAction(accessToken))
                } else {
                    viewModel.handleAction(AccessTokenRevokeAction(accessToken))
                }
            }
        }
    )

    // The sheet is composed only while its state is non-null. onDismiss hands the hide to dismiss
    // with this scope, and the trailing block resets the state to null, which takes the sheet out
    // on the next recomposition.
    unbindSheetState?.let { state ->
        UnbindSheetContent(
            sheetData = state,
            sheetState = unbindBottomSheetState,
            onDismiss = {
                unbindBottomSheetState.dismiss(scope) { unbindSheetState = null }
            }
        )
    }

    socialSheetState?.let { state ->
        SocialSheetContent(
            sheetData = state,
            sheetState = socialBottomSheetState,
            onDismiss = {
                socialBottomSheetState.dismiss(scope) { socialSheetState = null }
            }
        )
    }

    emailSheetState?.let { state ->
        EmailSheetContent(
            sheetData = state,
            sheetState = emailBottomSheetState,
            onDismiss = {
                emailBottomSheetState.dismiss(scope) { emailSheetState = null }
            }
        )
    }

    // Unlike the other sheets, the provider sheet also gets alertEffects, so it receives the same
    // channel as the screen.
    providerSheetState?.let { state ->
        ProviderSheetContent(
            data = state,
            sheetState = providerBottomSheetState,
            effectsChannel = alertEffects,
            onDismiss = {
                providerBottomSheetState.dismiss(scope) { providerSheetState = null }
            }
        )
    }

    // The flag is cleared only by onDismissRequest. Confirming just sends AlertDismissAction and
    // leaves the flag as it is.
    if (showDismissAlert) {
        DismissAlertDialog(
            onConfirmClick = { viewModel.handleAction(AlertDismissAction) },
            onDismissRequest = { showDismissAlert = false }
        )
    }

    if (showEmailAlert) {
        EmailAlertDialog(
            onConfirmClick = { viewModel.handleAction(AlertConfirmAction) },
            onDismissRequest = { showEmailAlert = false }
        )
    }

    // Confirming this dialog sends AlertCancelAction. As with the other two alerts, only
    // onDismissRequest hides it.
    if (showConfirmAlert) {
        ConfirmAlertDialog(
            onConfirmClick = { viewModel.handleAction(AlertCancelAction) },
            onDismissRequest = { showConfirmAlert = false }
        )
    }

    unbindProviderState?.let { provider ->
        // Remote config may override the dialog text for SberID
        val dialogTitle = if (provider == OauthServiceProvider.SBER &&
            remoteConfig.sberIdUnboundDialogText != null) {
            remoteConfig.sberIdUnboundDialogText
        } else {
            stringResource(
                R.string.auth_unbind_social_account_dialog_title,
                resourceMapper.getServiceName(provider)
            )
        }
        // Confirming sends the unbind for the provider held in unbindProviderState, and dismissing
        // clears that provider, which removes the dialog.
        UnbindAlertDialog(
            text = dialogTitle,
            onConfirmClick = {
                viewModel.handleAction(SocialUnbindAction(provider))
            },
            onDismissRequest = { unbindProviderState = null }
        )
    }

    // Shown while a provider is held. Confirming sends SocialProviderAction for that provider.
    providerAlertState?.let { provider ->
        ProviderAlertDialog(
            provider = provider,
            onConfirmClick = {
                viewModel.handleAction(SocialProviderAction(provider))
            },
            onDismissRequest = { providerAlertState = null }
        )
    }

    // Takes over system back for as long as this composable is in composition. It builds its own
    // handler instance with the same keys as the one passed to the screen.
    BackHandler(
        onBack = remember(currentActivity, resultData, route, viewModel) {
            PassportProfileBackHandler(
                currentActivity, resultData, route, viewModel
            )
        }
    )
}

/**
 * Maps each view model state to a UI state. This when is an expression with no else branch, so it
 * must cover every PassportUiEvent subtype. The EmailLoaded branch also writes
 * resultData.userHasEmail each time it runs: a null email title sets it to false, and any non-null
 * title sets it to true. LoadError becomes ProviderUiState with a mapped message, and the other
 * three states map to EmptyUiState.
 */
private fun PassportUiEvent.toUiState(
    resourceMapper: ResourceMapper,
    resultData: ResultData
): PassportUiState = when (this) {
    is EmailLoaded -> {
        resultData.userHasEmail = profile.email.title != null
        EmailUiState(profile)
    }
    is LoadError -> ProviderUiState(resourceMapper.getErrorMessage(error))
    is ProfileUpdated -> EmptyUiState
    is ProfileRefreshed -> EmptyUiState
    is ProfileIdle -> EmptyUiState
}

/**
 * Returns the suspend lambda that observe calls for each effect. The effect type decides which
 * state updater, activity call, launcher or navigation action runs, and any type not listed falls
 * into the empty else branch and is ignored. The updaters are the setters created in the
 * controller, so a call here changes what gets composed on the next recomposition.
 */
private fun PassportProfileEffectHandler(
    alertEffects: Channel<Any>,
    config: Config,
    context: Context,
    resourceMapper: ResourceMapper,
    navigationActions: NavigationActions,
    route: AuthRoute.PassportProfile,
    onChangeName: (String) -> Unit,
    unbindSheetStateUpdater: (UnbindSheetState?) -> Unit,
    socialSheetStateUpdater: (SocialSheetState?) -> Unit,
    emailSheetStateUpdater: (EmailSheetState?) -> Unit,
    providerSheetStateUpdater: (ProviderSheetState?) -> Unit,
    dismissAlertUpdater: (Boolean) -> Unit,
    emailAlertUpdater: (Boolean) -> Unit,
    confirmAlertUpdater: (Boolean) -> Unit,
    providerUnbindAlertUpdater: (OauthServiceProvider?) -> Unit,
    providerAlertUpdater: (OauthServiceProvider?) -> Unit,
    currentActivity: Activity?,
    resultData: ResultData,
    viewModel: RuntimeViewModel<PassportUiEvent, Any, Any>,
    remoteConfig: RemoteConfig,
    vkLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    vkIdLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    readUriLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
): suspend (Any) -> Unit = { effect ->
    when (effect) {
        is ShowError -> {
            // The error is forwarded unchanged. Since trySend does not suspend, the value is
            // delivered only if a collector is waiting at that moment.
            alertEffects.trySend(effect)
        }
        is OpenSocialConfirmationBottomSheet -> {
            // Opens the social confirmation sheet, using the provider's display name from
            // resourceMapper.
            socialSheetStateUpdater(
                SocialSheetState(
                    providerDisplayName = resourceMapper.getServiceName(effect.serviceProvider),
                    provider = effect.serviceProvider,
                    link = effect.link
                )
            )
        }
        is SocialLinkingError -> {
            // A linking error reuses the provider sheet, with the linking direction taken from the
            // effect.
            providerSheetStateUpdater(
                ProviderSheetState(
                    provider = effect.provider,
                    isLinking = effect.isLinking
                )
            )
        }
        // These three effects only turn on their dialog flags. The user's choice comes back later
        // through the dialog callbacks.
        ShowLogoutDialog ->
            dismissAlertUpdater(true)
        ShowEmailDialog ->
            emailAlertUpdater(true)
        ShowDeleteConfirmDialog ->
            confirmAlertUpdater(true)
        is ShowUnbindPopup ->
            providerUnbindAlertUpdater(effect.accountType)
        is SocialShowConfirmationDialog ->
            providerAlertUpdater(effect.serviceProvider)
        is FinishActivityWithResult -> {
            // Returns the route's account under the "userAccount" extra with RESULT_OK, then
            // closes the activity. This is the same result the back handler returns once the
            // account was updated.
            currentActivity?.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("userAccount", route.account)
            )
            currentActivity?.finish()
        }
        is ChangeNameAction -> {
            onChangeName(effect.name)
        }
        is OpenSocialBottomSheet -> {
            // The process mode decides which sheet opens: EMAIL opens the email sheet with the
            // link and provider, and AUTHORIZATION opens the unbind sheet.
            when (effect.mode) {
                Config.ProcessType.EMAIL -> {
                    emailSheetStateUpdater(
                        EmailSheetState(
                            link = effect.link,
                            provider = effect.serviceProvider
                        )
                    )
                }
                Config.ProcessType.AUTHORIZATION -> {
                    unbindSheetStateUpdater(UnbindSheetState(effect.serviceProvider))
                }
            }
        }
        is OpenSocialLinkingBottomSheet -> {
            // Only AUTHORIZATION opens the provider sheet. Any other mode starts the external
            // OAuth flow through the context instead, passing config and resultData.
            if (effect.mode == Config.ProcessType.AUTHORIZATION) {
                providerSheetStateUpdater(
                    ProviderSheetState(
                        provider = effect.serviceProvider,
                        isLinking = effect.isLinking
                    )
                )
            } else {
                context.onOpenExternalOauthEffect(config, resultData = resultData)
            }
        }
        is OpenVkIdView -> {
            // If VkIdStarter does not succeed, the same URL is opened through vkLauncher. The
            // result then arrives in the vkLauncher callback rather than the vkIdLauncher one.
            VkIdStarter.start(effect.vkIdUrl, vkIdLauncher).getOrElse {
                vkLauncher.openUrl(effect.vkIdUrl)
            }
        }
        is OpenProfileView -> {
            // Turns the email state into the extra for the next route. For example, REPLACED maps
            // to FINISH, while ADD and REPLACE keep their own names.
            val emailExtra = when (effect.emailState) {
                EmailState.ADD -> Screen.PassportProfile.AddEmailExtra.ADD
                EmailState.REPLACE -> Screen.PassportProfile.AddEmailExtra.REPLACE
                EmailState.REPLACED -> Screen.PassportProfile.AddEmailExtra.FINISH
            }
            // Navigates to a new PassportProfile route built from the current config and the
            // chosen extra.
            navigationActions.addEmail(AuthRoute.PassportProfile(config, emailExtra))
        }
        CloseProcess -> {
            // Finishes without calling setResult, so the caller gets whatever result was set
            // before. On Android that is RESULT_CANCELED if setResult was never called.
            currentActivity?.finish()
        }
        is ReadUri -> {
            // The intent built from the URI is launched through readUriLauncher, whose callback
            // reports the picked URI as ReadUriAction.
            stringToCallPhoneIntent(effect.uri).let {
                readUriLauncher.launch(it)
            }
        }
        else -> {}
    }
}

/**
 * Handles each value from the exceptions stream. Values that are not Throwable are ignored, and so
 * is CancellationException, which signals normal coroutine cancellation rather than a failure. Any
 * other Throwable is converted with transformToNetworkException, given a message for the context,
 * and sent to alertEffects as ShowError.
 */
private val PassportProfileExceptionHandler: (Channel<Any>, Context) -> suspend (Any) -> Unit =
    { alertEffects, context ->
        { exception ->
            if (exception is Throwable && exception !is CancellationException) {
                alertEffects.trySend(
                    ShowError(
                        exception.transformToNetworkException().getMessageWrapper(context)
                    )
                )
            }
        }
    }

/**
 * Builds the back action from the current activity, result data, route and view model.
 */
private val PassportProfileBackHandler: (
    Activity?,
    ResultData,
    AuthRoute.PassportProfile,
    RuntimeViewModel<PassportUiEvent, Any, Any>
) -> () -> Unit = { currentActivity, resultData, route, viewModel ->
    {
        // With a null activity nothing happens, not even BackPressedAction. If the account was
        // updated, the activity finishes with RESULT_OK and the account extra; otherwise the view
        // model decides through BackPressedAction.
        currentActivity?.also { activity ->
            if (resultData.userAccountWasUpdated) {
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("userAccount", route.account)
                )
                activity.finish()
            } else {
                viewModel.handleAction(BackPressedAction)
            }
        }
    }
}
