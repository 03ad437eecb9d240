/*
 * Moves pending event buckets into an upload and into local encrypted storage, one flush at a
 * time. flushEvents runs each bucket through prepareBatch, which drops records equal to ones
 * already stored and caps how many records a bucket keeps. flushEvents then hands up to ten
 * prepared batches to uploadSession. uploadSession logs the joined request payloads, launches a
 * background upload on the store's scope and registers the session id with the scheduler. After
 * the upload is handed off, flushEvents encrypts the sent records into the database and rewrites
 * the shared state flow so it holds only the buckets whose log ids were not reached.
 */
package ru.fp.sdk.corext

import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The state flow is shared with the caller: flushEvents sets it to null when nothing is left, and
 * otherwise replaces only the buckets field of a non-null value.
 */
internal class EventUploader(
    private val source: DataSource,
    private val store: StorageHolder,
    private val scheduler: SessionScheduler,
    private val configHolder: ConfigHolder,
    private val state: MutableStateFlow<SyncState?>,
) {
    /**
     * Returns true only when the state still holds unreached buckets afterward, which tells the
     * caller another flush is needed. It returns false for empty input, when no bucket yields a
     * batch, or when every bucket was reached.
     */
    suspend fun flushEvents(buckets: Map<EventKey, Bucket>): Boolean {
        if (buckets.isEmpty()) {
            state.value = null
            return false
        }

        // LinkedHashMap keeps the input iteration order, and that order later decides the order of
        // the request payloads.
        val batches = LinkedHashMap<EventKey, Bucket>()
        // Buckets for which prepareBatch returned null, either because they had no records or
        // because every record matched what is stored.
        val rejectedKeys = mutableListOf<EventKey>()
        for ((k, b) in buckets) {
            val prepared = prepareBatch(b)
            if (prepared != null) {
                batches[k] = prepared
            } else {
                rejectedKeys += k
            }
            // At most 10 batches are sent at once
            if (batches.size >= 10) {
                // Rejected buckets do not count toward the ten. Buckets after the break are
                // neither sent nor rejected, so they stay in the state for the next call.
                break
            }
        }
        // The loop only breaks after ten batches, so an empty map here means every bucket was
        // reached and rejected, and none remain to retry.
        if (batches.isEmpty()) {
            state.value = null
            return false
        }

        // Log ids of every bucket the loop reached, whether it was sent or rejected.
        val logIdsSnapshot = buildSet {
            rejectedKeys.forEach { add(it.logId) }
            batches.keys.forEach { add(it.logId) }
        }
        // True when some input buckets were neither sent nor rejected
        val leftoverAll = buckets.isNotEmpty() && (logIdsSnapshot.isEmpty() ||
                buckets.keys.any { it.logId !in logIdsSnapshot })
        // A delay is requested only when every input log id was reached. Example: twelve buckets
        // with distinct log ids that all prepare successfully stop at ten, so two log ids are
        // missing from the set, leftoverAll is true and schedulerDelay is false.
        val schedulerDelay = !leftoverAll
        uploadSession(batches, schedulerDelay = schedulerDelay)

        val validLogIds = buildSet {
            rejectedKeys.forEach { add(it.logId) }
            batches.keys.forEach { add(it.logId) }
        }
        // Keeps only buckets whose log id was not reached, so a bucket sharing a log id with a
        // reached one is dropped too. In the twelve-bucket example, the last two buckets remain.
        val retainedAll: Map<EventKey, Bucket> = if (buckets.isEmpty()) {
            emptyMap()
        } else if (validLogIds.isEmpty()) {
            buckets
        } else {
            buckets.filterKeys { it.logId !in validLogIds }
        }

        // Collect the records of the sent batches and persist them
        val combined = ArrayList<EventRecord>()
        // Only records of sent batches are stored; rejected buckets write nothing.
        batches.values.forEach { b -> combined.addAll(b.records) }

        val database = source.database
        val encryptor = source.encryptor
        // Each record becomes a JSON object that leaves out null optional fields and empty tags.
        // It is then wrapped in an entry made of the hashed event id, the encrypted event id and
        // the encrypted JSON.
        val ops = combined.map { rec ->
            val jo = org.json.JSONObject()
            jo.put(EventJsonKeys.EVENT_ID, rec.eventId)
            rec.clientEventId?.let { jo.put(EventJsonKeys.CLIENT_EVENT_ID, it) }
            jo.put(EventJsonKeys.LABEL, rec.label)
            jo.put(EventJsonKeys.TIMESTAMP, rec.timestampMillis)
            rec.value?.let { jo.put(EventJsonKeys.VALUE, it) }
            rec.rating?.let { jo.put(EventJsonKeys.RATING, it) }
            rec.panelValues?.let { jo.put(EventJsonKeys.PANEL_VALUES, it) }
            rec.msgDeviceStatus?.let { jo.put(EventJsonKeys.MSG_DEVICE_STATUS, it) }
            // Transaction parameters are nested as a JSON string rather than an object, and only
            // when at least one of them is non-null.
            rec.transactionParams?.let { p ->
                val jt = org.json.JSONObject()
                p.amount?.let { jt.put(EventJsonKeys.AMOUNT, it) }
                p.currency?.let { jt.put(EventJsonKeys.CURRENCY, it) }
                p.paymentMethods?.let { jt.put(EventJsonKeys.PAYMENT_METHODS, it) }
                p.customerId?.let { jt.put(EventJsonKeys.CUSTOMER_ID, it) }
                p.orderId?.let { jt.put(EventJsonKeys.ORDER_ID, it) }
                p.description?.let { jt.put(EventJsonKeys.DESCRIPTION, it) }
                p.paymentMethod?.let { jt.put(EventJsonKeys.PAYMENT_METHOD, it) }
                p.clientPan?.let { jt.put(EventJsonKeys.CLIENT_PAN, it) }
                p.envelope?.let { jt.put(EventJsonKeys.ENVELOPE, it) }
                if (jt.length() > 0) {
                    jo.put(EventJsonKeys.TRANSACTION_PARAMS, jt.toString())
                }
            }
            if (rec.tags.isNotEmpty()) {
                val arr = org.json.JSONArray()
                rec.tags.forEach { arr.put(it) }
                jo.put(EventJsonKeys.TAGS, arr)
            }
            jo.put(EventJsonKeys.PAYSDK_SP_VERSION, rec.paysdkSpVersion)
            rec.customContent?.let { jo.put(EventJsonKeys.CUSTOM_CONTENT, it) }
            jo.put(EventJsonKeys.CALLBACK_URL, rec.callbackUrl)
            jo.put(EventJsonKeys.ERROR_URL, rec.errorUrl)
            jo.put(EventJsonKeys.SUCCESS_REDIRECT_URL, rec.successRedirectUrl)
            jo.put(EventJsonKeys.FAILURE_REDIRECT_URL, rec.failureRedirectUrl)

            val contentJson = jo.toString()
            // The entry key is the hash of the event id, while the event id itself is also kept in
            // encrypted form next to the encrypted content.
            val keyEnc = encryptor.hash(rec.eventId)
            val tagEnc = encryptor.encrypt(rec.eventId)
            val valEnc = encryptor.encrypt(contentJson)
            EventStoreEntry(keyEnc, tagEnc, valEnc)
        }

        // The database write runs on the IO dispatcher, after uploadSession has returned, so the
        // upload has already been handed to the store's scope when the records are persisted.
        withContext(Dispatchers.IO) { database.insertAll(ops) }

        if (retainedAll.isEmpty()) {
            state.value = null
        } else {
            // If the current state is null, update keeps it null and the leftover buckets are not
            // recorded.
            state.update { current -> current?.copy(buckets = retainedAll) }
        }
        // Reads the flow back instead of using retainedAll, so the result reflects the value
        // actually held after the update.
        return state.value?.buckets?.isNotEmpty() == true
    }

    /**
     * Builds one session for the given buckets. A single random session id goes to both the upload
     * job and the scheduler, and schedulerDelay is passed to store.upload unchanged.
     */
    suspend fun uploadSession(
        buckets: Map<EventKey, Bucket>,
        schedulerDelay: Boolean,
    ) {
        // Early exit for empty collections
        if (buckets.isEmpty()) {
            return
        }

        // Whether any bucket is flagged as urgent
        val hasUrgent = buckets.values.any { b -> b.isUrgent }

        // Generate session metadata
        val sessionUuid = UUID.randomUUID().toString()
        // Payloads follow the map's iteration order, which flushEvents preserves from its own
        // input.
        val orderedBuckets = buckets.values.toList()
        val eventPayloads = RequestBuilder.build(orderedBuckets)

        // Each decode loop below rebuilds a string from a byte table. decodeStep receives the byte
        // at the current index and the output list and returns the next index. For the first
        // passes, a gap from the step list is also added. The loop runs until the index reaches
        // the table length. This loop produces the separator placed between payloads.
        val sepBytes = byteArrayOf(10, -77, -24, -82, -55)
        val sepSteps = listOf(4)
        val sepOut = ArrayList<Byte>()
        var sepIndex = 0
        var sepStep = 0
        while (sepIndex < 5) {
            sepIndex = decodeStep(sepBytes[sepIndex], sepOut, sepIndex, 1)
            if (sepStep < sepSteps.size) {
                sepIndex += sepSteps[sepStep]
                sepStep++
            }
        }
        val joinedPayloads = eventPayloads.joinToString(String(sepOut.toByteArray(), Charsets.UTF_8)) {
            it.toString()
        }

        val tagBytes = byteArrayOf(
            80, -26, 118, 121, 97, -112, 101, 99, -50, 67, -61, 2, 107, -3, -48, 97, 113, -101, -57, 103, -80,
            61, 101, -96, 87, -128, 115, 73, 34, -39, 67, 20, -83, -37, 38, 111, -58, 61, 91, 110, -38, -85, 116,
            64, -58, -96, 8, 114, 22, -13, 97, -20, -84, 99, 112, 35, 116, 97, 2,
        )
        val tagSteps = listOf(3, 2, 4, 2, 3, 2, 3, 3, 4, 3, 2, 4, 2, 2, 2, 2)
        val tagOut = ArrayList<Byte>()
        var tagStep = 0
        var tagIndex = 0
        // Same loop over a 59-byte table; its result is the first argument passed to SdkLog.log.
        while (tagIndex < 59) {
            tagIndex = decodeStep(tagBytes[tagIndex], tagOut, tagIndex, 1)
            if (tagStep < tagSteps.size) {
                tagIndex += tagSteps[tagStep]
                tagStep++
            }
        }
        val logTag = String(tagOut.toByteArray(), Charsets.UTF_8)

        // Same loop again, producing the text placed in front of the joined payloads in the logged
        // message.
        val prefixBytes = byteArrayOf(
            83, 14, 17, 49, -5, 101, -50, -117, 26, 44, 110, 26, 0, 100, 50, 2, 105, -118, -11, -63, -48, 110,
            -10, -41, -43, -3, 103, -95, -126, 4, 32, 4, -10, 112, -3, -88, -55, 97, 111, 46, 99, -115, 13, -18, -5,
            107, -36, 22, 97, -10, -94, 103, -73, 46, 51, 101, 22, 67, 115, -107, -78, 114, 112, 58, 88, 57, 102,
            10, 9, -116, 68, 1,
        )
        val prefixSteps = listOf(4, 4, 2, 2, 4, 4, 3, 2, 3, 2, 4, 2, 2, 3, 2, 4, 3, 4)
        val prefixOut = ArrayList<Byte>()
        var prefixIndex = 0
        var prefixStep = 0
        while (prefixIndex < 72) {
            prefixIndex = decodeStep(prefixBytes[prefixIndex], prefixOut, prefixIndex, 1)
            if (prefixStep < prefixSteps.size) {
                prefixIndex += prefixSteps[prefixStep]
                prefixStep++
            }
        }

        // Only the log call uses this string; the upload job receives the payload objects, not
        // this text.
        val sessionPayload = buildString {
            append(String(prefixOut.toByteArray(), Charsets.UTF_8))
            append(joinedPayloads)
        }

        // Log the session's requests
        SdkLog.log(logTag, sessionPayload)

        // Enqueue background job
        val requests = eventPayloads.toList()
        // hasUrgent, which is true when any bucket is urgent, is passed to launchJob. requests is
        // a separate list taken from eventPayloads before the job is launched.
        store.scope.launchJob(hasUrgent) {
            store.upload(requests, sessionUuid, schedulerDelay)
        }

        // The session id is registered once the job is handed to launchJob; nothing here waits for
        // the upload to finish.
        scheduler.schedule(sessionUuid)
    }

    /**
     * Returns a copy of the bucket holding only changed records, capped at the configured maximum,
     * or null when nothing needs sending.
     */
    suspend fun prepareBatch(b: Bucket): Bucket? {
        val eventIds = b.records.map { it.eventId }
        if (eventIds.isEmpty()) return null
        // Looks up the stored versions of these event ids, using the same database and encryptor
        // that flushEvents later writes with.
        val currentEvents = EventReader.read(source.database, source.encryptor, eventIds)
        val currentById = currentEvents.associateBy { it.eventId }

        // Keep only records that differ from what is already stored
        val actualRecords = b.records.filter { record ->
            val current = currentById[record.eventId]
            // A record with no stored counterpart compares unequal to null and is kept, so new
            // events pass. Records equal to their stored version are dropped.
            current != record
        }
        if (actualRecords.isEmpty()) return null

        // With no configured limit, the cap is three records per bucket.
        val maxEvents = configHolder.config.value.maxEventsPerBatch ?: 3
        // Example: five changed records with a limit of three log a warning and keep the first
        // three. The other two are not in the returned bucket.
        val limitedRecords = if (actualRecords.size > maxEvents) {
            val headBytes = byteArrayOf(
                76, -67, 31, 105, -93, 16, 109, 95, 53, -84, 105, 37, 39, -47, -50, 116, -37, 63, 75, 45, 105,
                -74, -4, 110, -116, 125, -39, 103, 38, 19, 32, 1, 16, 25, 112, -69, -41, 97, 68, 109, 99, 3, 32,
                -19, 107, 46, 100, 97, -40, 78, -116, 103, 61, 95, -95, -79, 101, 6, -24, 12, 115, -65, 62, 32, 59,
                24, -121, -11, 102, 41, 37, 44, -112, 111, -77, -49, -86, 114, 61, 9, -89, 32, 99, 120, 106, 99,
                -72, -29, 79, -9, 101, 26, 75, 114, 66, -44, 116, 115, 38, -84, 105, -80, 86, 117, 0, 102, 105,
                -115, 105, -125, -77, 101, 7, 99, 47, 27, 97, -36, -120, -105, -122, 116, -121, -65, 51, 101, 87,
                42, -78, 32, 69, 50, 120, 102, -117, -80, 49, 114, 4, -50, 120, 111, -106, 29, 109, -57, -92, -91,
                -36,
            )
            val headSteps = listOf(
                2, 2, 3, 4, 4, 2, 3, 2, 3, 2, 2, 3, 2, 3, 4, 3, 2, 4, 4, 3, 3, 3, 4, 2, 2, 3, 4, 2, 4, 2, 4, 3, 3,
                3, 3, 3, 2, 4,
            )
            val headOut = ArrayList<Byte>()
            var headStep = 0
            var headIndex = 0
            // Decoded the same way as in uploadSession but through decodeNext. The pieces are
            // joined with the record count and the limit to form the warning message.
            while (headIndex < 149) {
                headIndex = decodeNext(headBytes[headIndex], headOut, headIndex, 1)
                if (headStep < headSteps.size) {
                    headIndex += headSteps[headStep]
                    headStep++
                }
            }
            val headText = String(headOut.toByteArray(), Charsets.UTF_8)

            val midBytes = byteArrayOf(116, 34, -36, -3, -68, 111, 53, 72, -18)
            val midSteps = listOf(4, 3)
            val midOut = ArrayList<Byte>()
            var midStep = 0
            var midIndex = 0
            while (midIndex < 9) {
                midIndex = decodeNext(midBytes[midIndex], midOut, midIndex, 1)
                if (midStep < midSteps.size) {
                    midIndex += midSteps[midStep]
                    midStep++
                }
            }
            val midText = String(midOut.toByteArray(), Charsets.UTF_8)

            val tailBytes = byteArrayOf(
                112, -68, 25, 61, 103, 97, -89, -90, -96, 99, -13, -86, 107, -119, 56, 9, -77, 97, -15, 62,
                74, 54, 103, 93, -5, 96, 101, 62, 14, 115, -108, -77, -41, 88, 46, -107, 89, 123,
            )
            val tailSteps = listOf(4, 3, 2, 4, 4, 3, 2, 4, 3)
            val tailOut = ArrayList<Byte>()
            var tailIndex = 0
            var tailStep = 0
            while (tailIndex < 38) {
                tailIndex = decodeNext(tailBytes[tailIndex], tailOut, tailIndex, 1)
                if (tailStep < tailSteps.size) {
                    tailIndex += tailSteps[tailStep]
                    tailStep++
                }
            }
            val tailText = String(tailOut.toByteArray(), Charsets.UTF_8)

            val keyLabelBytes = byteArrayOf(
                67, 60, -1, -105, -45, 101, 73, -106, -36, -106, 114, -112, -80, 9, 116, 92, 106, 12, -104,
                105, 102, 22, 70, 51, 102, 84, -116, -59, 105, -26, 60, 99, 59, -96, 97, -126, 70, 77, -75, 116,
                -122, -45, -120, 14, 101, 123, 17, 98, 58, 40, -1, -56, 31, 32, -59, -108,
            )
            val keyLabelSteps = listOf(4, 4, 3, 4, 4, 3, 2, 2, 4, 4, 3, 4, 2)
            val keyLabelOut = ArrayList<Byte>()
            var keyLabelIndex = 0
            var keyLabelStep = 0
            while (keyLabelIndex < 56) {
                keyLabelIndex = decodeNext(keyLabelBytes[keyLabelIndex], keyLabelOut, keyLabelIndex, 1)
                if (keyLabelStep < keyLabelSteps.size) {
                    keyLabelIndex += keyLabelSteps[keyLabelStep]
                    keyLabelStep++
                }
            }
            val keyLabelText = String(keyLabelOut.toByteArray(), Charsets.UTF_8)
            // Only the first key's log id goes into the message; an empty key set adds an empty
            // string.
            val firstLogId = b.keys.firstOrNull()?.logId

            val formattedMessage = buildString {
                append(headText, actualRecords.size, midText, maxEvents, tailText)
                append('\n')
                append(keyLabelText, firstLogId ?: "")
            }

            val warnTagBytes = byteArrayOf(
                87, 37, -100, 96, -52, 111, 103, -67, -69, 114, -15, 7, 107, 25, -57, -44, 105, 117, 97, -115,
                -81, 110, -118, 19, 103, -81, 73, 115, 8, 81, 115, 68, -105, -11, 117, 86, 115, 29, 101, 101, -113,
                -7, 117, -119, 8, -46, -102, 101, -36, 114, 111, 72, 115, 28, 53, 67, 97, 101, 20, 99, 110, -11, 84,
                26, 100, -40, 100, 108, 52, -74, -49, -71, 101, 105, 105, 65, -100, 114, -102, 43, -20, -89,
            )
            val warnTagSteps = listOf(4, 3, 2, 3, 4, 2, 4, 4, 3, 3, 4, 3, 4, 3, 3, 2, 4, 4, 4)
            val warnTagOut = ArrayList<Byte>()
            var warnTagIndex = 0
            var warnTagStep = 0
            while (warnTagIndex < 82) {
                warnTagIndex = decodeNext(warnTagBytes[warnTagIndex], warnTagOut, warnTagIndex, 1)
                if (warnTagStep < warnTagSteps.size) {
                    warnTagIndex += warnTagSteps[warnTagStep]
                    warnTagStep++
                }
            }
            // The warning is logged once for each capped bucket, before its records are cut.
            SdkLog.warn(String(warnTagOut.toByteArray(), Charsets.UTF_8), formattedMessage)
            actualRecords.take(maxEvents)
        } else {
            actualRecords
        }

        // copy keeps every other bucket field, so only the record list changes.
        return b.copy(records = limitedRecords)
    }
}
