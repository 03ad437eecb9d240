// Stand-in for the sign-in SDK's passport profile states (what its view model emits) and the
// actions the profile screen sends to the view model.
package ru.evtatia.sdk.auth.passport

import android.net.Uri
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure

data class Profile(val email: Field) {
    data class Field(val title: String?)
}

sealed interface PassportUiEvent
data class EmailLoaded(val profile: Profile) : PassportUiEvent
data class LoadError(val error: Failure) : PassportUiEvent
data object ProfileUpdated : PassportUiEvent
data object ProfileRefreshed : PassportUiEvent
data object ProfileIdle : PassportUiEvent

data object ActivityCanceledAction
data object AlertCancelAction
data object AlertConfirmAction
data object AlertDismissAction
data object BackPressedAction
data object EmailDialogDismissAction
data object SheetDismissAction
data object SheetDismissAllAction
data object UnbindDialogDismissAction
data class AccessTokenRevokeAction(val accessToken: String)
data class AccessTokenRevokeAllAction(val accessToken: String)
data class ReadUriAction(val uri: Uri)
data class SocialLinkAction(val provider: OauthServiceProvider)
data class SocialUnlinkAction(val provider: OauthServiceProvider)
data class SocialUnbindAction(val provider: OauthServiceProvider)
data class SocialProviderAction(val provider: OauthServiceProvider)
data class VkIdResultAction(val uri: Uri, val redirectUrl: String)
data class VkIdSuccessAction(val silentToken: String?, val uuid: String?, val redirectUrl: String)
