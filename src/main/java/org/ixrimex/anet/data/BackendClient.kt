/*
 * Builds a BackendGateway by wrapping a Retrofit proxy of BackendApi, which decodes JSON, in
 * HttpBackendGateway.
 */
package org.ixrimex.anet.data

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

/**
 * Фабрика клиента бэкенда. kotlinx.serialization через Retrofit‑конвертер;
 * ignoreUnknownKeys терпит лишние поля ответов.
 */
object BackendClient {
    private val json = Json { ignoreUnknownKeys = true }

    fun create(baseUrl: String): BackendGateway {
        // Retrofit rejects a baseUrl whose path lacks a trailing slash, so build() throws then.
        val api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(BackendApi::class.java)
        return HttpBackendGateway(api)
    }
}
