/*
 * Turns each passport screen event into one effect: a notice sent through the channel, a write to
 * a Compose state behind a bottom sheet or flag, navigation, finishing the host activity with a
 * result, or launching the SberID, VK ID or ESIA activity. The caller builds the handler with the
 * states, launchers and activity it owns, then passes every event to invoke inside a coroutine,
 * because sending a notice can suspend. This handler only sets the sheet states to new values and
 * the loading, progress and refresh flags to true, never back. Whatever displays them has to reset
 * them.
 */
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.RemoteConfig
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.EsiaOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.account.socialAccount.model.SberOauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.VkOauthCodeParameters
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.auth.passport.AuthCallback
import ru.evtatia.sdk.auth.passport.FinishWithResult
import ru.evtatia.sdk.auth.passport.Navigate
import ru.evtatia.sdk.auth.passport.OauthStart
import ru.evtatia.sdk.auth.passport.OpenPassportProfile
import ru.evtatia.sdk.auth.passport.PassportEvent
import ru.evtatia.sdk.auth.passport.SetEmailState
import ru.evtatia.sdk.auth.passport.SetPhoneState
import ru.evtatia.sdk.auth.passport.ShowEmailSheet
import ru.evtatia.sdk.auth.passport.ShowFailure
import ru.evtatia.sdk.auth.passport.ShowLoading
import ru.evtatia.sdk.auth.passport.ShowProgress
import ru.evtatia.sdk.auth.passport.ShowRefresh
import ru.evtatia.sdk.auth.passport.ShowSocialSheet
import ru.evtatia.sdk.auth.passport.SocialAccountBindError
import ru.evtatia.sdk.auth.passport.SocialAccountBound
import ru.evtatia.sdk.auth.passport.SuccessNoticeEvent
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.EmailSheetState
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.ProviderSheetState
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.SocialSheetState
import ru.evtatia.sdk.auth.passport.presentation.bottomSheets.UnbindSheetState
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.auth.router.auth.AuthRouter
import ru.evtatia.sdk.auth.socialAccounts.esia.EsiaActivity
import ru.evtatia.sdk.auth.socialAccounts.sberId.SberIdActivity
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkIdActivity
import ru.evtatia.sdk.auth.utils.NoticeSender
import ru.evtatia.sdk.auth.utils.ResultDataFactory
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.guiCompose.views.notice.Notice
import ru.evtatia.sdk.march.RuntimeViewModel

/**
 * Handler for passport events.
 *
 * @param noticeChannel channel for sending notices to UI
 * @param config configuration for the auth
 * @param context Android context
 * @param resourceMapper mapper for failure messages and service names
 * @param authRouter router for navigation
 * @param profileRoute route to Passport Profile
 * @param onAuthAction callback for auth actions
 * @param activity current activity for finishing with results
 * @param remoteConfig remote configuration
 * @param sberIdLauncher launcher for SberID activity
 * @param vkIdLauncher launcher for VKID activity
 * @param esiaLauncher launcher for Esia activity
 */
internal class PassportEventHandler(
    private val noticeChannel: Channel<Notice>,
    private val config: Config,
    private val context: Context,
    private val resourceMapper: ResourceMapper,
    private val authRouter: AuthRouter,
    private val profileRoute: AuthRoute.PassportProfile,
    private val onAuthAction: (Any?) -> Unit,
    private val unbindSheetState: MutableState<UnbindSheetState?>,
    private val socialSheetState: MutableState<SocialSheetState?>,
    private val emailSheetState: MutableState<EmailSheetState?>,
    private val providerSheetState: MutableState<ProviderSheetState?>,
    private val loadingState: MutableState<Boolean>,
    private val progressState: MutableState<Boolean>,
    private val refreshState: MutableState<Boolean>,
    private val emailState: MutableState<Boolean>,
    private val phoneState: MutableState<Boolean>,
    private val activity: Activity?,
    private val resultData: ResultData,
    private val viewModel: RuntimeViewModel<*, *, *>,
    private val remoteConfig: RemoteConfig,
    private val sberIdLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val vkIdLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val esiaLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {

    /**
     * As an operator, invoke lets callers write handler(event). It suspends only where
     * noticeChannel.send waits for room in the channel.
     */
    suspend operator fun invoke(event: PassportEvent) {
        when (event) {
            is SuccessNoticeEvent -> noticeChannel.send(Notice.success(event.message))
            is SocialAccountBound -> {
                // A text from config.remoteConfig, when present, wins for every provider. Only
                // when it is null is the local string formatted with the provider's mapped name.
                // This reads the remoteConfig inside config, not the remoteConfig constructor
                // parameter.
                val message = config.remoteConfig?.sberIdBoundSuccessText
                    ?: context.getString(R.string.auth_social_account_binding_success_dialog_title, resourceMapper.map(event.serviceProvider))
                val action = context.getString(R.string.auth_social_account_binding_success_dialog_action)
                // Assigning a new value replaces any sheet state not yet consumed, so a second
                // event before the sheet closes overwrites the first message.
                unbindSheetState.value = UnbindSheetState(
                    message = message,
                    closeActionDescription = action
                )
            }
            is SocialAccountBindError -> {
                unbindSheetState.value = UnbindSheetState(
                    message = resourceMapper.map(event.failure),
                    closeActionDescription = context.getString(R.string.auth_social_account_binding_error_dialog_action)
                )
            }
            is ShowSocialSheet -> {
                socialSheetState.value = SocialSheetState(
                    provider = event.provider,
                    actionText = event.actionText
                )
            }
            is ShowEmailSheet -> {
                emailSheetState.value = EmailSheetState(event.email)
            }
            is ShowFailure -> {
                val failure = event.failure
                // Only a FeatureFailure whose error is ErrorContactTechnicalSupport opens the
                // provider sheet. Every other failure, including a FeatureFailure with another
                // error, becomes an alert notice with the same mapped message.
                if (failure is FeatureFailure && failure.error is ErrorContactTechnicalSupport) {
                    providerSheetState.value = ProviderSheetState(resourceMapper.map(event.failure))
                } else {
                    noticeChannel.send(Notice.alert(resourceMapper.map(event.failure)))
                }
            }
            is ShowLoading -> loadingState.value = true
            is ShowProgress -> progressState.value = true
            is ShowRefresh -> refreshState.value = true
            is SetEmailState -> emailState.value = event.value
            is SetPhoneState -> phoneState.value = event.value
            is OpenPassportProfile -> {
                // The activity is passed on even when it is null, and ProfileNavigator decides
                // what to do in that case.
                ProfileNavigator.open(activity, resultData, profileRoute, viewModel)
            }
            is Navigate -> {
                // The profile route goes along with every navigation target.
                authRouter.navigate(event.route, profileRoute)
            }
            is AuthCallback -> onAuthAction(event.result)
            is FinishWithResult -> {
                // A result intent exists only when there is a failure, stored under the "failure"
                // key. With no failure, setResult gets RESULT_CANCELED and null data. If activity
                // is null, neither call runs.
                val failure = event.failure
                val resultIntent = failure?.let {
                    Intent().putExtra("failure", it)
                }
                activity?.setResult(Activity.RESULT_CANCELED, resultIntent)
                activity?.finish()
            }
            is OauthStart -> {
                val enterOAuthCode = event.enterOAuthCode
                val oauthServiceProvider = enterOAuthCode.oauthService
                // Each branch casts these parameters with as?, so a type that does not match the
                // provider gives null and a default error notice rather than a ClassCastException.
                val parameters = enterOAuthCode.oauthCodeParameters
                when (oauthServiceProvider) {
                    OauthServiceProvider.SBER -> {
                        val sberOauthCodeParameters = parameters as? SberOauthCodeParameters

                        // Sber also needs a return URL. If the parameters or the URL are missing,
                        // the user gets the generic error notice and nothing is launched.
                        val sberReturnUrl = ResultDataFactory.sberReturnUrl(context)

                        if (sberOauthCodeParameters == null || sberReturnUrl == null) {
                            val failureMessage = context.getString(R.string.auth_default_error)
                            NoticeSender.send(noticeChannel, failureMessage)
                        } else {
                            // This text comes from the remoteConfig constructor parameter, while
                            // the whole config also travels in the intent under "config".
                            val text = remoteConfig.openSberIdDialogText
                            val intent = Intent(context, SberIdActivity::class.java).apply {
                                // Extras are read back by these exact key strings, so renaming one
                                // here changes what the launched activity finds.
                                putExtra("ru.evtatia.sdk.auth.sberReturnUrl", sberReturnUrl)
                                putExtra("ru.evtatia.sdk.auth.sberOauthCodeParameters", sberOauthCodeParameters)
                                putExtra("ru.evtatia.sdk.auth.sberOauthDialogText", text)
                                putExtra("config", config)
                            }
                            // The result comes back through the callback registered with this
                            // launcher, not through this method.
                            sberIdLauncher.launch(intent)
                        }
                    }

                    OauthServiceProvider.VK -> {
                        val vkOauthCodeParameters = parameters as? VkOauthCodeParameters

                        if (vkOauthCodeParameters == null) {
                            val failureMessage = context.getString(R.string.auth_default_error)
                            NoticeSender.send(noticeChannel, failureMessage)
                        } else {
                            // The VK parameters only decide whether to launch; the intent carries
                            // just the config.
                            val intent = Intent(context, VkIdActivity::class.java).apply {
                                putExtra("config", config)
                            }
                            vkIdLauncher.launch(intent)
                        }
                    }

                    OauthServiceProvider.ESIA -> {
                        val esiaOauthCodeParameters = parameters as? EsiaOauthCodeParameters

                        if (esiaOauthCodeParameters == null) {
                            val failureMessage = context.getString(R.string.auth_default_error)
                            NoticeSender.send(noticeChannel, failureMessage)
                        } else {
                            // Unlike VK, ESIA gets its parameters forwarded in the intent along
                            // with the config.
                            val intent = Intent(context, EsiaActivity::class.java).apply {
                                putExtra("ru.evtatia.sdk.auth.esiaOauthCodeParameters", esiaOauthCodeParameters)
                                putExtra("config", config)
                            }
                            esiaLauncher.launch(intent)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}
