// Stand-in for the sign-in SDK's passport helpers: opening the profile, VK ID and external OAuth,
// the call intent, and the message of a failed request.
package ru.evtatia.sdk.auth.passport.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import java.io.IOException
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.router.AuthRoute
import ru.evtatia.sdk.march.RuntimeViewModel

internal object ProfileNavigator {
    @Suppress("UNUSED_PARAMETER")
    fun open(activity: Activity?, resultData: ResultData, route: AuthRoute.PassportProfile, viewModel: RuntimeViewModel<*, *, *>) {
        activity?.startActivity(Intent(activity, activity.javaClass).putExtra("route", route))
    }
}

internal object VkIdStarter {
    // Opens the URL in the VK app; fails when it is not installed.
    fun start(url: String, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>): Result<Unit> =
        runCatching { launcher.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.vkontakte.android")) }
}

internal fun ManagedActivityResultLauncher<Intent, ActivityResult>.openUrl(url: String) =
    launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

internal fun stringToCallPhoneIntent(uri: String) = Intent(Intent.ACTION_DIAL, Uri.parse(uri))

@Suppress("UNUSED_PARAMETER")
internal fun Context.onOpenExternalOauthEffect(config: Config, resultData: ResultData) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.auth_external_oauth_url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

class NetworkException(cause: Throwable) : Exception(cause)

internal fun Throwable.transformToNetworkException(): Throwable = if (this is IOException) NetworkException(this) else this

internal fun Throwable.getMessageWrapper(context: Context): String = when {
    this is NetworkException -> context.getString(R.string.auth_network_error)
    else -> message ?: context.getString(R.string.auth_default_error)
}
