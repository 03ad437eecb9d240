/*
 * Handles a sync request for one key in stages, stopping at the first stage that applies. If the
 * fetcher already returns something for the key, it only logs a message assembled by decode and
 * stops. Otherwise it first schedules a load through the holder's coordinator. Then it either
 * strips the key's records from the shared state or, when no bucket holds them, deletes the key's
 * stored data found through the source. Each return path clears loading just before leaving, so
 * observers of that flow can see when the request ends.
 */
package ru.fp.sdk.corext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Обработка [SyncRequest] по его [SyncRequest.key].
 *
 * @param source Источник записей, хранилище и преобразование ключей
 * @param fetcher Загрузчик по ключу
 * @param holder Владелец [Coordinator], через который ставится загрузка
 * @param loading Обнуляется по завершении [sync]
 * @param state Состояние с [SyncState.buckets]
 */
class SyncService(
    private val source: DataSource,
    private val fetcher: Fetcher,
    private val holder: StorageHolder,
    private val loading: MutableStateFlow<Any?>,
    private val state: MutableStateFlow<SyncState?>,
) {
    /**
     * Если ключ уже доступен через [fetcher], только пишет в лог.
     * Иначе ставит загрузку в [Coordinator], убирает записи с этим ключом из [state]
     * и, если их там не было, обрабатывает найденную в [source] запись в хранилище.
     * В любом случае по завершении обнуляет [loading].
     */
    suspend fun sync(syncRequest: SyncRequest) {
        // Any non-null result counts as already available, and the rest of the method, including
        // scheduling, is skipped.
        fetcher.fetch(syncRequest.key, true)?.let {
            // The message is built from three decoded parts, with the raw request key inserted
            // between the second and third.
            DebugLog.debug(
                decode(
                    byteArrayOf(
                        80, 10, -100, 80, 97, -119, 2, 99, -82, -84, 10, -127, 107, -69, 64, -91, -11, 97, -105,
                        58, -6, 103, -97, -116, -124, 101, 5, 81, -51, 85, 119, -15, 112, -40, 110, -56, -33, 36, 105,
                        -103, -106, 110, 70, 45, -2, 115, 90, -29, 3, -57, 116, 110, -68, 120, 97, -114, -48, 37, 108,
                        13, 20, 108, -77, 36, 69, 126, 7, 106, -111, 118, -42, 24, 101, 117, -49, -97, 93, 110, 118,
                        -126, 116, 13, -4, -116, -27, 72, -31, -78, 20, 97, -78, 67, -30, 75, 110, 116, 48, 11, 100, 1,
                        -47, -115, 18, 108, -115, -62, -55, 6, 101, 17, 30, 125, -46, 114, -64, 111,
                    ),
                    listOf(
                        3, 2, 4, 4, 3, 3, 3, 4, 3, 2, 3, 4, 3, 3, 2, 2, 4, 2, 4, 2, 4, 3, 4, 3, 4, 4, 4, 2,
                    ),
                    116,
                ),
                decode(
                    byteArrayOf(
                        82, -52, -104, -78, -110, 101, -74, 10, -27, 99, -84, -1, 101, 3, 31, 49, 82, 105, -85,
                        -107, 81, 0, 118, -56, 23, -26, -19, 101, -101, -111, -81, 100, 25, -44, 32, -53, 39, 117, 55,
                        -18, 113, -69, 110, 125, 127, 105, 119, -37, 43, 42, 110, 89, 55, 115, -109, -117, -23, 116, 77,
                        54, 97, -54, 33, 103, 108, -56, 119, 60, -89, 108, 69, -72, 32, 4, -62, -39, 101, -63, -123, 49,
                        4, 118, -69, -104, -8, 101, 1, 118, -115, 110, -83, 27, 116, 4, -88, 32, 127, 32, 102, -95, 112,
                        111, -99, -20, 114, -81, -128, 25, 31, 32, 112, 97, 99, 107, 97, 103, 101, 32,
                    ),
                    listOf(
                        4, 3, 2, 4, 4, 4, 3, 2, 2, 4, 2, 4, 2, 3, 2, 3, 4, 2, 3, 4, 3, 3, 2, 2, 2, 2, 2, 4,
                    ),
                    118,
                ) + syncRequest.key + decode(
                    byteArrayOf(
                        44, -121, -103, 32, -52, -68, -113, 98, -105, 105, 97, 117, -35, 75, -45, 70, 116, -78,
                        -72, -112, 32, 119, 39, 122, 112, -99, -94, 38, 76, 97, 114, 89, -35, 99, 41, 117, 95, 10, 107,
                        34, 72, -121, 97, -51, 13, -119, 103, -104, 48, -119, -58, 101, 77, -28, 32, 119, -15, 105, 119,
                        29, -52, 115, -88, -125, 57, -125, 32, 9, -43, -33, 110, 99, 30, 82, -88, 111, 14, -122, -61,
                        116, 113, -61, -89, 32, 39, -42, 117, -11, -51, 110, 110, -28, -24, -92, 105, 105, 12, 14, 115,
                        15, -89, 116, 117, -121, 97, -95, -124, 55, -80, 108, -14, 116, 93, 108, 62, -39, 101, -41, 85,
                        46, 88, 100, -1, 112,
                    ),
                    listOf(
                        2, 3, 3, 4, 3, 3, 4, 3, 4, 3, 3, 4, 2, 2, 3, 4, 3, 4, 3, 3, 2, 3, 4, 2, 2, 2, 4, 3, 2, 4, 2,
                    ),
                    124,
                ),
            )
            loading.value = null
            return
        }

        val request = LoadRequest(syncRequest.key)
        // Scheduling happens before the state is inspected, so a load is queued on both the
        // state-cleanup path and the storage-deletion path.
        holder.coordinator.schedule(true, action = { holder.load(request) })

        // Works on a copy of the buckets. Only the first bucket holding a record with the key is
        // needed to take this branch, but the rebuild below filters every bucket.
        state.value?.buckets?.toMutableMap()?.let { map ->
            map.values.find { bucket ->
                bucket.records.any { it.key == syncRequest.key }
            }?.run {
                // If the state is null when the update runs, it stays null.
                state.update { st ->
                    st?.let {
                        // Buckets left empty by the filter are dropped entirely, so buckets {a:
                        // [k, x], b: [k]} with key k become {a: [x]}. Label and meta are carried
                        // over unchanged.
                        SyncState(
                            map.mapNotNull { (key, value) ->
                                value.copy(
                                    records = value.records.filter {
                                        // Удаляем записи с запрошенным ключом
                                        it.key != syncRequest.key
                                    }.ifEmpty { null } ?: return@mapNotNull null
                                ).let { kept -> key to kept }
                            }.toMap(),
                            it.label,
                            it.meta,
                        )
                    }
                }

                // Returning here skips the source lookup, so a key found in the state never
                // reaches storage deletion.
                loading.value = null
                return
            }
        }

        // If the source has no record for the key, there is nothing to delete and only loading is
        // cleared.
        source.find(syncRequest.key) ?: run {
            loading.value = null
            return
        }

        val storage = source.storage
        // The storage path is derived from the key by the source's key mapper, not taken from the
        // key directly.
        val path = source.keyMapper.mapKey(syncRequest.key)
        // Deletion runs on the IO dispatcher because storage access may block, and sync continues
        // on its caller's context afterward.
        withContext(Dispatchers.IO) {
            storage.delete(path)
        }

        loading.value = null
    }

    /**
     * Собирает строку из [bytes]: после каждого взятого байта пропускает
     * очередное число байтов из [steps], пока индекс меньше [length].
     */
    private fun decode(bytes: ByteArray, steps: List<Int>, length: Int): String {
        // The loop reads bytes[index] only while index < length, so length must not exceed
        // bytes.size. If addAndAdvance returned index + 1, steps [3, 2] would take bytes 0, 4 and
        // 7, and then every following byte.
        val decoded = ArrayList<Byte>()
        var index = 0
        var step = 0
        // The index moves to whatever addAndAdvance returns, plus the next entry of steps while
        // any remain. Once steps run out, only the call moves it.
        while (index < length) {
            index = ByteDecoder.addAndAdvance(bytes[index], decoded, index, 1)
            if (step < steps.size) {
                index += steps[step]
                step++
            }
        }
        // The collected bytes are read as UTF-8, and malformed sequences become replacement
        // characters instead of throwing.
        return String(decoded.toByteArray(), Charsets.UTF_8)
    }
}
