// Stand-in for the sign-in SDK's passport alert dialogs: a text, confirm and cancel.
package ru.evtatia.sdk.auth.passport.presentation.alertDialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

@Composable
private fun AuthAlertDialog(text: String, onConfirmClick: () -> Unit, onDismissRequest: () -> Unit) = AlertDialog(
    onDismissRequest = onDismissRequest,
    confirmButton = { TextButton(onClick = onConfirmClick) { Text("OK") } },
    dismissButton = { TextButton(onClick = onDismissRequest) { Text("Cancel") } },
    text = { Text(text) },
)

@Composable
internal fun DismissAlertDialog(onConfirmClick: () -> Unit, onDismissRequest: () -> Unit) =
    AuthAlertDialog("Log out?", onConfirmClick, onDismissRequest)

@Composable
internal fun EmailAlertDialog(onConfirmClick: () -> Unit, onDismissRequest: () -> Unit) =
    AuthAlertDialog("Change e-mail?", onConfirmClick, onDismissRequest)

@Composable
internal fun ConfirmAlertDialog(onConfirmClick: () -> Unit, onDismissRequest: () -> Unit) =
    AuthAlertDialog("Delete the account?", onConfirmClick, onDismissRequest)

@Composable
internal fun UnbindAlertDialog(text: String, onConfirmClick: () -> Unit, onDismissRequest: () -> Unit) =
    AuthAlertDialog(text, onConfirmClick, onDismissRequest)

@Composable
internal fun ProviderAlertDialog(provider: OauthServiceProvider, onConfirmClick: () -> Unit, onDismissRequest: () -> Unit) =
    AuthAlertDialog("Link ${provider.title}?", onConfirmClick, onDismissRequest)
