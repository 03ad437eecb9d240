// Stand-ins for the device-data SDK's event model: keys, buckets of records, stored entries, the
// sync state and the requests that name a record by its key.
package ru.fp.sdk.corext

data class EventKey(val logId: String, val index: Int = 0)

data class Bucket(
    val records: List<EventRecord>,
    val keys: List<EventKey> = emptyList(),
    val isUrgent: Boolean = false,
)

data class TransactionParams(
    val amount: String? = null,
    val currency: String? = null,
    val paymentMethods: String? = null,
    val customerId: String? = null,
    val orderId: String? = null,
    val description: String? = null,
    val paymentMethod: String? = null,
    val clientPan: String? = null,
    val envelope: String? = null,
)

data class EventRecord(
    val eventId: String,
    val clientEventId: String? = null,
    val label: String = "",
    val timestampMillis: Long = 0,
    val value: Double? = null,
    val rating: Int? = null,
    val panelValues: String? = null,
    val msgDeviceStatus: String? = null,
    val transactionParams: TransactionParams? = null,
    val tags: List<String> = emptyList(),
    val paysdkSpVersion: Int = 0,
    val customContent: String? = null,
    val callbackUrl: String? = null,
    val errorUrl: String? = null,
    val successRedirectUrl: String? = null,
    val failureRedirectUrl: String? = null,
) {
    /** A record is stored and looked up under its event id. */
    val key: String get() = eventId
}

data class EventStoreEntry(val key: String, val tag: String, val value: String)

data class SyncState(val buckets: Map<EventKey, Bucket>, val label: String? = null, val meta: String? = null)

data class SyncRequest(val key: String)

data class LoadRequest(val key: String)
