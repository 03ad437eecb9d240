// Stand-in for the sign-in SDK's passport events, handled by PassportEventHandler.
package ru.evtatia.sdk.auth.passport

import ru.evtatia.sdk.auth.api.account.socialAccount.model.EnterOauthCode
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.router.AuthRoute

sealed interface PassportEvent
data class SuccessNoticeEvent(val message: String) : PassportEvent
data class SocialAccountBound(val serviceProvider: OauthServiceProvider) : PassportEvent
data class SocialAccountBindError(val failure: Failure) : PassportEvent
data class ShowSocialSheet(val provider: OauthServiceProvider, val actionText: String) : PassportEvent
data class ShowEmailSheet(val email: String) : PassportEvent
data class ShowFailure(val failure: Failure) : PassportEvent
data object ShowLoading : PassportEvent
data object ShowProgress : PassportEvent
data object ShowRefresh : PassportEvent
data class SetEmailState(val value: Boolean) : PassportEvent
data class SetPhoneState(val value: Boolean) : PassportEvent
data object OpenPassportProfile : PassportEvent
data class Navigate(val route: AuthRoute) : PassportEvent
data class AuthCallback(val result: Any?) : PassportEvent
data class FinishWithResult(val failure: Failure?) : PassportEvent
data class OauthStart(val enterOAuthCode: EnterOauthCode) : PassportEvent
