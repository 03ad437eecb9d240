// Stand-in for the sign-in SDK's debug logging: OkHttp's logging interceptor with bodies.
package ru.evtatia.sdk.auth.net

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptorFactory {
    fun create(): Interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
}
