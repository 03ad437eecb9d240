// Stand-in for the sign-in SDK's utilities: notices, failure and service texts, return URLs.
package ru.evtatia.sdk.auth.utils

import android.content.Context
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.ErrorContactTechnicalSupport
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.FeatureFailure
import ru.evtatia.sdk.guiCompose.views.notice.Notice

object NoticeSender {
    suspend fun send(channel: Channel<Notice>, message: String) = channel.send(Notice.alert(message))
}

class ResourceMapper(private val context: Context) {
    fun map(provider: OauthServiceProvider): String = provider.title

    fun getServiceName(provider: OauthServiceProvider): String = map(provider)

    fun map(failure: Failure): String = context.getString(
        if (failure is FeatureFailure && failure.error is ErrorContactTechnicalSupport) R.string.auth_contact_support_error
        else R.string.auth_default_error
    )

    fun getErrorMessage(error: Failure): String = map(error)
}

object ResultDataFactory {
    fun sberReturnUrl(context: Context): String? = context.getString(R.string.auth_sber_return_url).ifBlank { null }
}

fun externalOauthData(context: Context): String = context.getString(R.string.vk_external_oauth_redirect_url)
