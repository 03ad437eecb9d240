/*
 * Starts a local HTTP server on a free port that answers three paths with fixed status codes and
 * bodies, then builds Retrofit with ApiResponseAdapterFactory and checks which ApiResponse variant
 * each status becomes. The three type arguments of ApiResponse are expected to hold the success
 * body, the error body and the permission error body, in that order. No converter factory is
 * registered, yet the JSON bodies are still expected back as a String, a Map and a List. Each test
 * instance gets its own server, which is stopped after the test.
 */
package ru.evtatia.sdk.core_api.calladapter

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import ru.evtatia.sdk.core_api.ApiResponse

class ApiResponseAdapterFactoryTest {
    interface Api {
        @GET("ok") fun ok(): ApiResponse<String, Map<String, String>, List<String>>
        @GET("bad") fun bad(): ApiResponse<String, Map<String, String>, List<String>>
        @GET("denied") fun denied(): ApiResponse<String, Map<String, String>, List<String>>
        @GET("ok") fun plain(): Call<ResponseBody>
    }

    /**
     * Port 0 lets the system choose a free port, and the backlog of 0 leaves the queue length to
     * the system default. Each path maps to a pair of status code and raw body.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        mapOf("/ok" to (200 to "\"hello\""), "/bad" to (400 to """{"code":"invalid"}"""), "/denied" to (403 to """["payments"]"""))
            .forEach { (path, answer) ->
                createContext(path) { exchange ->
                    val bytes = answer.second.toByteArray()
                    // The content length is the byte count, which matches the character count here
                    // because every body is ASCII.
                    exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
            }
        start()
    }
    /**
     * The server is started inside its initializer, which runs before this one, so the port it
     * reads is already bound.
     */
    private val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
        .addCallAdapterFactory(ApiResponseAdapterFactory).build()
    private val api = retrofit.create(Api::class.java)

    @After
    fun stop() = server.stop(0)

    @Test
    fun apiResponseCallGivesTheBody() = assertEquals(ApiResponse.Success("hello"), api.ok())

    @Test
    fun errorKindsAndOtherReturnTypes() {
        // A 400 answer is expected as Error with the parsed object, and a 403 answer as
        // PermissionError with the parsed array.
        assertEquals(ApiResponse.Error(mapOf("code" to "invalid")), api.bad())
        assertEquals(ApiResponse.PermissionError(listOf("payments")), api.denied())
        // The factory must leave a plain Call alone, so the raw body comes back unparsed, with its
        // quotes.
        assertEquals("\"hello\"", api.plain().execute().body()!!.string())
        assertThrows(IllegalStateException::class.java) {
            // A bare ApiResponse class with no type arguments is expected to be refused with
            // IllegalStateException.
            ApiResponseAdapterFactory.get(ApiResponse::class.java, emptyArray(), retrofit)
        }
    }
}
