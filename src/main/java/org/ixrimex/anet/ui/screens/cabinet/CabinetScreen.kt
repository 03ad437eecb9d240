/*
 * Renders the account cabinet as a stateless Compose screen that depends only on a CabinetUiState
 * and callbacks passed in by the caller. CabinetScreen shows a spinner, or an error with a retry
 * button, for states that are not loaded, and hands the loaded state to Loaded. Loaded lays out
 * access status, plan, autopay controls, slot counts, the activation code and the device list.
 * User actions go back to the caller through the callbacks, except copying and sharing the code,
 * which call the Android clipboard and share chooser directly. The only local state is the device
 * waiting for delete confirmation.
 */
package org.ixrimex.anet.ui.screens.cabinet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.ixrimex.anet.data.CabinetDevice
import org.ixrimex.anet.data.CabinetSummary
import org.ixrimex.anet.ui.cabinet.CabinetUiState

@Composable
fun CabinetScreen(
    state: CabinetUiState,
    onRetry: () -> Unit,
    onLogout: () -> Unit,
    onDeleteDevice: (String) -> Unit,
    onActivateTrial: () -> Unit,
    onCancelAutopay: () -> Unit,
    onResumeAutopay: () -> Unit,
    onOpenPayments: () -> Unit,
) {
    // The loaded state is handled outside the centred Column because it needs its own scrolling
    // column, so the Loaded branch of the when below is deliberately empty and exists only to give
    // every state a branch.
    if (state is CabinetUiState.Loaded) {
        Loaded(
            state = state,
            onLogout = onLogout,
            onDeleteDevice = onDeleteDevice,
            onActivateTrial = onActivateTrial,
            onCancelAutopay = onCancelAutopay,
            onResumeAutopay = onResumeAutopay,
            onOpenPayments = onOpenPayments,
        )
    } else {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            when (state) {
                // Horizontal alignment is set on the spinner itself, while the column's
                // CenterVertically arrangement places it in the vertical middle.
                CabinetUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))

                is CabinetUiState.Error -> {
                    // The offline flag chooses between a no-connection message and a generic
                    // load-failure message, and both lead to the same retry callback.
                    Text(
                        if (state.offline) "Нет интернета" else "Не удалось загрузить кабинет",
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                    Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) { Text("Обновить") }
                }

                is CabinetUiState.Loaded -> {}
            }
        }
    }
}

@Composable
private fun Loaded(
    state: CabinetUiState.Loaded,
    onLogout: () -> Unit,
    onDeleteDevice: (String) -> Unit,
    onActivateTrial: () -> Unit,
    onCancelAutopay: () -> Unit,
    onResumeAutopay: () -> Unit,
    onOpenPayments: () -> Unit,
) {
    val context = LocalContext.current
    val s = state.summary
    // Holds the device the user tapped delete on; a non-null value makes the confirmation dialog
    // below appear, and resetting it to null hides the dialog.
    var confirmDelete by remember { mutableStateOf<CabinetDevice?>(null) }

    // Scrolling is needed because the device list has no fixed length and can push the payment and
    // logout buttons off screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text("Аккаунт: ${state.email}", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        Text(accessStatusLabel(s), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        Text(planLabel(s), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)

        // Кнопка пробного периода — когда доступ не активен и не пробный.
        if (s.accessStatus != "active" && s.accessStatus != "trial") {
            Button(onClick = onActivateTrial, modifier = Modifier.fillMaxWidth()) {
                Text("Активировать пробный период")
            }
        }

        // autoRenew is a nullable Boolean, so null shows neither the autopay text nor either
        // toggle button.
        when (s.plan.autoRenew) {
            true -> {
                Text(
                    "Автопродление включено — спишется автоматически в конце периода.",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                OutlinedButton(onClick = onCancelAutopay, modifier = Modifier.fillMaxWidth()) {
                    Text("Выключить автопродление")
                }
            }
            false -> {
                Text(
                    "Автопродление выключено — доступ сохранится до конца оплаченного периода.",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                Button(onClick = onResumeAutopay, modifier = Modifier.fillMaxWidth()) {
                    Text("Включить автопродление")
                }
            }
            null -> {}
        }

        // Used, limit and free are shown exactly as the summary reports them and are not
        // recomputed here.
        Text(
            "Слоты: занято ${s.slots.used} из ${s.slots.limit} (свободно ${s.slots.free})",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )

        Text("Ваш код: ${s.code.value}", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        // Adds a note only for the two known availability values; any other value returns null and
        // adds nothing.
        codeNote(s)?.let { Text(it, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) }
        Text(
            "Код можно использовать на своих устройствах и передать близким.",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        Button(onClick = { copyCode(context, s.code.value) }, modifier = Modifier.fillMaxWidth()) {
            Text("Скопировать код")
        }
        OutlinedButton(onClick = { shareCode(context, s.code.value) }, modifier = Modifier.fillMaxWidth()) {
            Text("Поделиться кодом")
        }

        HorizontalDivider(Modifier.fillMaxWidth())

        Text("Устройства", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        if (state.devices.isEmpty()) {
            Text("Устройств пока нет", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        } else {
            // A row's delete button only records the device in confirmDelete, so onDeleteDevice is
            // never called without the dialog being confirmed.
            state.devices.forEach { device ->
                DeviceRow(device, onDelete = { confirmDelete = device })
            }
        }

        // Shown below the device list when the state carries an error from a failed action.
        state.actionError?.let { Text(it, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) }

        Button(onClick = onOpenPayments, modifier = Modifier.fillMaxWidth()) { Text("Оплатить") }
        OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("Выйти из аккаунта") }
    }

    // Placed after the Column so the dialog is drawn over the whole screen; confirming passes the
    // device id to onDeleteDevice and then clears the selection, while dismissing or cancelling
    // only clears it.
    confirmDelete?.let { device ->
        AlertDialog(
            onDismissRequest = { confirmDelete = null },
            title = { Text("Удалить устройство?") },
            text = { Text("Устройство будет отвязано от вашего аккаунта и освободит слот. Продолжить?") },
            confirmButton = {
                TextButton(onClick = { onDeleteDevice(device.id); confirmDelete = null }) { Text("Удалить") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = null }) { Text("Отмена") } },
        )
    }
}

@Composable
private fun DeviceRow(device: CabinetDevice, onDelete: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(device.label ?: "Устройство", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        // Parts that are null are dropped before joining, so for example osVersion "14", no
        // activatedAt and status "BLOCKED" gives "Android 14 · заблокировано". activatedAt keeps
        // only its first ten characters, and the status check is an exact, case-sensitive match.
        val details = listOfNotNull(
            device.osVersion?.let { "Android $it" },
            device.activatedAt?.take(10),
            if (device.status == "BLOCKED") "заблокировано" else null,
        ).joinToString(" · ")
        Text(details, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        TextButton(onClick = onDelete, modifier = Modifier.fillMaxWidth()) { Text("Удалить") }
    }
}

/**
 * Matches the exact lowercase strings only, so any unknown or differently cased status is shown as
 * inactive.
 */
private fun accessStatusLabel(s: CabinetSummary): String = when (s.accessStatus) {
    "active" -> "Доступ активен"
    "trial" -> "Пробный период"
    else -> "Доступ неактивен"
}

/**
 * Collects the label pieces in order and joins them with " · ". For example, kind "trial",
 * slotLimit 3, no endsAt and autoRenew false gives "Пробный период: до 3 устройств · автопродление
 * выключено".
 */
private fun planLabel(s: CabinetSummary): String {
    val parts = mutableListOf<String>()
    when (s.plan.kind) {
        "subscription" -> parts += "Тариф: до ${s.plan.slotLimit} устройств"
        "trial" -> parts += "Пробный период: до ${s.plan.slotLimit} устройств"
        else -> parts += "Тариф не подключён"
    }
    // Only the first ten characters of endsAt are shown.
    s.plan.endsAt?.let { parts += "до ${it.take(10)}" }
    when (s.plan.autoRenew) {
        true -> parts += "автопродление включено"
        false -> parts += "автопродление выключено"
        null -> {}
    }
    return parts.joinToString(" · ")
}

private fun codeNote(s: CabinetSummary): String? = when (s.code.availability) {
    "no_free_slots" -> "Нет свободных слотов"
    "no_active_subscription" -> "Код недоступен для активации"
    else -> null
}

/**
 * The system service is cast straight to ClipboardManager, and the clip is labelled
 * "activation-code" before a short toast confirms the copy.
 */
private fun copyCode(context: Context, code: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("activation-code", code))
    Toast.makeText(context, "Код скопирован", Toast.LENGTH_SHORT).show()
}

/**
 * Sends the code as plain text through the system chooser, and the null title leaves the chooser
 * heading to the platform.
 */
private fun shareCode(context: Context, code: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, code)
    }
    context.startActivity(Intent.createChooser(send, null))
}
