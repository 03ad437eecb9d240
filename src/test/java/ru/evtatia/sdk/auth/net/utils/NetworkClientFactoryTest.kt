/*
 * Checks the OkHttp clients built by NetworkClientFactory.createHttpClient in three setups. The
 * first is a real round trip to a local JDK HttpServer that records request headers. The second is
 * the debug client's trust, host checks and logging. The third compares release clients built with
 * a real and with a blank key against PinningHelper's own objects.
 */
package ru.evtatia.sdk.auth.net.utils

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import javax.net.ssl.SSLContext
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.auth.net.AnyCertificateTrustManager
import ru.evtatia.sdk.auth.net.interceptor.ExtraInterceptor
import ru.evtatia.sdk.yoopinning.PinningHelper

@RunWith(RobolectricTestRunner::class)
class NetworkClientFactoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Adds X-Extra: 1, so the server can see that the extra interceptor ran.
     */
    private val extra = ExtraInterceptor { it.proceed(it.request().newBuilder().header("X-Extra", "1").build()) }

    @Test
    fun requestReachesLocalServerWithClientDefaultAndExtraHeaders() {
        val seen = mutableMapOf<String, String?>()
        // Port 0 picks a free port, read back through server.address.port; a backlog of 0 leaves
        // the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            listOf("X-Device-Type", "X-Client-Id", "Accept", "X-Extra").forEach { seen[it] = exchange.requestHeaders.getFirst(it) }
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            val client = NetworkClientFactory.createHttpClient(context, null, false, "app-1", extra)
            val url = "http://127.0.0.1:${server.address.port}/profile"
            client.newCall(Request.Builder().url(url).build()).execute().use { assertEquals(200, it.code) }
        } finally {
            // Runs in finally, so the server stops even when the call throws; execute() has
            // already blocked until the handler answered, so seen is filled.
            server.stop(0)
        }
        assertEquals(mapOf("X-Device-Type" to "phone", "X-Client-Id" to "app-1", "Accept" to "application/json", "X-Extra" to "1"), seen)
    }

    @Test
    fun debugClientTrustsAnyCertificateAndHostAndLogs() {
        val client = NetworkClientFactory.createHttpClient(context, "pin-key", true, null, null)
        assertTrue(client.x509TrustManager is AnyCertificateTrustManager)
        // The debug verifier accepts a host name against an unrelated default SSL session.
        assertTrue(client.hostnameVerifier.verify("unknown.example", SSLContext.getDefault().createSSLEngine().session))
        // Logging sits last among the application interceptors.
        assertTrue(client.interceptors.last() is HttpLoggingInterceptor)
        assertFalse(client.followRedirects)
    }

    @Test
    fun releaseClientPinsOnlyWithKey() {
        // The pinned client is expected to use this very trust manager and update interceptor, not
        // copies.
        val pinning = PinningHelper.getInstance(context, "pin-key", true)
        val pinned = NetworkClientFactory.createHttpClient(context, "pin-key", false, null, null)
        assertSame(pinning.trustManager, pinned.x509TrustManager)
        assertTrue(pinning.certificatesUpdateInterceptor in pinned.interceptors)
        // Unlike the debug client, the pinned client rejects a host that does not match the
        // session.
        assertFalse(pinned.hostnameVerifier.verify("unknown.example", SSLContext.getDefault().createSSLEngine().session))

        // A blank key gives a client without pinning: another trust manager, not the
        // trust-anything one, and only two interceptors.
        val plain = NetworkClientFactory.createHttpClient(context, " ", false, null, null)
        assertNotSame(pinning.trustManager, plain.x509TrustManager)
        assertFalse(plain.x509TrustManager is AnyCertificateTrustManager)
        assertEquals(2, plain.interceptors.size)
    }
}
