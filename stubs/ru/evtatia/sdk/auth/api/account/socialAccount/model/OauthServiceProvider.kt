// Stand-in for the sign-in SDK's account API models: the social services and their OAuth code parameters.
package ru.evtatia.sdk.auth.api.account.socialAccount.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class OauthServiceProvider(val title: String) { SBER("SberID"), VK("VK ID"), ESIA("Gosuslugi") }

sealed interface OauthCodeParameters : Parcelable

@Parcelize
data class SberOauthCodeParameters(val clientId: String) : OauthCodeParameters

@Parcelize
data class VkOauthCodeParameters(val clientId: String) : OauthCodeParameters

@Parcelize
data class EsiaOauthCodeParameters(val clientId: String) : OauthCodeParameters

data class EnterOauthCode(val oauthService: OauthServiceProvider, val oauthCodeParameters: OauthCodeParameters?)
