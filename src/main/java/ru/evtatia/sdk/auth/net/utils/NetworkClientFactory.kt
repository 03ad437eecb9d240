/*
 * Builds a new OkHttp client for the auth SDK from the caller's context, pinning key, debug flag,
 * client id and optional extra interceptor. One call sets fixed timeouts, a small connection pool
 * and no redirects, then adds interceptors in a fixed order. It then picks a trust manager from
 * the pinning key and debug flag, installs it through a TLS context, and builds the client.
 */
package ru.evtatia.sdk.auth.net.utils

import android.content.Context
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.net.AnyCertificateTrustManager
import ru.evtatia.sdk.auth.net.ClientConfig
import ru.evtatia.sdk.auth.net.ClientIdentity
import ru.evtatia.sdk.auth.net.LoggingInterceptorFactory
import ru.evtatia.sdk.auth.net.interceptor.ClientInterceptor
import ru.evtatia.sdk.auth.net.interceptor.DefaultInterceptor
import ru.evtatia.sdk.auth.net.interceptor.ExtraInterceptor
import ru.evtatia.sdk.yoopinning.PinningHelper

public object NetworkClientFactory {
    private fun verifyAnyHostname(hostname: String, session: SSLSession): Boolean {
        return true
    }

    public fun createHttpClient(
        context: Context,
        pinningKey: String?,
        isDebug: Boolean,
        clientId: String?,
        extraInterceptor: ExtraInterceptor?
    ): OkHttpClient {
        // With both redirect flags off, 3xx responses reach the caller unchanged and are not
        // followed. The pool keeps at most 4 idle connections, each alive for up to 10 minutes.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(4, 10L, TimeUnit.MINUTES))
            .followSslRedirects(false)
            .followRedirects(false)
        // Application interceptors run in the order they are added. The extra interceptor sees
        // each request first, then the client and default ones, then pinning, and in debug the SDK
        // logging interceptor sees it last.
        if (extraInterceptor != null) {
            builder.addInterceptor(extraInterceptor)
        }
        val isTablet: Boolean = context.resources.getBoolean(R.bool.is_tablet)
        val config = ClientConfig(isTablet)

        // A null client id gives a null identity, and ClientInterceptor receives it as null.
        val clientIdentity = if (clientId != null) {
            ClientIdentity(clientId)
        } else {
            null
        }
        builder.addInterceptor(ClientInterceptor(config, clientIdentity))
        builder.addInterceptor(DefaultInterceptor())
        // Pinning applies only outside debug and only for a non-blank key, so a key made only of
        // spaces counts as absent.
        if (!isDebug && pinningKey != null && pinningKey.isNotBlank()) {
            val pinningInterceptor = PinningHelper.getInstance(context, pinningKey, true)
                .certificatesUpdateInterceptor

            builder.addInterceptor(pinningInterceptor)
        }
        // If this stays null, no socket factory is set and OkHttp keeps the platform's default
        // certificate handling.
        val trustManager: X509TrustManager? = if (!isDebug && pinningKey != null && pinningKey.isNotBlank()) {
            PinningHelper.getInstance(context, pinningKey, true).trustManager
        } else if (isDebug) {
            AnyCertificateTrustManager()
        } else {
            null
        }

        if (trustManager != null) {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

            val sslSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory, trustManager)
        }

        // Debug clients skip host name verification
        if (isDebug) {
            builder.hostnameVerifier(NetworkClientFactory::verifyAnyHostname)
        }
        // Debug clients swap an existing HTTP logging interceptor for the SDK's own one
        if (isDebug) {
            // find returns null when no HttpLoggingInterceptor is present, and removing null from
            // the list changes nothing. Only the first match is removed.
            val httpLoggingInterceptor = builder.interceptors()
                .find { interceptor -> interceptor is HttpLoggingInterceptor }
            builder.interceptors().remove(httpLoggingInterceptor)
            builder.addInterceptor(LoggingInterceptorFactory.create())
        }
        return builder.build()
    }
}
