// Stand-in for the sign-in SDK's passport profile screen: the state's text, the last error sent
// through the effects channel, link and unlink per social account, revoke and back.
package ru.evtatia.sdk.auth.passport.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PassportProfileScreen(
    uiState: PassportUiState,
    effectsChannel: Channel<Any>,
    availableSocialAccounts: List<OauthServiceProvider>,
    onDialogDismiss: () -> Unit,
    onSheetDismissAll: () -> Unit,
    onSheetDismiss: () -> Unit,
    onEmailDialogDismiss: () -> Unit,
    onBackPressed: () -> Unit,
    onProviderSelected: (OauthServiceProvider, Boolean) -> Unit,
    onRevokeToken: () -> Unit,
) {
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(effectsChannel) {
        for (effect in effectsChannel) if (effect is ShowError) error = effect.message
    }
    Column {
        when (uiState) {
            is EmailUiState -> Text(uiState.profile.email.title.orEmpty())
            is ProviderUiState -> Text(uiState.message)
            EmptyUiState -> Unit
        }
        error?.let { Text(it) }
        availableSocialAccounts.forEach { provider ->
            TextButton(onClick = { onProviderSelected(provider, true) }) { Text("Link ${provider.title}") }
            TextButton(onClick = { onProviderSelected(provider, false) }) { Text("Unlink ${provider.title}") }
        }
        TextButton(onClick = onRevokeToken) { Text("Sign out") }
        TextButton(onClick = onBackPressed) { Text("Back") }
    }
}
