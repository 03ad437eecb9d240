/*
 * Drives PaymentViewModel with a scripted Gateway and a session that knows only an owner token. A
 * StandardTestDispatcher is set as Main, so each test decides when queued coroutines run through
 * runCurrent and advanceTimeBy. Gateway replies come from queues that a test fills before the call
 * that consumes them, and every consuming call is logged, so the assertions check both the view
 * model's state and the exact order of backend requests. Emitted commands are collected into
 * commands in backgroundScope. The cases cover the token flow and the redirect flow, stale
 * callbacks, late previews, ambiguous outcomes recovered by attempt id, and polling after
 * confirmation.
 */
package org.ixrimex.anet.ui.payment

import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.ixrimex.anet.data.BackendFailureKind
import org.ixrimex.anet.data.BackendGateway
import org.ixrimex.anet.data.BackendResult
import org.ixrimex.anet.data.CheckoutPreview
import org.ixrimex.anet.data.CheckoutStarted
import org.ixrimex.anet.data.CheckoutStatus
import org.ixrimex.anet.data.CheckoutStatus.FAILED
import org.ixrimex.anet.data.CheckoutStatus.PENDING
import org.ixrimex.anet.data.CheckoutStatus.SUCCEEDED
import org.ixrimex.anet.data.OwnerPaymentStatus
import org.ixrimex.anet.data.PaymentCatalog
import org.ixrimex.anet.data.PaymentTier
import org.ixrimex.anet.data.SessionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Only the calls a test makes are answered; any other is a failure. */
inline fun <reified T> unanswered(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

/**
 * The defaults, 1 slot for 10000, match the 1-slot tier and its unpromoted preview, so a default
 * reply agrees with the request.
 */
private fun started(status: CheckoutStatus, amount: Int = 10000, url: String? = null, id: String = "pay1") =
    CheckoutStarted(id, status, amount, "RUB", 1, url)

private fun read(status: CheckoutStatus, amount: Int = 10000, id: String = "pay1") =
    OwnerPaymentStatus(id, status, amount, "RUB", 1, null)

// Under Robolectric, so that no Android class is set up outside its sandbox in the shared test JVM.
@RunWith(RobolectricTestRunner::class)
class PaymentViewModelTest {
    // Every method not overridden here goes to unanswered(), so an unscripted gateway call throws
    // with the method's name.
    private class Gateway : BackendGateway by unanswered() {
        val calls = mutableListOf<String>()
        /**
         * The default price is 10000 per slot, or 8000 with any promo; one slot with the promo
         * gives the 8000 seen in the first test.
         */
        var preview: suspend (Int, String?) -> BackendResult<CheckoutPreview> =
            { slots, promo -> BackendResult.Success(CheckoutPreview.Priced(slots * (if (promo == null) 10000 else 8000))) }
        /**
         * removeFirst() throws on an empty queue, and the call is logged only after a reply was
         * taken, so an unscripted checkout or read never shows in calls.
         */
        val checkouts = ArrayDeque<BackendResult<CheckoutStarted>>()
        val reads = ArrayDeque<BackendResult<OwnerPaymentStatus>>()

        override suspend fun ownerPaymentTiers() =
            BackendResult.Success(PaymentCatalog("RUB", "monthly", (1..10).map { PaymentTier(it, it * 10000) }))
        override suspend fun ownerCheckoutPreview(token: String, slotLimit: Int, enableAutoRenewal: Boolean, promoCode: String?) =
            preview(slotLimit, promoCode)
        override suspend fun ownerCheckout(token: String, slotLimit: Int, enableAutoRenewal: Boolean, promoCode: String?) =
            checkouts.removeFirst().also { calls += "checkout $slotLimit $promoCode" }
        override suspend fun ownerTokenCheckout(token: String, checkoutAttemptId: String, slotLimit: Int, expectedAmountMinor: Int, paymentToken: String, enableAutoRenewal: Boolean) =
            checkouts.removeFirst().also { calls += "token-checkout $checkoutAttemptId $expectedAmountMinor $paymentToken" }
        override suspend fun ownerRecoverTokenCheckout(token: String, checkoutAttemptId: String) =
            reads.removeFirst().also { calls += "recover $checkoutAttemptId" }
        override suspend fun ownerPaymentStatus(token: String, paymentId: String) =
            reads.removeFirst().also { calls += "status $paymentId" }
    }

    private val session = object : SessionStore by unanswered() { override fun ownerToken() = "owner" }
    private val gateway = Gateway()
    private val commands = mutableListOf<PaymentCommand>()
    // Attempt ids are generated as a1, a2, and so on, in the order the view model asks for them.
    private var attempts = 0

    @Before fun main() = Dispatchers.setMain(StandardTestDispatcher())
    @After fun resetMain() = Dispatchers.resetMain()

    // Builds the view model, starts collecting its commands, loads it with slot limit 0 and plan
    // "none", and runs the queued work so that the state is Ready.
    private fun TestScope.model(sdk: Boolean = true) =
        PaymentViewModel(gateway, session, { "a${++attempts}" }, useSdkFlow = sdk).also { vm ->
            backgroundScope.launch { vm.commands.toList(commands) }
            vm.load(0, "none")
            runCurrent()
        }

    // The cast fails the test whenever the state is not Ready.
    private fun PaymentViewModel.ready() = (uiState.value as PaymentUiState.Ready).selection

    @Test
    fun sdkAttemptsTakeThePreviewedPriceAndIgnoreStaleOrRepeatedCallbacks() = runTest {
        val vm = model()
        vm.onPromoChanged(" WELCOME20 ")
        vm.onApplyPromo()
        runCurrent()
        vm.onPay()
        runCurrent()
        // The attempt a1 asks for tokenization of 1 slot at the promo price of 8000.
        assertEquals(PaymentCommand.Tokenize("a1", 1, 8000, false), commands.last())
        vm.onTokenizationCancelled("a1")
        // A cancelled tokenization returns to Ready and keeps the price already previewed.
        assertEquals(PricePreview.Priced(8000), vm.ready().pricePreview)
        vm.onPay()
        vm.onTokenized("a1", "old", PaymentMethod.BANK_CARD)
        vm.onTokenizationFailed("a1")
        // The second onPay starts attempt a2, so the success and failure callbacks for a1 are
        // ignored and the state stays AwaitingTokenization.
        assertTrue(vm.uiState.value is PaymentUiState.AwaitingTokenization)
        gateway.checkouts += BackendResult.Success(started(SUCCEEDED, 8000))
        vm.onTokenized("a2", "tok", PaymentMethod.BANK_CARD)
        vm.onTokenized("a2", "tok", PaymentMethod.BANK_CARD)
        runCurrent()
        // The repeated callback for a2 leads to a single token checkout, sent with the previewed
        // 8000.
        assertEquals(listOf("token-checkout a2 8000 tok"), gateway.calls)
        val success = commands.last() as PaymentCommand.ReturnToCabinet
        vm.load(0, "none")
        // A load while the return to the cabinet is unhandled is ignored, and the state stays
        // Submitting.
        assertTrue(vm.uiState.value is PaymentUiState.Submitting)
        vm.onReturnToCabinetHandled(success.successId)
        vm.load(3, "subscription")
        runCurrent()
        // After the success id is handled, a load goes through and takes the new current slot
        // limit of 3.
        assertEquals(3, vm.ready().currentSlotLimit)
    }

    @Test
    fun aBlockedPreviewIsNotPaid() = runTest {
        gateway.preview = { _, _ -> BackendResult.Success(CheckoutPreview.Blocked(3, 1)) }
        val vm = model()
        vm.onPay()
        runCurrent()
        // With a blocked preview, onPay emits no command and the view stays Ready.
        assertEquals(emptyList<PaymentCommand>(), commands)
        assertTrue(vm.uiState.value is PaymentUiState.Ready)
    }

    @Test
    fun aLatePreviewReplyDoesNotOverwriteTheNewerTier() = runTest {
        val vm = model()
        val late = CompletableDeferred<BackendResult<CheckoutPreview>>()
        gateway.preview = { _, _ -> late.await() }
        vm.onSelectTier(2)
        runCurrent()
        gateway.preview = { slots, _ -> BackendResult.Success(CheckoutPreview.Priced(slots * 10000)) }
        vm.onSelectTier(3)
        runCurrent()
        late.complete(BackendResult.Success(CheckoutPreview.Priced(20000)))
        runCurrent()
        // The reply for tier 2 (20000) arrives after tier 3 was priced at 30000, and it is
        // dropped.
        assertEquals(PricePreview.Priced(30000), vm.ready().pricePreview)
    }

    @Test
    fun unknownOrMismatchedTokenCheckoutOutcomesAreRecoveredByAttemptIdAndDefinitiveOnesFail() = runTest {
        val vm = model()
        gateway.checkouts += BackendResult.Failure("timeout", BackendFailureKind.AMBIGUOUS)
        gateway.reads += BackendResult.Failure("offline", BackendFailureKind.RETRYABLE)
        vm.onPay()
        vm.onTokenized("a1", "tok", PaymentMethod.SBP)
        runCurrent()
        // An ambiguous checkout is followed by a recovery read; that read fails as retryable,
        // which leaves Processing with a refresh error.
        assertEquals(PaymentUiState.Processing(refreshError = true), vm.uiState.value)
        gateway.reads += BackendResult.Success(read(FAILED))
        vm.refresh()
        runCurrent()
        // refresh() recovers a1 again, and FAILED ends in the failure message.
        assertEquals("Не удалось завершить оплату", (vm.uiState.value as PaymentUiState.Failed).message)
        gateway.checkouts += BackendResult.Success(started(PENDING, amount = 99))
        gateway.reads += BackendResult.Success(read(SUCCEEDED))
        vm.onPay()
        vm.onTokenized("a2", "tok", PaymentMethod.SBP)
        runCurrent()
        // A reply of 99 against the expected 10000 is recovered by attempt a2 instead of being
        // trusted; drop(1) skips the first token checkout of a1.
        assertEquals(listOf("recover a1", "recover a1", "token-checkout a2 10000 tok", "recover a2"), gateway.calls.drop(1))
        assertTrue(commands.last() is PaymentCommand.ReturnToCabinet)
    }

    @Test
    fun confirmationOpensOnceAndPollingWaitsForItsReturn() = runTest {
        val vm = model()
        gateway.checkouts += BackendResult.Success(started(PENDING, url = "https://pay/confirm"))
        vm.onPay()
        vm.onTokenized("a1", "tok", PaymentMethod.SBP)
        runCurrent()
        val confirm = commands.last() as PaymentCommand.Confirm
        // A pending reply with a URL emits Confirm, carrying that URL and the payment method.
        assertEquals("https://pay/confirm" to PaymentMethod.SBP, confirm.url to confirm.method)
        advanceTimeBy(10_000)
        vm.refresh()
        vm.onConfirmationFinished("other")
        advanceTimeBy(10_000)
        // While confirmation is open, neither 10 s of time nor a refresh triggers a status read,
        // and a finish with another confirmation id is ignored.
        assertEquals(1, gateway.calls.size)
        gateway.reads += BackendResult.Success(read(PENDING))
        gateway.reads += BackendResult.Success(read(SUCCEEDED, id = "pay2"))
        vm.onConfirmationFinished(confirm.confirmationId)
        advanceTimeBy(6_001)
        // 6,001 ms leaves room for two polls, which fits the 3,001 ms wait before the first poll
        // in the redirect test; the second reply names pay2, not pay1.
        assertEquals(listOf("status pay1", "status pay1"), gateway.calls.drop(1))
        // The read with the mismatched id counts as a refresh error and does not count as success.
        assertEquals(PaymentUiState.Processing(refreshError = true), vm.uiState.value)
        gateway.reads += BackendResult.Success(read(SUCCEEDED))
        vm.refresh()
        runCurrent()
        // Across the whole test, the confirmation page is opened once.
        assertEquals(1, commands.count { it is PaymentCommand.Confirm })
        assertTrue(commands.last() is PaymentCommand.ReturnToCabinet)
    }

    @Test
    fun redirectCheckoutOpensThePageAndPollsButAMismatchedOneFails() = runTest {
        // Without the SDK flow, onPay calls ownerCheckout directly, and no tokenization step takes
        // place.
        val vm = model(sdk = false)
        gateway.checkouts += BackendResult.Success(started(PENDING, url = "https://pay/page"))
        gateway.reads += BackendResult.Success(read(SUCCEEDED))
        vm.onPay()
        runCurrent()
        // The command carries both the page URL and the payment id that polling will read.
        assertEquals(PaymentCommand.OpenCheckoutUrl("https://pay/page", "pay1"), commands.last())
        advanceTimeBy(3_001)
        assertTrue(commands.last() is PaymentCommand.ReturnToCabinet)
        vm.onReturnToCabinetHandled((commands.last() as PaymentCommand.ReturnToCabinet).successId)
        vm.load(0, "none")
        runCurrent()
        gateway.checkouts += BackendResult.Success(started(PENDING, amount = 1))
        vm.onPay()
        runCurrent()
        assertTrue(vm.uiState.value is PaymentUiState.Failed)
        // In the redirect flow a reply of amount 1 against 10000 fails at once, with no recovery
        // read, unlike the token flow.
        assertEquals(listOf("checkout 1 null", "status pay1", "checkout 1 null"), gateway.calls)
    }
}
