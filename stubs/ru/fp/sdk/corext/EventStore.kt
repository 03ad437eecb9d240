// Stand-ins for the device-data SDK's event storage: an in-memory table of encrypted entries, the
// encryptor that hashes and encrypts them, the reader that turns entries back into records, and the
// data source that holds these with the file storage where a record's data lives.
package ru.fp.sdk.corext

import java.io.File
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import org.json.JSONObject

class EventDatabase {
    private val rows = ConcurrentHashMap<String, EventStoreEntry>()

    fun insertAll(entries: List<EventStoreEntry>) = entries.forEach { rows[it.key] = it }

    operator fun get(key: String): EventStoreEntry? = rows[key]
}

class Encryptor(private val key: SecretKey = KeyGenerator.getInstance("AES").generateKey()) {
    fun hash(value: String): String =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(value.toByteArray()))

    fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(AES_GCM).apply { init(Cipher.ENCRYPT_MODE, key) }
        return Base64.getEncoder().encodeToString(cipher.iv + cipher.doFinal(value.toByteArray()))
    }

    fun decrypt(value: String): String {
        val bytes = Base64.getDecoder().decode(value)
        val cipher = Cipher.getInstance(AES_GCM)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    private companion object {
        const val AES_GCM = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}

/** Reads the stored copies of the given events; events never stored are left out. */
object EventReader {
    fun read(database: EventDatabase, encryptor: Encryptor, eventIds: List<String>): List<EventRecord> =
        eventIds.mapNotNull { database[encryptor.hash(it)] }.map { toRecord(JSONObject(encryptor.decrypt(it.value))) }

    private fun JSONObject.text(name: String): String? = if (has(name)) getString(name) else null

    private fun toRecord(jo: JSONObject) = with(EventJsonKeys) {
        EventRecord(
            eventId = jo.getString(EVENT_ID),
            clientEventId = jo.text(CLIENT_EVENT_ID),
            label = jo.getString(LABEL),
            timestampMillis = jo.getLong(TIMESTAMP),
            value = if (jo.has(VALUE)) jo.getDouble(VALUE) else null,
            rating = if (jo.has(RATING)) jo.getInt(RATING) else null,
            panelValues = jo.text(PANEL_VALUES),
            msgDeviceStatus = jo.text(MSG_DEVICE_STATUS),
            transactionParams = jo.text(TRANSACTION_PARAMS)?.let(::JSONObject)?.let { jt ->
                TransactionParams(
                    jt.text(AMOUNT), jt.text(CURRENCY), jt.text(PAYMENT_METHODS), jt.text(CUSTOMER_ID),
                    jt.text(ORDER_ID), jt.text(DESCRIPTION), jt.text(PAYMENT_METHOD), jt.text(CLIENT_PAN),
                    jt.text(ENVELOPE),
                )
            },
            tags = jo.optJSONArray(TAGS)?.let { a -> List(a.length()) { a.getString(it) } }.orEmpty(),
            paysdkSpVersion = jo.getInt(PAYSDK_SP_VERSION),
            customContent = jo.text(CUSTOM_CONTENT),
            callbackUrl = jo.text(CALLBACK_URL),
            errorUrl = jo.text(ERROR_URL),
            successRedirectUrl = jo.text(SUCCESS_REDIRECT_URL),
            failureRedirectUrl = jo.text(FAILURE_REDIRECT_URL),
        )
    }
}

fun interface KeyMapper {
    fun mapKey(key: String): String
}

class FileStorage(private val dir: File) {
    fun delete(path: String) = File(dir, path).delete()
}

class DataSource(
    val database: EventDatabase,
    val encryptor: Encryptor,
    val storage: FileStorage,
    val keyMapper: KeyMapper,
) {
    /** The stored record with this key, or null. */
    fun find(key: String): EventRecord? = EventReader.read(database, encryptor, listOf(key)).firstOrNull()
}
