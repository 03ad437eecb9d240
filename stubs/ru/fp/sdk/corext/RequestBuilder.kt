// Stand-in for the device-data SDK's request builder: one upload request per bucket, naming the
// bucket's log ids and event ids, in the order the buckets are given.
package ru.fp.sdk.corext

import org.json.JSONArray
import org.json.JSONObject

object RequestBuilder {
    fun build(buckets: List<Bucket>): List<JSONObject> = buckets.map { b ->
        JSONObject()
            .put(EventJsonKeys.LOG_IDS, JSONArray(b.keys.map { it.logId }))
            .put(EventJsonKeys.EVENT_IDS, JSONArray(b.records.map { it.eventId }))
    }
}
