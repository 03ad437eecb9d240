package org.ixrimex.anet.data

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.ixrimex.anet.stub.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class HttpBackendGatewayTest {
    /** A server that gives the queued answers (status to body) in turn, for answers the stand-in never gives. */
    private val answers = ConcurrentLinkedQueue<Pair<Int, String>>()
    /**
     * Counts the requests the replaying server receives; answering resets it, and the retry tests
     * read it afterwards.
     */
    private val calls = AtomicInteger()
    /**
     * Port 0 lets the system pick a free loopback port; the client below reads the chosen port
     * from the server address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            calls.incrementAndGet()
            // remove() throws when the queue is empty, so any request beyond the queued replies
            // gets no answer from the queue.
            val (status, body) = answers.remove()
            val bytes = body.encodeToByteArray()
            // For HttpServer a length of -1 means no body follows, so an empty body sends none;
            // otherwise the exact byte count is declared.
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val odd = BackendClient.create("http://127.0.0.1:${server.address.port}/")
    private val standIn = BackendStandIn(port = 0).start()
    private val gateway = BackendClient.create(standIn.baseUrl)

    @After
    fun stop() {
        server.stop(0)
        standIn.stop()
    }

    /**
     * The replies are queued in the given order, and the call runs blocking on the replaying
     * server.
     */
    private fun <T> answering(vararg replies: Pair<Int, String>, call: suspend BackendGateway.() -> BackendResult<T>): BackendResult<T> {
        answers.clear()
        answers.addAll(replies)
        calls.set(0)
        return runBlocking { odd.call() }
    }

    private fun failure(reason: String, kind: BackendFailureKind) = BackendResult.Failure(reason, kind)
    /**
     * The defaults (2 slots, 27920) match the arguments of the token checkout in the retry test,
     * so only the overridden field makes a reply mismatch.
     */
    private fun pay(id: String = "p1", status: String = "PENDING", amount: Int = 27920, slots: Int = 2) =
        200 to """{"id":"$id","status":"$status","amountMinor":$amount,"currency":"RUB","slotLimit":$slots}"""
    /**
     * Builds a catalog with one tier per slot limit, all at the same ruble price; by default that
     * is ten tiers, 1 to 10, at 199.
     */
    private fun tiers(currency: String = "RUB", slots: List<Int> = (1..10).toList(), rub: Int = 199) =
        200 to """{"currency":"$currency","billingPeriod":"monthly","tiers":[${slots.joinToString { """{"slotLimit":$it,"monthlyPriceRub":$rub}""" }}]}"""
    private val protocol = failure("protocol_error", BackendFailureKind.PROTOCOL)

    @Test
    fun ownCallsAgainstTheStandIn() = runBlocking {
        assertEquals(BackendResult.Success(HealthStatus(true)), gateway.health())
        val catalog = (gateway.ownerPaymentTiers() as BackendResult.Success).value
        // Only the cheapest and the dearest tier are pinned: 1 slot at 19900 and 10 slots at
        // 111900, in minor units.
        assertEquals(listOf(PaymentTier(1, 19900), PaymentTier(10, 111900)), listOf(catalog.tiers.first(), catalog.tiers.last()))
        gateway.ownerRequestOtp("a@b.ru")
        val token = ((gateway.ownerVerifyOtp("a@b.ru", standIn.lastOtp("a@b.ru")!!) as BackendResult.Success).value as OtpVerifyOutcome.Verified).accessToken
        // Two slots with the promo are previewed at 27920, and the token checkout below passes
        // that same amount as its expected price.
        assertEquals(BackendResult.Success(CheckoutPreview.Priced(27920)), gateway.ownerCheckoutPreview(token, 2, true, "WELCOME20"))
        val started = (gateway.ownerTokenCheckout(token, "a1", 2, 27920, "tok", true) as BackendResult.Success).value
        assertEquals(CheckoutStatus.PENDING, started.status)
        // The same attempt never charges twice, and it is found again by its id.
        assertEquals(started.paymentId, (gateway.ownerTokenCheckout(token, "a1", 2, 27920, "tok", true) as BackendResult.Success).value.paymentId)
        assertEquals(started.paymentId, (gateway.ownerRecoverTokenCheckout(token, "a1") as BackendResult.Success).value.paymentId)
        assertEquals(CheckoutStatus.PENDING, (gateway.ownerPaymentStatus(token, started.paymentId) as BackendResult.Success).value.status)
        val definitive = failure("http_definitive", BackendFailureKind.DEFINITIVE)
        // A new attempt expecting 100 instead of the priced 27920 is refused as definitive, and so
        // is a call with an unknown owner token.
        assertEquals(definitive, gateway.ownerTokenCheckout(token, "a2", 2, 100, "tok", true))
        assertEquals(definitive, gateway.ownerDevices("not-a-token"))
    }

    @Test
    fun failureKinds() {
        // A 4xx is definitive, a 5xx is retryable, and a 200 with an unparseable body is a
        // retryable protocol_error.
        assertEquals(failure("http_definitive", BackendFailureKind.DEFINITIVE), answering(404 to "{}") { health() })
        assertEquals(failure("http_server", BackendFailureKind.RETRYABLE), answering(503 to "{}") { health() })
        assertEquals(failure("protocol_error", BackendFailureKind.RETRYABLE), answering(200 to "{not json") { health() })
        // The socket is bound and closed to get a port with no listener; the refused connection
        // maps to the same retryable protocol_error as a broken body.
        val closed = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        assertEquals(failure("protocol_error", BackendFailureKind.RETRYABLE),
            runBlocking { BackendClient.create("http://127.0.0.1:$closed/").health() })
    }

    @Test
    fun tokenCheckoutRetriesOnlyWhileTheOutcomeIsUnknown() {
        // The token checkout expects 2 slots for 27920, which matches the pay() defaults.
        val checkout: suspend BackendGateway.() -> BackendResult<CheckoutStarted> = { ownerTokenCheckout("t", "a1", 2, 27920, "tok", true) }
        val conflict = 409 to "{}"
        val ambiguous = failure("ambiguous_outcome", BackendFailureKind.AMBIGUOUS)
        // A server error or a mismatched reply is retried; a 4xx at once is definitive.
        assertEquals("p1", (answering(503 to "{}", pay(), call = checkout) as BackendResult.Success).value.paymentId)
        assertEquals(2, calls.get())
        // A reply for amount 1 does not match the expected 27920, so it is retried like a server
        // error, and the matching second reply is accepted.
        assertEquals("p1", (answering(pay(amount = 1), pay(), call = checkout) as BackendResult.Success).value.paymentId)
        // A 409 on the first request is definitive, and the count of 1 shows that no retry was
        // made.
        assertEquals(failure("http_definitive", BackendFailureKind.DEFINITIVE), answering(conflict, call = checkout))
        assertEquals(1, calls.get())
        // Once an attempt may have reached the server, a later 4xx or running out of attempts stays ambiguous.
        assertEquals(ambiguous, answering(503 to "{}", conflict, call = checkout))
        assertEquals(ambiguous, answering(503 to "{}", 502 to "{}", 200 to "{", call = checkout))
        // Three bad replies end in ambiguous_outcome after exactly three requests, so a call makes
        // at most three attempts.
        assertEquals(3, calls.get())
    }

    @Test
    fun catalogAndPaymentsAreValidated() {
        val catalog = answering(tiers(slots = (10 downTo 1).toList())) { ownerPaymentTiers() } as BackendResult.Success
        // Tiers sent in descending order are accepted and returned sorted ascending by slot limit.
        assertEquals((1..10).toList(), catalog.value.tiers.map(PaymentTier::slotLimit))
        // Each of these catalogs is rejected: only nine tiers, a currency other than RUB, a
        // repeated slot limit of 9, or a price of 30,000,000.
        assertEquals(protocol, answering(tiers(slots = (1..9).toList())) { ownerPaymentTiers() })
        assertEquals(protocol, answering(tiers(currency = "USD")) { ownerPaymentTiers() })
        assertEquals(protocol, answering(tiers(slots = (1..9).toList() + 9)) { ownerPaymentTiers() })
        assertEquals(protocol, answering(tiers(rub = 30_000_000)) { ownerPaymentTiers() })
        // Payment replies are checked against the request: a different id, an unknown status, or a
        // slot limit other than the 2 requested are all protocol errors.
        assertEquals(protocol, answering(pay(id = "p2")) { ownerPaymentStatus("t", "p1") })
        assertEquals(protocol, answering(pay(status = "WEIRD")) { ownerPaymentStatus("t", "p1") })
        assertEquals(protocol, answering(pay(slots = 3)) { ownerCheckout("t", 2, true, null) })
        // Recovery requests no slot count, yet a reply with 11 slots is still rejected, because
        // the catalog stops at 10.
        assertEquals(protocol, answering(pay(slots = 11)) { ownerRecoverTokenCheckout("t", "a1") })
    }
}
