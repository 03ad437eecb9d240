// Stand-in for the pinning library: one helper per key, trusting what the platform trusts and
// passing requests on unchanged.
package ru.evtatia.sdk.yoopinning

import android.content.Context
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

class PinningHelper private constructor() {
    val certificatesUpdateInterceptor = Interceptor { chain -> chain.proceed(chain.request()) }
    val trustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()

    companion object {
        private val instances = HashMap<String, PinningHelper>()

        @Suppress("UNUSED_PARAMETER")
        @Synchronized
        fun getInstance(context: Context, key: String, enabled: Boolean): PinningHelper =
            instances.getOrPut(key) { PinningHelper() }
    }
}
