/*
 * Runs a paid-tier checkout screen: load fetches the tiers and picks a selection, each change of
 * tier or auto-renewal and each applied promo requests a new price preview, and onPay pays only a
 * priced preview. With useSdkFlow the screen is asked through commands to tokenize a payment, and
 * onTokenized submits the token; otherwise a redirect checkout is created directly. Each backend
 * answer is checked against the attempt before its status is used, and then the code finishes,
 * fails, asks for confirmation or polls the payment status on a single poll job. Mutable fields
 * hold the current attempt, the follow-up target and any pending confirmation, and callbacks from
 * the screen are ignored unless their ids match. Once a success is reported, pendingReturnId
 * blocks loading, paying and callbacks until onReturnToCabinetHandled gets the same id.
 */
package org.ixrimex.anet.ui.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.ixrimex.anet.data.BackendFailureKind
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.CheckoutPreview
import org.ixrimex.anet.data.CheckoutStarted
import org.ixrimex.anet.data.CheckoutStatus
import org.ixrimex.anet.data.OwnerPaymentStatus
import org.ixrimex.anet.data.SessionStore

/**
 * By default attempt ids are random UUID strings, a pending payment is read again 3,000 ms after
 * each poll is scheduled, and the SDK tokenization flow is used unless useSdkFlow is false.
 */
class PaymentViewModel(
    private val gateway: BackendGateway,
    private val sessionStore: SessionStore,
    private val attemptIdFactory: () -> String = { UUID.randomUUID().toString() },
    private val pollDelayMs: Long = 3_000L,
    private val useSdkFlow: Boolean = true,
) : ViewModel() {
    private val _uiState = MutableStateFlow<PaymentUiState>(PaymentUiState.Loading)
    val uiState: StateFlow<PaymentUiState> = _uiState.asStateFlow()
    // Commands for the screen go through a buffered channel; trySend never suspends, and
    // receiveAsFlow hands each command to only one collector.
    private val commandChannel = Channel<PaymentCommand>(Channel.BUFFERED)
    val commands: Flow<PaymentCommand> = commandChannel.receiveAsFlow()
    // Payment ids whose confirmation has already been launched. The set is cleared at each onPay
    // so a new attempt can confirm again, while repeated statuses for the same payment launch it
    // only once.
    private val confirmationLaunchedForPaymentIds = mutableSetOf<String>()

    private var loadJob: Job? = null
    private var pollJob: Job? = null
    // Set between onPay and a tokenization callback in the SDK flow. tokenizedAttempt is the
    // attempt being submitted or followed, and failAttempt compares against it by identity.
    private var preTokenAttempt: PreTokenAttempt? = null
    private var tokenizedAttempt: TokenizedAttempt? = null
    // What refresh reads again: a recovery by attempt id, or the status of a known payment id.
    private var followUpTarget: FollowUpTarget? = null
    // Set while the screen shows an SDK confirmation; polling and refresh wait until
    // onConfirmationFinished brings the matching id.
    private var awaitingConfirmation: PendingConfirmation? = null
    // Incremented for each preview request so that only the newest response is applied.
    private var previewGeneration = 0
    // Non-null from a success until the screen acknowledges the matching return command.
    private var pendingReturnId: String? = null

    fun load(currentSlotLimit: Int, planKind: String) {
        // Does nothing while an attempt, a success return, a poll or another load is in progress,
        // so reloading can't replace a checkout in flight.
        if (pendingReturnId != null || preTokenAttempt != null || tokenizedAttempt != null) return
        if (pollJob?.isActive == true || loadJob?.isActive == true) return
        if (sessionStore.ownerToken() == null) {
            _uiState.value = PaymentUiState.Failed(null, "Не удалось загрузить оплату")
            return
        }
        _uiState.value = PaymentUiState.Loading
        loadJob = viewModelScope.launch {
            when (val result = gateway.ownerPaymentTiers()) {
                is BackendResult.Success -> {
                    val tiers = result.value.tiers
                    val currentTier = tiers.firstOrNull { it.slotLimit == currentSlotLimit }
                    // The current plan counts only for a paid plan with a known tier size.
                    val current = if (planKind != "none" && currentSlotLimit in 1..10) {
                        currentTier?.slotLimit
                    } else {
                        null
                    }
                    // Example: currentSlotLimit 3 with a paid plan and a tier of size 3 selects 3
                    // and marks it current. With planKind "none", or with no such tier, the tier
                    // of size 1 is selected, and if that tier is absent too the load fails.
                    val selected =
                        current ?: tiers.firstOrNull { it.slotLimit == 1 }?.slotLimit
                    if (selected == null) {
                        _uiState.value = PaymentUiState.Failed(null, "Не удалось загрузить оплату")
                    } else {
                        _uiState.value = PaymentUiState.Ready(
                            PaymentSelection(
                                tiers = tiers,
                                currentSlotLimit = current,
                                selectedSlotLimit = selected,
                                enableAutoRenewal = false,
                                canChangeTier = true,
                            ),
                        )
                        // Called after Ready is set, because previewSelected only acts on a Ready
                        // state.
                        previewSelected()
                    }
                }

                is BackendResult.Failure -> {
                    _uiState.value = PaymentUiState.Failed(null, "Не удалось загрузить оплату")
                }
            }
        }.also { job ->
            job.invokeOnCompletion {
                if (loadJob === job) {
                    loadJob = null
                }
            }
        }
    }

    fun onSelectTier(slotLimit: Int) {
        // An unknown slot limit leaves the selection unchanged, but the preview is still requested
        // again.
        updateReady { selection ->
            if (selection.tiers.any { it.slotLimit == slotLimit }) {
                selection.copy(selectedSlotLimit = slotLimit, pricePreview = PricePreview.Loading)
            } else {
                selection
            }
        }
        previewSelected()
    }

    fun onAutoRenewChanged(enabled: Boolean) {
        updateReady { it.copy(enableAutoRenewal = enabled, pricePreview = PricePreview.Loading) }
        previewSelected()
    }

    fun onPromoChanged(code: String) {
        // Blank or whitespace-only codes are stored as null. The preview is not refreshed here, so
        // the new code affects the price only after onApplyPromo.
        updateReady { it.copy(promoCode = code.trim().takeIf(String::isNotBlank)) }
    }

    fun onApplyPromo() = previewSelected()

    fun onPay() {
        if (pendingReturnId != null) return
        val state = _uiState.value
        // Both Ready and Failed are accepted, so a failed attempt can be retried with the
        // selection it kept. A Failed state without a selection, as after a failed load, returns
        // here.
        val selection = when (state) {
            is PaymentUiState.Ready -> state.selection
            is PaymentUiState.Failed -> state.selection
            else -> null
        } ?: return
        val tier = selection.tiers.firstOrNull { it.slotLimit == selection.selectedSlotLimit }
            ?: return
        // Both flows pay the priced preview (promo applied) and do nothing without one, so a
        // blocked or unpriced selection is never paid.
        val priced = selection.pricePreview as? PricePreview.Priced ?: return
        // SDK flow: the attempt waits in preTokenAttempt while the screen tokenizes, and only the
        // callback with the same attempt id continues it.
        if (useSdkFlow) {
            confirmationLaunchedForPaymentIds.clear()
            val attempt = PreTokenAttempt(
                attemptIdFactory(),
                tier.slotLimit,
                priced.amountMinor,
                selection.enableAutoRenewal,
                selection,
            )
            preTokenAttempt = attempt
            _uiState.value = PaymentUiState.AwaitingTokenization(selection)
            commandChannel.trySend(
                PaymentCommand.Tokenize(
                    attempt.id,
                    attempt.slotLimit,
                    attempt.amountMinor,
                    attempt.enableAutoRenewal,
                ),
            )
            return
        }
        // Redirect flow: the attempt is submitted at once with the selection's promo code. The
        // response must report the previewed amount, or bindRedirectCheckout fails the attempt.
        confirmationLaunchedForPaymentIds.clear()
        val attempt = TokenizedAttempt(
            attemptIdFactory(),
            tier.slotLimit,
            priced.amountMinor,
            selection.enableAutoRenewal,
            selection,
            PaymentMethod.BANK_CARD,
        )
        tokenizedAttempt = attempt
        _uiState.value = PaymentUiState.Submitting(selection)
        viewModelScope.launch {
            val token = sessionStore.ownerToken()
            if (token == null) {
                failAttempt(attempt)
                return@launch
            }
            when (
                val result = gateway.ownerCheckout(
                    token,
                    attempt.slotLimit,
                    attempt.enableAutoRenewal,
                    selection.promoCode,
                )
            ) {
                is BackendResult.Success -> bindRedirectCheckout(attempt, result.value)
                is BackendResult.Failure -> failAttempt(attempt)
            }
        }
    }

    // Goes back to Ready with the selection as it was at onPay. Callbacks for another attempt id,
    // or arriving outside AwaitingTokenization, are ignored.
    fun onTokenizationCancelled(attemptId: String) {
        if (pendingReturnId != null) return
        val awaiting = _uiState.value as? PaymentUiState.AwaitingTokenization ?: return
        if (preTokenAttempt?.id != attemptId) return
        preTokenAttempt = null
        _uiState.value = PaymentUiState.Ready(awaiting.selection)
    }

    // The Failed state keeps the selection, so onPay can start a new attempt from it.
    fun onTokenizationFailed(attemptId: String) {
        if (pendingReturnId != null) return
        val awaiting = _uiState.value as? PaymentUiState.AwaitingTokenization ?: return
        if (preTokenAttempt?.id != attemptId) return
        preTokenAttempt = null
        _uiState.value =
            PaymentUiState.Failed(awaiting.selection, "Не удалось подготовить оплату")
    }

    fun onTokenized(attemptId: String, paymentToken: String, method: PaymentMethod) {
        if (pendingReturnId != null) return
        // The attempt keeps the id, amount and selection fixed at onPay; only the payment method
        // comes from the tokenizer.
        val presented = preTokenAttempt?.takeIf { it.id == attemptId } ?: return
        if (_uiState.value !is PaymentUiState.AwaitingTokenization) return
        val attempt = TokenizedAttempt(
            presented.id,
            presented.slotLimit,
            presented.amountMinor,
            presented.enableAutoRenewal,
            presented.selection,
            method,
        )
        preTokenAttempt = null
        tokenizedAttempt = attempt
        _uiState.value = PaymentUiState.Submitting(selectionFor(attempt))
        viewModelScope.launch {
            // The payment token is held in a local that the finally block clears once the request
            // ends, whether it returns or throws.
            var secret: String? = paymentToken
            try {
                val token = sessionStore.ownerToken()
                if (token == null) {
                    failAttempt(attempt)
                    return@launch
                }
                val currentSecret = secret ?: return@launch
                // The attempt id sent here is the same id that recovery later uses to look the
                // payment up.
                when (
                    val result = gateway.ownerTokenCheckout(
                        token,
                        attempt.id,
                        attempt.slotLimit,
                        attempt.amountMinor,
                        currentSecret,
                        attempt.enableAutoRenewal,
                    )
                ) {
                    is BackendResult.Success -> bindCheckout(attempt, result.value)
                    is BackendResult.Failure -> when (result.kind) {
                        // When the outcome is unknown or the request can be retried, the attempt
                        // is followed up through recovery by its id instead of being failed.
                        BackendFailureKind.AMBIGUOUS,
                        BackendFailureKind.RETRYABLE,
                            -> recover(FollowUpTarget.Recovery(attempt))

                        else -> failAttempt(attempt)
                    }
                }
            } finally {
                secret = null
            }
        }
    }

    // Polling for the payment starts only after the screen reports the confirmation whose id was
    // sent.
    fun onConfirmationFinished(confirmationId: String) {
        if (pendingReturnId != null) return
        val pendingConfirmation = awaitingConfirmation ?: return
        if (pendingConfirmation.id != confirmationId) return
        awaitingConfirmation = null
        poll(pendingConfirmation.target)
    }

    fun refresh() {
        // Refresh is skipped while a poll runs, while a confirmation is pending, or while a
        // success awaits acknowledgement.
        if (pendingReturnId != null || pollJob?.isActive == true || awaitingConfirmation != null) {
            return
        }
        followUpTarget?.let(::readTarget)
    }

    fun onReturnToCabinetHandled(successId: String) {
        if (pendingReturnId == successId) {
            pendingReturnId = null
        }
    }

    // Edits only a Ready state; in any other state the change is dropped.
    private fun updateReady(transform: (PaymentSelection) -> PaymentSelection) {
        val state = _uiState.value as? PaymentUiState.Ready ?: return
        _uiState.value = state.copy(selection = transform(state.selection))
    }

    private fun previewSelected() {
        val state = _uiState.value as? PaymentUiState.Ready ?: return
        val token = sessionStore.ownerToken() ?: return
        // Values are captured before launching, so later edits to the selection do not alter this
        // request.
        val slotLimit = state.selection.selectedSlotLimit
        val autoRenew = state.selection.enableAutoRenewal
        val promoCode = state.selection.promoCode
        // Example: selecting tier 2 and then tier 3 sets generations 1 and 2. If the tier-2
        // response arrives last, 1 != 2 and it is discarded.
        val generation = ++previewGeneration
        setPreview(PricePreview.Loading)
        viewModelScope.launch {
            val result = gateway.ownerCheckoutPreview(token, slotLimit, autoRenew, promoCode)
            if (generation != previewGeneration) return@launch
            // A failed preview stores null, which onPay treats as not payable.
            val preview = when (result) {
                is BackendResult.Success -> when (val value = result.value) {
                    is CheckoutPreview.Priced -> PricePreview.Priced(value.amountMinor)
                    is CheckoutPreview.Blocked -> PricePreview.Blocked(value.occupied, value.target)
                }

                is BackendResult.Failure -> null
            }
            setPreview(preview)
        }
    }

    private fun setPreview(preview: PricePreview?) {
        val state = _uiState.value as? PaymentUiState.Ready ?: return
        _uiState.value = state.copy(selection = state.selection.copy(pricePreview = preview))
    }

    // Moves to Processing and asks the backend for the attempt by id. The target is kept so
    // refresh can repeat the request if it fails.
    private fun recover(target: FollowUpTarget.Recovery) {
        followUpTarget = target
        _uiState.value = PaymentUiState.Processing()
        readTarget(target)
    }

    private fun readTarget(target: FollowUpTarget) {
        // Only one read or poll runs at a time; the poll job slot holds both.
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            val token = sessionStore.ownerToken()
            if (token == null) {
                pollJob = null
                showRefreshError(target)
                return@launch
            }
            when (target) {
                is FollowUpTarget.Recovery -> {
                    val result = gateway.ownerRecoverTokenCheckout(token, target.attempt.id)
                    // pollJob is cleared before the result is handled, because bindStatus may call
                    // poll, and poll would otherwise see this still-active job and skip
                    // scheduling.
                    pollJob = null
                    when (result) {
                        is BackendResult.Success -> bindStatus(
                            target.attempt,
                            result.value,
                            expectedPaymentId = null,
                        )

                        is BackendResult.Failure -> showRefreshError(target)
                    }
                }

                is FollowUpTarget.Payment -> {
                    val result = gateway.ownerPaymentStatus(token, target.paymentId)
                    pollJob = null
                    when (result) {
                        is BackendResult.Success -> bindStatus(
                            target.attempt,
                            result.value,
                            target.paymentId,
                        )

                        is BackendResult.Failure -> showRefreshError(target)
                    }
                }
            }
        }
    }

    // A token checkout whose response does not match the attempt is followed up through recovery
    // by attempt id. bindRedirectCheckout fails the attempt in the same case.
    private fun bindCheckout(attempt: TokenizedAttempt, value: CheckoutStarted) {
        if (
            !matches(
                attempt,
                value.paymentId,
                value.amountMinor,
                value.currency,
                value.slotLimit,
            )
        ) {
            recover(FollowUpTarget.Recovery(attempt))
            return
        }
        bindValidated(attempt, value.paymentId, value.status, value.confirmationUrl)
    }

    private fun bindRedirectCheckout(attempt: TokenizedAttempt, value: CheckoutStarted) {
        if (
            !matches(
                attempt,
                value.paymentId,
                value.amountMinor,
                value.currency,
                value.slotLimit,
            )
        ) {
            failAttempt(attempt)
            return
        }
        bindValidated(attempt, value.paymentId, value.status, value.confirmationUrl)
    }

    private fun bindStatus(
        attempt: TokenizedAttempt,
        value: OwnerPaymentStatus,
        expectedPaymentId: String?,
    ) {
        // A status for a payment other than the one requested is not used, and the refresh error
        // keeps the requested payment as the target.
        if (expectedPaymentId != null && value.paymentId != expectedPaymentId) {
            showRefreshError(FollowUpTarget.Payment(expectedPaymentId, attempt))
            return
        }
        if (
            !matches(
                attempt,
                value.paymentId,
                value.amountMinor,
                value.currency,
                value.slotLimit,
            )
        ) {
            // On a mismatch, refresh keeps the same kind of target: the payment id when one was
            // requested, otherwise recovery by attempt id.
            val target = expectedPaymentId?.let { FollowUpTarget.Payment(it, attempt) }
                ?: FollowUpTarget.Recovery(attempt)
            showRefreshError(target)
            return
        }
        bindValidated(attempt, value.paymentId, value.status, value.confirmationUrl)
    }

    // Example: an attempt of 3 slots at amountMinor 29900 matches a response with a non-blank id,
    // 29900, "RUB" and slot limit 3. Any other amount, currency or slot limit rejects it.
    private fun matches(
        attempt: TokenizedAttempt,
        paymentId: String,
        amountMinor: Int,
        currency: String,
        slotLimit: Int,
    ): Boolean =
        paymentId.isNotBlank() &&
                amountMinor == attempt.amountMinor &&
                currency == "RUB" &&
                slotLimit == attempt.slotLimit

    private fun bindValidated(
        attempt: TokenizedAttempt,
        paymentId: String,
        status: CheckoutStatus,
        confirmationUrl: String?,
    ) {
        // The payment becomes the follow-up target before its status is handled, so later
        // refreshes read this payment.
        val target = FollowUpTarget.Payment(paymentId, attempt)
        followUpTarget = target
        when (status) {
            CheckoutStatus.SUCCEEDED -> finishSuccess()
            CheckoutStatus.FAILED, CheckoutStatus.EXPIRED -> failAttempt(attempt)
            CheckoutStatus.PENDING, CheckoutStatus.REQUIRES_REVIEW -> {
                _uiState.value = PaymentUiState.Processing(
                    requiresReview = status == CheckoutStatus.REQUIRES_REVIEW,
                )
                // add returns false for an id already launched. In that case a repeated pending
                // status for the same payment falls through to polling instead of opening
                // confirmation again.
                if (!confirmationUrl.isNullOrBlank() && confirmationLaunchedForPaymentIds.add(paymentId)) {
                    if (useSdkFlow) {
                        // A fresh confirmation id lets onConfirmationFinished ignore reports from
                        // earlier confirmations.
                        val confirmationId = UUID.randomUUID().toString()
                        awaitingConfirmation = PendingConfirmation(confirmationId, target)
                        commandChannel.trySend(
                            PaymentCommand.Confirm(
                                confirmationId,
                                confirmationUrl,
                                attempt.method,
                            ),
                        )
                    } else {
                        // The redirect flow opens the page and starts polling at once, because it
                        // awaits no completion callback.
                        commandChannel.trySend(
                            PaymentCommand.OpenCheckoutUrl(confirmationUrl, paymentId),
                        )
                        poll(target)
                    }
                } else if (awaitingConfirmation == null) {
                    // With nothing to launch and no confirmation pending, polling continues. While
                    // a confirmation is pending, onConfirmationFinished starts the polling
                    // instead.
                    poll(target)
                }
            }
        }
    }

    private fun poll(target: FollowUpTarget.Payment) {
        // Waits pollDelayMs and then reads the target. pollJob is cleared first so that
        // readTarget, running inside this still-active job, passes its own active-job guard.
        if (pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            delay(pollDelayMs)
            pollJob = null
            readTarget(target)
        }
    }

    private fun showRefreshError(target: FollowUpTarget) {
        // Keeps the review flag from the current Processing state and stores the target so refresh
        // can retry it.
        followUpTarget = target
        val reviewing =
            (_uiState.value as? PaymentUiState.Processing)?.requiresReview == true
        _uiState.value = PaymentUiState.Processing(
            requiresReview = reviewing,
            refreshError = true,
        )
    }

    private fun finishSuccess() {
        // Runs only once per success. The return command's id must be acknowledged through
        // onReturnToCabinetHandled before other actions resume, and the UI state is left as it
        // was.
        if (pendingReturnId != null) return
        val successId = UUID.randomUUID().toString()
        pendingReturnId = successId
        preTokenAttempt = null
        tokenizedAttempt = null
        followUpTarget = null
        awaitingConfirmation = null
        pollJob?.cancel()
        commandChannel.trySend(PaymentCommand.ReturnToCabinet(successId))
    }

    private fun failAttempt(attempt: TokenizedAttempt) {
        // Acts only for the current attempt, compared by identity, so late results for a replaced
        // or finished attempt change nothing.
        if (tokenizedAttempt !== attempt || pendingReturnId != null) return
        pollJob?.cancel()
        tokenizedAttempt = null
        followUpTarget = null
        awaitingConfirmation = null
        _uiState.value =
            PaymentUiState.Failed(attempt.selection, "Не удалось завершить оплату")
    }

    private fun selectionFor(attempt: TokenizedAttempt): PaymentSelection = attempt.selection

    // Recovery looks a payment up by attempt id before its payment id is known; Payment reads the
    // status of a known payment id.
    private sealed interface FollowUpTarget {
        data class Recovery(val attempt: TokenizedAttempt) : FollowUpTarget
        data class Payment(
            val paymentId: String,
            val attempt: TokenizedAttempt,
        ) : FollowUpTarget
    }

    // Values fixed at onPay in the SDK flow while tokenization runs.
    private data class PreTokenAttempt(
        val id: String,
        val slotLimit: Int,
        val amountMinor: Int,
        val enableAutoRenewal: Boolean,
        val selection: PaymentSelection,
    )

    // Links a confirmation id sent to the screen with the payment to poll once that confirmation
    // finishes.
    private data class PendingConfirmation(
        val id: String,
        val target: FollowUpTarget.Payment,
    )

    // The attempt being submitted or followed. Its amount and slot limit are what each backend
    // answer is matched against.
    private data class TokenizedAttempt(
        val id: String,
        val slotLimit: Int,
        val amountMinor: Int,
        val enableAutoRenewal: Boolean,
        val selection: PaymentSelection,
        val method: PaymentMethod,
    )
}
