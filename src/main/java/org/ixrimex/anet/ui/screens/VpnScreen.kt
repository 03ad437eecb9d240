package org.ixrimex.anet.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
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
import org.ixrimex.anet.ui.ActivationPhase
import org.ixrimex.anet.ui.VpnUiState
import org.ixrimex.anet.vpn.VpnStatus

/**
 * Activation / main features screen.
 *
 * - NEEDS_CODE / CHANGING_CODE → activation code entry with a "Подключить" button that
 *   stays disabled while the entered code is blank.
 * - ACTIVATED → the Connect / Disconnect button and the "change code" action.
 * - LOADING / ACTIVATING → a progress indicator.
 */
@Composable
fun VpnScreen(
    state: VpnUiState,
    /** Number of apps selected for the split tunnel; shown in a note while connected. */
    splitTunnelCount: Int,
    onSubmitCode: (String) -> Unit,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    onChangeCode: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = statusLine(state),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )

        // Split-tunnel note, only present while connected with a non-empty selection.
        splitTunnelStatusLine(state, splitTunnelCount)?.let { note ->
            Text(
                text = note,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }

        when (state.phase) {
            // While loading or activating, no input is composed, so a code cannot be submitted
            // twice.
            ActivationPhase.LOADING, ActivationPhase.ACTIVATING -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            ActivationPhase.NEEDS_CODE, ActivationPhase.CHANGING_CODE -> {
                // The remembered code lives only while this branch is composed. Switching between
                // NEEDS_CODE and CHANGING_CODE keeps the typed text, but any other phase drops it,
                // so code entry starts empty when it returns.
                var code by remember { mutableStateOf("") }
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Код активации") },
                    isError = state.codeError != null,
                )
                // A non-null codeError both marks the field as an error and shows its text below
                // it.
                state.codeError?.let { error ->
                    Text(
                        text = error,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                }
                // Codes that are empty or only whitespace cannot be submitted, but the text is
                // passed on untrimmed.
                Button(
                    onClick = { onSubmitCode(code) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = code.isNotBlank(),
                ) { Text("Подключить") }
            }

            ActivationPhase.ACTIVATED -> {
                // Only CONNECTED offers Disconnect. CONNECTING and ERROR show "Подключить", and a
                // click calls onConnect again.
                val connected = state.connection == VpnStatus.CONNECTED
                Button(
                    // Branch on the snapshot captured at composition so the callback matches
                    // the label the user actually saw.
                    onClick = { if (connected) onDisconnect() else onConnect() },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(if (connected) "Отключить" else "Подключить")
                }
                TextButton(
                    onClick = onChangeCode,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Сменить код") }
            }
        }
    }
}

/**
 * The split-tunnel caption, or `null` when no note is owed: shown only while connected
 * and when at least one app is selected.
 */
fun splitTunnelStatusLine(state: VpnUiState, splitTunnelCount: Int): String? =
    if (state.connection == VpnStatus.CONNECTED && splitTunnelCount > 0) {
        "Защищены только выбранные приложения (" + splitTunnelCount + ")"
    } else {
        // With null the caller emits nothing, and spacedBy adds no gap for an absent child.
        null
    }

// Maps the UI state to the status text shown at the top of the screen.
private fun statusLine(state: VpnUiState): String {
    // An unreachable backend overrides every phase, including a connected status.
    if (!state.backendReachable) return "Сервер недоступен"
    return when (state.phase) {
        ActivationPhase.LOADING -> "Загрузка…"
        ActivationPhase.ACTIVATING -> "Активация…"
        ActivationPhase.NEEDS_CODE -> "Введите код активации"
        ActivationPhase.CHANGING_CODE -> "Смена кода"
        // The permission hint applies only when DISCONNECTED. With permission denied and ERROR,
        // the connection text is shown instead.
        ActivationPhase.ACTIVATED ->
            // The permission hint is shown only while disconnected.
            if (state.permissionDenied && state.connection == VpnStatus.DISCONNECTED) {
                "Без разрешения Android VPN не подключится"
            } else {
                // This `when` has no `else`, so a new VpnStatus value must get its own text here
                // or the file will not compile.
                when (state.connection) {
                    VpnStatus.CONNECTED -> "Подключено"
                    VpnStatus.CONNECTING -> "Подключение…"
                    VpnStatus.ERROR -> "Не удалось подключиться"
                    VpnStatus.DISCONNECTED -> "Отключено"
                }
            }
    }
}
