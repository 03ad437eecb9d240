/*
 * Robolectric tests for EventUploader.flushEvents. It takes buckets of event records and sends
 * them as batches in a single upload through the fake holder, then schedules that upload's
 * session. It stores the sent records in a DataSource over a temp directory and leaves the unsent
 * buckets in the SyncState flow, or null when nothing is left. The returned Boolean is true when
 * buckets remain for a later flush.
 */
package ru.fp.sdk.corext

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
class EventUploaderTest {
    /**
     * Shared by every flush in a test, so records stored by one flush make the same bucket be
     * rejected by a later one.
     */
    private val source = newDataSource(Files.createTempDirectory("events").toFile())
    private val scheduled = mutableListOf<String>()
    private val config = ConfigHolder()
    /**
     * Replaced on each flush, so assertions only see the uploads of the last flush.
     */
    private lateinit var holder: FakeStorageHolder

    /**
     * Each record gets label "l" plus its id and the tag "t"; the bucket's key list holds its own
     * log id.
     */
    private fun bucket(logId: String, vararg ids: String) =
        EventKey(logId) to Bucket(ids.map { EventRecord(it, label = "l$it", tags = listOf("t")) }, listOf(EventKey(logId)))

    /** Flushes [buckets] with the state holding them; returns the result and the state after. */
    private fun flush(buckets: Map<EventKey, Bucket>): Pair<Boolean, SyncState?> {
        val state = MutableStateFlow<SyncState?>(SyncState(buckets, "label", "meta"))
        val result = runBlocking {
            holder = FakeStorageHolder(this)
            // The scheduler callback records the session id it is given.
            EventUploader(source, holder, { scheduled += it }, config, state).flushEvents(buckets)
        }
        return result to state.value
    }

    /**
     * Reads the event-id array of each request in the single upload, as JSON text.
     */
    private fun sentIds() = holder.uploads.single().first.map { it.getJSONArray(EventJsonKeys.EVENT_IDS).toString() }

    @Test
    fun flushUploadsPreparedBatchesStoresTheirRecordsAndClearsTheState() {
        val (more, state) = flush(mapOf(bucket("a", "1", "2"), bucket("b", "3")))
        assertFalse(more)
        assertNull(state)
        // The upload triple is the request list, the session uuid and the scheduler delay flag.
        val (_, session, delay) = holder.uploads.single()
        assertEquals(listOf("[\"1\",\"2\"]", "[\"3\"]"), sentIds())
        // The scheduled session is the same uuid that was passed to upload.
        assertEquals(listOf(session), scheduled)
        assertTrue(delay)
        assertEquals(EventRecord("3", label = "l3", tags = listOf("t")), source.find("3"))
    }

    @Test
    fun atMostTenBatchesAreSentAndTheRestStaysInTheState() {
        // Twelve buckets with one record each; associate keeps insertion order, so log1 to log10
        // are sent and log11 and log12 are not.
        val buckets = (1..12).associate { bucket("log$it", "e$it") }
        val (more, state) = flush(buckets)
        assertTrue(more)
        assertEquals(10, holder.uploads.single().first.size)
        // The delay flag is false when buckets are left over, and true in the other tests where
        // everything was sent.
        assertFalse(holder.uploads.single().third)
        assertEquals(setOf(EventKey("log11"), EventKey("log12")), state!!.buckets.keys)
        assertEquals("label", state.label)
        // Records of buckets not sent are not stored.
        assertNull(source.find("e11"))
    }

    @Test
    fun bucketsWhoseRecordsAreAlreadyStoredAreRejected() {
        // The first flush stores record 1, so the same bucket sent again is rejected: no upload,
        // and the state is cleared.
        flush(mapOf(bucket("a", "1")))
        val (more, state) = flush(mapOf(bucket("a", "1")))
        assertFalse(more)
        assertNull(state)
        assertTrue(holder.uploads.isEmpty())

        // A rejected bucket counts as handled; only the changed one is sent.
        flush(mapOf(bucket("a", "1"), bucket("b", "2")))
        assertEquals(listOf("[\"2\"]"), sentIds())
        assertTrue(holder.uploads.single().third)
    }

    @Test
    fun aBatchKeepsAtMostTheConfiguredNumberOfRecords() {
        // With the default config a five-record bucket sends only its first three ids.
        flush(mapOf(bucket("a", "1", "2", "3", "4", "5")))
        assertEquals(listOf("[\"1\",\"2\",\"3\"]"), sentIds())
        // With the limit lowered to one, only record 6 is sent and record 7 is neither sent nor
        // stored.
        config.config.value = SdkConfig(maxEventsPerBatch = 1)
        flush(mapOf(bucket("b", "6", "7")))
        assertEquals(listOf("[\"6\"]"), sentIds())
        assertNull(source.find("7"))
    }
}
