// Stand-in for the app's backend: an HTTP server on this machine's loopback that serves every
// endpoint of data/BackendApi from the state in StandInState, plus two requests of its own: the
// payment confirmation page (GET payments/{id}/confirm) and the support desk's reply
// (POST desk/messages/{supportClientId}, the reply text as the body).
package org.ixrimex.anet.stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.ixrimex.anet.data.dto.HealthDto
import org.ixrimex.anet.data.dto.RequestOtpRequestDto
import org.ixrimex.anet.data.dto.SendSupportMessageRequestDto

/**
 * Binds to the loopback on [port] (0 picks a free one); [clock] gives the time its codes, plans
 * and payments run on.
 */
class BackendStandIn(port: Int = 0, clock: () -> Instant = Instant::now) {
    private val state = StandInState(clock)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:$port/"

    init {
        server.createContext("/") { if (offline) it.close() else handle(it) }
    }

    /** While set, every request is dropped unanswered, as by a lost network. */
    @Volatile
    var offline = false

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The last e-mail code issued for [email], as printed to the console. */
    fun lastOtp(email: String): String? = synchronized(state) { state.otps[state.email(email)]?.code }

    /** Posts a support desk reply to the chat of [supportClientId]. */
    fun deskReply(supportClientId: String, text: String) {
        synchronized(state) { state.postSupport(supportClientId, "SUPPORT", text) }
    }

    private class Reply(val status: Int, val body: String?, val type: String = "application/json; charset=utf-8")

    private class Call(ex: HttpExchange, val params: List<String>) {
        val body = ex.requestBody.readBytes().decodeToString()
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter(String::isNotEmpty).associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val host = ex.requestHeaders.getFirst("Host") ?: "${ex.localAddress.address.hostAddress}:${ex.localAddress.port}"
        val base = "http://$host/"

        inline fun <reified T> body(): T = try {
            json.decodeFromString<T>(body)
        } catch (e: IllegalArgumentException) {
            throw HttpError(400, "bad_body")
        }
    }

    private class Route(val method: String, val pattern: String, val handle: (Call) -> Reply)

    private val routes = listOf(
        Route("GET", "health") { ok(HealthDto("ok")) },
        Route("POST", "activation/activate") { ok(state.activate(it.body())) },
        Route("GET", "device/config") { ok(state.deviceConfig(state.device(it.bearer), it.host.substringBeforeLast(':'))) },
        Route("GET", "device/me") { ok(state.deviceMe(state.device(it.bearer))) },
        Route("GET", "support/messages") { ok(state.supportMessages(it.query["supportClientId"], it.query["since"])) },
        Route("POST", "support/messages") {
            // The device bearer is optional here, but one that is sent must be known.
            it.bearer?.let(state::device)
            val body = it.body<SendSupportMessageRequestDto>()
            ok(state.postSupport(body.supportClientId, "USER", body.text).also {
                println("[backend stand-in] support message from ${body.supportClientId}: ${body.text} ${body.diagnostics.orEmpty()}")
            })
        },
        Route("POST", "push/register") { none(state.registerPush(state.device(it.bearer), it.body())) },
        Route("POST", "auth/request-otp") { ok(state.requestOtp(it.body<RequestOtpRequestDto>().email)) },
        Route("POST", "auth/verify-otp") { ok(state.verifyOtp(it.body())) },
        Route("POST", "legal/accept") { none(state.acceptLegal(state.owner(it.bearer), it.body())) },
        Route("GET", "devices") { ok(state.devices(state.owner(it.bearer))) },
        Route("DELETE", "devices/{}") { none(state.deleteDevice(state.owner(it.bearer), it.params[0])) },
        Route("GET", "cabinet/summary") { ok(state.summary(state.owner(it.bearer))) },
        Route("POST", "trial/activate") { none(state.activateTrial(state.owner(it.bearer))) },
        Route("POST", "subscriptions/cancel-autorenewal") { ack(state.setAutoRenew(state.owner(it.bearer), false)) },
        Route("POST", "subscriptions/resume-autorenewal") { ack(state.setAutoRenew(state.owner(it.bearer), true)) },
        Route("GET", "payments/tiers") { ok(state.tiers()) },
        Route("POST", "payments/checkout/preview") { ok(state.preview(state.owner(it.bearer), it.body())) },
        Route("POST", "payments/checkout") { ok(state.checkout(state.owner(it.bearer), it.body(), it.base)) },
        Route("POST", "payments/token-checkout") { ok(state.tokenCheckout(state.owner(it.bearer), it.body(), it.base)) },
        Route("GET", "payments/token-checkout/attempt/{}") { ok(state.recover(state.owner(it.bearer), it.params[0])) },
        Route("GET", "payments/{}/confirm") { Reply(200, state.confirm(it.params[0]), "text/plain; charset=utf-8") },
        Route("GET", "payments/{}") { ok(state.payment(state.owner(it.bearer), it.params[0])) },
        Route("POST", "desk/messages/{}") { ok(state.postSupport(it.params[0], "SUPPORT", it.body.trim())) },
    )

    private fun handle(ex: HttpExchange) = try {
        val segments = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val matching = routes.mapNotNull { r -> match(r.pattern, segments)?.let { r to it } }
        val reply = try {
            val (route, params) = matching.firstOrNull { it.first.method == ex.requestMethod }
                ?: throw HttpError(if (matching.isEmpty()) 404 else 405, "no_route")
            synchronized(state) { route.handle(Call(ex, params)) }
        } catch (e: HttpError) {
            error(e.status, e.message)
        } catch (e: Exception) {
            error(500, e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        val bytes = reply.body?.encodeToByteArray()
        ex.sendResponseHeaders(if (bytes == null) 204 else reply.status, bytes?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        bytes?.let(ex.responseBody::write)
    } finally {
        ex.close()
    }

    private fun match(pattern: String, segments: List<String>): List<String>? {
        val parts = pattern.split('/')
        if (parts.size != segments.size) return null
        return parts.zip(segments).mapNotNull { (p, s) ->
            if (p == "{}") s else if (p == s) null else return null
        }
    }

    private companion object {
        val json = Json { encodeDefaults = true }

        inline fun <reified T> ok(value: T) = Reply(200, json.encodeToString(value))
        fun error(status: Int, message: String?) = Reply(status, JsonObject(mapOf("error" to JsonPrimitive(message))).toString())
        fun none(@Suppress("UNUSED_PARAMETER") done: Unit) = Reply(204, null)
        fun ack(@Suppress("UNUSED_PARAMETER") done: Unit) = Reply(200, "{}")
    }
}

/** Starts the stand-in on the port given as the first argument or -Dbackend.port (default 8080). */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("backend.port")?.toInt() ?: 8080
    val server = BackendStandIn(port).start()
    println("[backend stand-in] listening on ${server.baseUrl}")
    Thread.currentThread().join()
}
