// Stand-ins for the device-data SDK's holders and stores that its services are given: storage and
// upload, scheduling, config and token, fetcher, settings, feature flags and the sending switch.
package ru.fp.sdk.corext

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

interface StorageHolder {
    val scope: CoroutineHost
    val coordinator: Coordinator
    suspend fun upload(requests: List<JSONObject>, sessionUuid: String, schedulerDelay: Boolean)
    suspend fun load(request: LoadRequest)
    suspend fun persistString(value: String)
}

fun interface SessionScheduler {
    fun schedule(sessionUuid: String)
}

data class SdkConfig(val maxEventsPerBatch: Int? = null)

data class TokenReady(val token: String)

class ConfigHolder(config: SdkConfig = SdkConfig()) {
    val config = MutableStateFlow(config)
    val tokenState = MutableStateFlow<TokenReady?>(null)
}

fun interface Fetcher {
    /** A non-null result means the key is already available. */
    suspend fun fetch(key: String, peek: Boolean): Any?
}

fun interface SettingsStore {
    suspend fun reset()
}

interface PrefsStore

data class FlagState(val isLoaded: Boolean = false, val enabled: Boolean = false)

class FlagHolder {
    val flagState = MutableStateFlow(FlagState())
}

fun interface LogSink {
    fun setEnabled(enabled: Boolean)
}

object BlobStore {
    suspend fun write(value: String, file: File) = withContext(Dispatchers.IO) { file.writeText(value) }
}
