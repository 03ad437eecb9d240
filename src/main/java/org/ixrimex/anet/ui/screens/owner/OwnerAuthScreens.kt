/*
 * Renders the owner sign-in flow as a single Compose column that switches on state.phase: a
 * spinner while loading, an email form, a one-time code form, a three-item consent checklist, and
 * a signed-in view with logout. What the user types or ticks is kept in local remembered state and
 * leaves the screen only through the callbacks. The phase, error texts, isNewAccount and email all
 * come from OwnerAuthUiState, so the caller moves the user between steps by supplying a new state.
 * ConsentRow pairs one checkbox with its label for the consent step.
 */
package org.ixrimex.anet.ui.screens.owner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.ixrimex.anet.ui.owner.OwnerAuthUiState
import org.ixrimex.anet.ui.owner.OwnerPhase

@Composable
fun OwnerAuthScreen(
    state: OwnerAuthUiState,
    onSubmitEmail: (String) -> Unit,
    onSubmitCode: (String) -> Unit,
    onResend: () -> Unit,
    onAcceptConsents: () -> Unit,
    onLogout: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each branch remembers its own values, so leaving a phase and coming back to it later
        // starts with an empty field or unticked boxes again.
        when (state.phase) {
            OwnerPhase.LOADING -> {
                // This alignment applies to the spinner only and overrides the column's Start
                // alignment.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            }

            OwnerPhase.EMAIL -> {
                // remember keeps the text across recompositions, but not across a configuration
                // change or process restart.
                var email by remember { mutableStateOf("") }
                Text(
                    "Вход или регистрация",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Email") },
                    isError = state.emailError != null,
                )
                state.emailError?.let {
                    Text(it, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                }
                Button(
                    onClick = { onSubmitEmail(email) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = email.isNotBlank(),
                ) {
                    Text("Далее")
                }
            }

            OwnerPhase.OTP -> {
                var code by remember { mutableStateOf("") }
                // The hint changes with isNewAccount; for a new account it warns that the consent
                // step comes next.
                Text(
                    if (state.isNewAccount) {
                        "Новый аккаунт — после подтверждения email потребуется принять условия"
                    } else {
                        "Аккаунт найден — войдите по коду из письма"
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Код") },
                    isError = state.codeError != null,
                )
                state.codeError?.let {
                    Text(it, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                }
                Button(
                    onClick = { onSubmitCode(code) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = code.isNotBlank(),
                ) {
                    Text("Войти")
                }
                // Resend is never disabled, and the code already typed stays in the field.
                TextButton(
                    onClick = onResend,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("Отправить заново")
                }
            }

            OwnerPhase.CONSENTS -> {
                // The three flags are only used to enable the button; onAcceptConsents takes no
                // arguments, so the caller does not learn which boxes were ticked.
                var terms by remember { mutableStateOf(false) }
                var privacy by remember { mutableStateOf(false) }
                var personalData by remember { mutableStateOf(false) }
                Text(
                    "Примите условия",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                ConsentRow("Пользовательское соглашение", terms) { terms = it }
                ConsentRow("Политика конфиденциальности", privacy) { privacy = it }
                ConsentRow("Согласие на обработку персональных данных", personalData) { personalData = it }
                state.consentError?.let {
                    Text(it, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                }
                Button(
                    onClick = onAcceptConsents,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = terms && privacy && personalData,
                ) {
                    Text("Принять")
                }
            }

            OwnerPhase.CABINET -> {
                Text(
                    "Вы вошли как ${state.email}",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                Button(
                    onClick = onLogout,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("Выйти")
                }
            }
        }
    }
}

/**
 * The checked value is controlled by the caller; toggling calls onChange with the new value, and
 * only the Checkbox reacts to taps, not the label text.
 */
@Composable
private fun ConsentRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label)
    }
}
