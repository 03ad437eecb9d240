// Stand-in for the sign-in SDK's request interceptors: the client's headers, the default headers,
// and the type of the host app's extra interceptor.
package ru.evtatia.sdk.auth.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import ru.evtatia.sdk.auth.net.ClientConfig
import ru.evtatia.sdk.auth.net.ClientIdentity

fun interface ExtraInterceptor : Interceptor

class ClientInterceptor(private val config: ClientConfig, private val identity: ClientIdentity?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("X-Device-Type", if (config.isTablet) "tablet" else "phone")
        identity?.let { request.header("X-Client-Id", it.clientId) }
        return chain.proceed(request.build())
    }
}

class DefaultInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
