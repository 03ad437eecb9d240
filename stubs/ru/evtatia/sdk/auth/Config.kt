// Stand-in for the sign-in SDK's configuration, its remote config and the result it builds up:
// only the fields the profile screen and the event handler read.
package ru.evtatia.sdk.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

@Parcelize
data class Config(
    val processType: ProcessType = ProcessType.AUTHORIZATION,
    val availableSocialAccounts: List<OauthServiceProvider> = emptyList(),
    val accessToken: String? = null,
    val remoteConfig: RemoteConfig? = null,
) : Parcelable {
    enum class ProcessType { EMAIL, AUTHORIZATION }
}

@Parcelize
data class RemoteConfig(
    val sberIdBoundSuccessText: String? = null,
    val sberIdUnboundDialogText: String? = null,
    val openSberIdDialogText: String? = null,
) : Parcelable

class ResultData(var userHasEmail: Boolean = false, var userAccountWasUpdated: Boolean = false)
