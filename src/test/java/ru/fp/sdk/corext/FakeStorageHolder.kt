/*
 * A StorageHolder fake that records uploads, load requests and persisted strings in public lists
 * for the tests to read. Its coordinator's dispatch does nothing. newDataSource builds a
 * DataSource over a directory and names each stored file by its id plus ".dat".
 */
package ru.fp.sdk.corext

import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/** Records what the services hand to their storage holder; its coordinator runs on [scope]. */
class FakeStorageHolder(scope: CoroutineScope) : StorageHolder {
    /**
     * One entry per upload call: the request list, the session uuid and the scheduler delay flag.
     */
    val uploads = mutableListOf<Triple<List<JSONObject>, String, Boolean>>()
    val loads = mutableListOf<LoadRequest>()
    val persisted = mutableListOf<String>()
    override val scope = CoroutineHostImpl(scope)
    override val coordinator = object : Coordinator(scope) {
        override suspend fun dispatch(inverted: Boolean, retry: Boolean, waitFirst: Boolean, notifyFirst: Boolean) = Unit
    }
    override suspend fun upload(requests: List<JSONObject>, sessionUuid: String, schedulerDelay: Boolean) {
        uploads += Triple(requests, sessionUuid, schedulerDelay)
    }
    override suspend fun load(request: LoadRequest) { loads += request }
    override suspend fun persistString(value: String) { persisted += value }
}

/**
 * The file-name lambda maps id "a" to "a.dat", the name SyncServiceTest writes and checks.
 */
fun newDataSource(dir: File) = DataSource(EventDatabase(), Encryptor(), FileStorage(dir)) { "$it.dat" }
