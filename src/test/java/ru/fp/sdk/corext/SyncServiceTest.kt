/*
 * Robolectric tests for SyncService.sync on a single key. When the fetch lambda returns null and
 * the key is in the state, the key's records are removed from every bucket, a load is scheduled
 * and loading is cleared. When the key is not in the state, its file is also deleted if the data
 * source knows the id. When the fetch returns a value, sync only clears loading. The source, the
 * loading flow and the state are shared across the syncs within a test.
 */
package ru.fp.sdk.corext

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncServiceTest {
    private val dir = Files.createTempDirectory("sync").toFile()
    private val source = newDataSource(dir)
    private val loading = MutableStateFlow<Any?>(true)
    private val a = EventRecord("a")
    private val b = EventRecord("b")
    /**
     * Bucket 1 holds a and b and bucket 2 holds only a, so removing a empties bucket 2.
     */
    private val state = MutableStateFlow<SyncState?>(
        SyncState(mapOf(EventKey("1") to Bucket(listOf(a, b)), EventKey("2") to Bucket(listOf(a))), "label", "meta"),
    )
    private lateinit var holder: FakeStorageHolder

    private fun sync(key: String, fetched: Any? = null) = runBlocking {
        holder = FakeStorageHolder(this)
        // The fetch lambda ignores its arguments and returns fetched, which is null unless the
        // test passes a value.
        SyncService(source, { _, _ -> fetched }, holder, loading, state).sync(SyncRequest(key))
    }

    /**
     * Writes the key's file and inserts a matching encrypted database entry under the hashed id,
     * so the source knows the id.
     */
    private fun stored(id: String) = File(dir, "$id.dat").apply {
        writeText("data")
        source.database.insertAll(listOf(EventStoreEntry(source.encryptor.hash(id), "", source.encryptor.encrypt("""{"event_id":"$id","label":"","timestamp":0,"paysdk_sp_version":0}"""))))
    }

    @Test
    fun syncDropsTheKeysRecordsFromTheStateAndSchedulesItsLoad() {
        val file = stored("a")
        sync("a")
        // a is gone from both buckets, and bucket 2, now empty, is dropped from the map.
        assertEquals(SyncState(mapOf(EventKey("1") to Bucket(listOf(b))), "label", "meta"), state.value)
        assertEquals(listOf(LoadRequest("a")), holder.loads)
        assertNull(loading.value)
        // The key was in the state, so its file is kept.
        assertTrue(file.exists())
    }

    @Test
    fun aKeyMissingFromTheStateIsDeletedFromStorageWhenTheSourceHasIt() {
        val file = stored("c")
        // c is not in the state but the source has it, so its file is deleted and a load is still
        // requested.
        sync("c")
        assertFalse(file.exists())
        assertEquals(listOf(LoadRequest("c")), holder.loads)

        // d has a file but no database entry, so the source does not know it and the file stays.
        val kept = File(dir, "d.dat").apply { writeText("data") }
        // Loading is set again so the next assertion shows that this sync cleared it.
        loading.value = true
        sync("d")
        assertTrue(kept.exists())
        assertNull(loading.value)
    }

    @Test
    fun anAlreadyFetchedKeyOnlyClearsLoading() {
        val before = state.value
        sync("a", fetched = "cached")
        assertEquals(before, state.value)
        assertTrue(holder.loads.isEmpty())
        assertNull(loading.value)
    }
}
