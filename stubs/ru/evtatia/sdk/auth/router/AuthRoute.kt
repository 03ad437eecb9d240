// Stand-in for the sign-in SDK's routes: the passport profile, with its config and e-mail step.
package ru.evtatia.sdk.auth.router

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.passport.presentation.Screen

sealed class AuthRoute : Parcelable {
    @Parcelize
    data class PassportProfile(
        val config: Config,
        val emailExtra: Screen.PassportProfile.AddEmailExtra? = null,
        val account: String? = null,
    ) : AuthRoute()
}
