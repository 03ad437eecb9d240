// Stand-in for the sign-in SDK's passport bottom sheets: each state's text and a close button.
package ru.evtatia.sdk.auth.passport.presentation.bottomSheets

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.channels.Channel
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

data class UnbindSheetState(
    val provider: OauthServiceProvider? = null,
    val message: String? = null,
    val closeActionDescription: String? = null,
)

data class SocialSheetState(
    val provider: OauthServiceProvider,
    val providerDisplayName: String? = null,
    val link: Boolean = true,
    val actionText: String? = null,
)

data class EmailSheetState(val email: String? = null, val link: Boolean = true, val provider: OauthServiceProvider? = null)

data class ProviderSheetState(val message: String? = null, val provider: OauthServiceProvider? = null, val isLinking: Boolean = true)

@Composable
private fun AuthSheet(sheetState: SheetState, text: String, action: String?, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Text(text)
        TextButton(onClick = onDismiss) { Text(action ?: "Close") }
    }
}

@Composable
internal fun UnbindSheetContent(sheetData: UnbindSheetState, sheetState: SheetState, onDismiss: () -> Unit) =
    AuthSheet(sheetState, sheetData.message ?: sheetData.provider?.title.orEmpty(), sheetData.closeActionDescription, onDismiss)

@Composable
internal fun SocialSheetContent(sheetData: SocialSheetState, sheetState: SheetState, onDismiss: () -> Unit) =
    AuthSheet(sheetState, sheetData.providerDisplayName ?: sheetData.provider.title, sheetData.actionText, onDismiss)

@Composable
internal fun EmailSheetContent(sheetData: EmailSheetState, sheetState: SheetState, onDismiss: () -> Unit) =
    AuthSheet(sheetState, sheetData.email ?: sheetData.provider?.title.orEmpty(), null, onDismiss)

@Suppress("UNUSED_PARAMETER")
@Composable
internal fun ProviderSheetContent(data: ProviderSheetState, sheetState: SheetState, effectsChannel: Channel<Any>, onDismiss: () -> Unit) =
    AuthSheet(sheetState, data.message ?: data.provider?.title.orEmpty(), null, onDismiss)
