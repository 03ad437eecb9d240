package org.ixrimex.anet.stub.backend

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class BackendStandInTest {
    private var now = Instant.parse("2025-01-01T00:00:00Z")
    private val server = BackendStandIn(clock = { now }).start()
    private val http = HttpClient.newHttpClient()

    @After fun stop() = server.stop()

    private fun call(path: String, body: String? = null, token: String? = null, url: String = server.baseUrl + path): Pair<Int, JsonObject?> {
        val request = HttpRequest.newBuilder(URI(url))
            .method(if (body == null) "GET" else "POST", body?.let(HttpRequest.BodyPublishers::ofString) ?: HttpRequest.BodyPublishers.noBody())
        token?.let { request.header("Authorization", "Bearer $it") }
        val response = http.send(request.build(), HttpResponse.BodyHandlers.ofString())
        return response.statusCode() to response.body().takeIf { it.startsWith("{") }?.let { Json.parseToJsonElement(it).jsonObject }
    }

    private fun JsonObject?.str(key: String) = this!![key]!!.jsonPrimitive.content
    private fun requestOtp(email: String) = call("auth/request-otp", """{"email":"$email"}""").second.str("status")
    private fun verify(email: String, code: String) = call("auth/verify-otp", """{"email":"$email","code":"$code"}""").second

    @Test
    fun `e-mail codes expire, block after five wrong tries and are rate limited`() {
        assertEquals("sent", requestOtp("a@example.com"))
        assertEquals("already_sent", requestOtp("a@example.com"))
        val first = server.lastOtp("a@example.com")!!
        now += Duration.ofMinutes(11)
        assertEquals("expired", verify("a@example.com", first).str("status"))
        assertEquals("sent", requestOtp("A@example.com"))
        val code = server.lastOtp("a@example.com")!!
        val wrong = if (code == "000000") "111111" else "000000"
        assertEquals(listOf("invalid", "invalid", "invalid", "invalid", "blocked", "blocked"),
            (1..5).map { verify("a@example.com", wrong).str("status") } + verify("a@example.com", code).str("status"))
        assertEquals(listOf("sent", "already_sent", "rate_limited"), (1..3).map { requestOtp("a@example.com") })
        assertEquals("disposable_email", requestOtp("b@mailinator.com"))
    }

    @Test
    fun `a token checkout attempt charges once and its confirmation sets the plan`() {
        requestOtp("c@example.com")
        val token = verify("c@example.com", server.lastOtp("c@example.com")!!).let { it!!["auth"]!!.jsonObject.str("accessToken") }
        assertEquals(401, call("cabinet/summary", token = "other").first)
        assertEquals("38320", call("payments/checkout/preview", """{"slotLimit":3,"enableAutoRenewal":true,"promoCode":"welcome20"}""", token).second.str("cashAmountMinor"))
        val body = { amount: Int -> """{"checkoutAttemptId":"a1","slotLimit":3,"expectedAmountMinor":$amount,"paymentToken":"t","enableAutoRenewal":true}""" }
        assertEquals(409, call("payments/token-checkout", body(47900), token).first)
        val payment = call("payments/token-checkout", body(38320), token).second
        assertEquals(payment, call("payments/token-checkout", body(38320), token).second)
        assertEquals("PENDING", payment.str("status"))
        assertEquals(200, call("", url = payment.str("confirmationUrl")).first)
        assertEquals("SUCCEEDED", call("payments/token-checkout/attempt/a1", token = token).second.str("status"))
        val summary = call("cabinet/summary", token = token).second!!
        assertEquals("active", summary.str("accessStatus"))
        assertEquals("3", summary["slots"]!!.jsonObject.str("free"))
    }
}
