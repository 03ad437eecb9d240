/*
 * Draws a scrollable payment screen that picks its content from the PaymentUiState variant: a
 * spinner while loading, a tier selector when ready, status text with spinners during
 * tokenization, submission and processing, and a message with retry and back buttons on failure.
 * The screen performs no payment work itself. Every user action is passed up through the callback
 * lambdas, and the display changes only when a new state is passed in. The only exceptions are the
 * scroll position and the promo field's locally held text.
 */
package org.ixrimex.anet.ui.screens.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.ixrimex.anet.ui.payment.PaymentSelection
import org.ixrimex.anet.ui.payment.PaymentUiState
import org.ixrimex.anet.ui.payment.PricePreview

/**
 * Stateless entry point. Each when branch below handles one PaymentUiState case, and onRefresh is
 * reached only from the Processing branch when a refresh has failed.
 */
@Composable
fun PaymentScreen(
    state: PaymentUiState,
    onSelectTier: (Int) -> Unit,
    onAutoRenewChanged: (Boolean) -> Unit,
    onPromoChanged: (String) -> Unit,
    onApplyPromo: () -> Unit,
    onPay: () -> Unit,
    onRefresh: () -> Unit,
    onBack: () -> Unit,
) {
    // The vertical scroll keeps the full selector reachable on short screens. rememberScrollState
    // keeps the scroll offset across recompositions caused by state changes.
    Column(
        Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        when (state) {
            PaymentUiState.Loading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            is PaymentUiState.Ready -> Selector(
                selection = state.selection,
                message = state.message,
                onSelectTier = onSelectTier,
                onAutoRenewChanged = onAutoRenewChanged,
                onPromoChanged = onPromoChanged,
                onApplyPromo = onApplyPromo,
                onPay = onPay,
                onBack = onBack,
            )
            is PaymentUiState.AwaitingTokenization -> {
                Text(
                    "Готовим оплату…",
                    Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
            is PaymentUiState.Submitting -> {
                Text(
                    "Отправляем платёж…",
                    Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
            is PaymentUiState.Processing -> {
                Text(
                    if (state.requiresReview) "Проверяем платёж…" else "Платёж обрабатывается…",
                    Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                // Without a refresh error, Processing shows only text and a spinner, so the user
                // cannot trigger a status refresh from here.
                if (state.refreshError) {
                    Text(
                        "Не удалось обновить статус",
                        Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                    Button(
                        onClick = onRefresh,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Обновить статус") }
                }
            }
            is PaymentUiState.Failed -> {
                Text(state.message, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                // Retry is offered only when the failed state still carries a selection. Otherwise
                // the user can only go back.
                if (state.selection != null) {
                    Button(onClick = onPay, modifier = Modifier.fillMaxWidth()) {
                        Text("Повторить оплату")
                    }
                }
                OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
                    Text("Назад")
                }
            }
        }
    }
}

/**
 * Emits its children straight into the caller's Column, so they share its 16.dp spacing. The
 * chips, checkbox and promo field only report changes; their displayed values come from selection.
 */
@Composable
private fun Selector(
    selection: PaymentSelection,
    message: String?,
    onSelectTier: (Int) -> Unit,
    onAutoRenewChanged: (Boolean) -> Unit,
    onPromoChanged: (String) -> Unit,
    onApplyPromo: () -> Unit,
    onPay: () -> Unit,
    onBack: () -> Unit,
) {
    Text("Выберите тариф", Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    // Null when no tier's slotLimit equals selectedSlotLimit. In that case the price line is
    // skipped and the pay button stays disabled.
    val selectedTier = selection.tiers.firstOrNull { it.slotLimit == selection.selectedSlotLimit }
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        for (tier in selection.tiers) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                FilterChip(
                    selected = tier.slotLimit == selection.selectedSlotLimit,
                    onClick = { if (selection.canChangeTier) onSelectTier(tier.slotLimit) },
                    label = { Text(tier.slotLimit.toString()) },
                    enabled = selection.canChangeTier,
                )
            }
        }
    }
    // The price line is only shown once a tier matching the selected slot limit exists
    if (selectedTier != null) {
        // A missing preview is shown the same way as one still loading.
        when (val preview = selection.pricePreview) {
            null, PricePreview.Loading -> Text(
                "Считаем стоимость…",
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            is PricePreview.Priced -> Text(
                buildString {
                    // Integer division drops the minor units: an amountMinor of 149950 is shown as
                    // 1499 ₽.
                    append("К оплате: ${preview.amountMinor / 100} ₽")
                    // Compares whole rubles only. An amount of 49950 against a monthly price of
                    // 49999 gives 499 vs 499, so no note is added. An amount of 30000 against
                    // 49900 gives 300 vs 499, so the current-subscription note is appended.
                    if (preview.amountMinor / 100 != selectedTier.monthlyPriceMinor / 100) {
                        append(" · с учётом текущей подписки")
                    }
                },
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            is PricePreview.Blocked -> Text(
                "Подключено ${preview.occupied}, в тарифе ${preview.target} — " +
                    "удалите ${(preview.occupied - preview.target).coerceAtLeast(1)} устройств в кабинете.",
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Checked state comes only from selection, so the tick changes only after the caller
        // supplies a selection with enableAutoRenewal updated.
        Checkbox(
            selection.enableAutoRenewal,
            onAutoRenewChanged,
        )
        Text("Включить автопродление")
    }
    Text(
        "Доступ откроется после подтверждения оплаты.",
        Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
    if (message != null) Text(message, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
    // The remember key resets the field to selection.promoCode (or empty) whenever the selected
    // slot limit changes. Between tier changes, the typed text is kept even if promoCode changes
    // upstream.
    var promo by remember(selection.selectedSlotLimit) { mutableStateOf(selection.promoCode.orEmpty()) }
    OutlinedTextField(
        value = promo,
        onValueChange = { promo = it; onPromoChanged(it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Промокод") },
        singleLine = true,
    )
    OutlinedButton(onClick = onApplyPromo, modifier = Modifier.fillMaxWidth()) {
        Text("Проверить промокод")
    }
    // Payment can start only with a matching tier and a Priced preview. Loading, missing or
    // Blocked previews all keep this disabled.
    Button(
        onClick = onPay,
        modifier = Modifier.fillMaxWidth(),
        enabled = selectedTier != null && selection.pricePreview is PricePreview.Priced,
    ) { Text("Продолжить к оплате") }
    OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Назад") }
}
