// Stand-in for the sign-in SDK's passport profile effects and UI states, as the profile
// controller matches on them.
package ru.evtatia.sdk.auth.passport.presentation

import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.passport.Profile

data class ShowError(val message: String)
data class OpenSocialConfirmationBottomSheet(val serviceProvider: OauthServiceProvider, val link: Boolean)
data class SocialLinkingError(val provider: OauthServiceProvider, val isLinking: Boolean)
data object ShowLogoutDialog
data object ShowEmailDialog
data object ShowDeleteConfirmDialog
data class ShowUnbindPopup(val accountType: OauthServiceProvider)
data class SocialShowConfirmationDialog(val serviceProvider: OauthServiceProvider)
data object FinishActivityWithResult
data class ChangeNameAction(val name: String)
data class OpenSocialBottomSheet(val mode: Config.ProcessType, val serviceProvider: OauthServiceProvider, val link: Boolean)
data class OpenSocialLinkingBottomSheet(val mode: Config.ProcessType, val serviceProvider: OauthServiceProvider, val isLinking: Boolean)
data class OpenVkIdView(val vkIdUrl: String)
data class OpenProfileView(val emailState: EmailState)
data object CloseProcess
data class ReadUri(val uri: String)

enum class EmailState { ADD, REPLACE, REPLACED }

object Screen {
    object PassportProfile {
        enum class AddEmailExtra { ADD, REPLACE, FINISH }
    }
}

sealed interface PassportUiState
data object EmptyUiState : PassportUiState
data class EmailUiState(val profile: Profile) : PassportUiState
data class ProviderUiState(val message: String) : PassportUiState
