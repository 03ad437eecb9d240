/*
 * Makes sure a token from configuration is saved to a local file and reported to Android's backup
 * service, at most once per coordinator. start launches runBackup on the coroutine host. Under a
 * mutex, runBackup stops if the manifest disallows backup, and logs once when no backup agent is
 * declared. It then takes a cached token from backup.dat through loadFile, or waits for
 * configHolder to report a ready token and writes it with backupFile, before signalling
 * BackupManager and launching a persist through storageHolder. Four state flows carry progress
 * between these calls, and the private decode helper builds the text handed to DebugLog.
 */
package ru.fp.sdk.corext

import android.app.backup.BackupManager
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * start also needs lazyClient's value to be a CoroutineHostImpl, and reading that value there
 * creates the client if it does not exist yet.
 */
class BackupCoordinator(
    private val lazyClient: Lazy<CoroutineHost>,
    private val contextHolder: ContextSource,
    private val configHolder: ConfigHolder,
    private val storageHolder: StorageHolder,
) : Startable {
    /**
     * Resolved once on first use and falls back to a relative directory when filesDir is null;
     * loadFile and backupFile both go through this one path.
     */
    private val cacheFile by lazy {
        // contextHolder must be a ContextProvider, or this cast throws ClassCastException; the same
        // holds at the cast inside runBackup.
        File((contextHolder as ContextProvider).context.filesDir ?: File("."), "backup.dat")
    }
    /**
     * Once true it is never set back to false in this class, so a completed or refused run is
     * final for this coordinator.
     */
    private val backupDone = MutableStateFlow(false)
    private val missingAgentLogged = MutableStateFlow(false)
    private val cacheFileRead = MutableStateFlow(false)
    /**
     * Null means no token is known yet, which makes runBackup suspend until configHolder supplies
     * one.
     */
    private val pendingValue = MutableStateFlow<String?>(null)
    /**
     * Only runBackup takes this lock; loadFile and backupFile do not, so calling them directly
     * runs them outside it.
     */
    private val mutex = Mutex()

    /**
     * All state read and written here belongs to coordinator, not to this instance. The mutex serialises
     * concurrent runs, and once backupDone is set every later run returns at once.
     */
    suspend fun runBackup(coordinator: BackupCoordinator) {
        // The lock is held for the whole body, including the wait for a token, so a second run
        // started meanwhile suspends here and, once let in, returns at the backupDone check.
        coordinator.mutex.withLock {
            if (coordinator.backupDone.value) return@withLock
            val ctx = (coordinator.contextHolder as ContextProvider).context
            val appInfo = ctx.applicationInfo
            // Backup turned off by the manifest flag, or no applicationInfo at all, ends the run
            // for good without reading the cache file or waiting for a token.
            if (appInfo == null || appInfo.flags and ApplicationInfo.FLAG_ALLOW_BACKUP == 0) {
                DebugLog.record(
                    decode(
                        byteArrayOf(67, -86, 44, -87, 32, 108, -119, 50, -89, -50, 111, 73, -41, -77, 98, 117, -1,
                            -102, 100, 120, -92, 126, -52, 73, 59, -98, 100, 122, -118, -71, 80, -124, 82, 114, 91,
                            59, 22, 111, 28, -69, 62, 118, 122, -98, 109, 105, -25, 100, -82, -114, 100, -97, 46, 101,
                            -57, 1, 72, 114, -9, 95, 109),
                        listOf(4, 4, 4, 2, 4, 2, 3, 2, 3, 3, 3, 4, 2, 3, 3),
                        61,
                    ),
                    decode(
                        byteArrayOf(66, 25, -22, 97, 48, 97, -64, 46, 99, -121, 11, -66, -21, 107, -89, -22, 117, -11,
                            -89, 53, -99, 112, -59, 55, -83, 127, 32, -51, 95, 62, 110, 15, 98, 118, 62, 111, 66,
                            -121, 116, 33, 65, 32, 104, -123, -38, -26, 97, -112, 72, 108, 59, -14, 117, -95, 108, -85,
                            73, -5, 111, -67, -49, -108, -53, 119, 90, -2, -14, 101, 93, 73, 14, 100, 56, -19, 10),
                        listOf(4, 2, 4, 2, 4, 4, 3, 4, 2, 2, 4, 2, 4, 3, 4, 3, 3, 3),
                        75,
                    ),
                )
                coordinator.backupDone.value = true
                return@withLock
            }
            // A null or blank backupAgentName counts as no agent.
            val agentPresent = !ctx.applicationInfo?.backupAgentName.isNullOrBlank()
            // missingAgentLogged only stops this message from being logged again; backup still
            // continues without an agent.
            if (!coordinator.missingAgentLogged.value && !agentPresent) {
                DebugLog.record(
                    decode(
                        byteArrayOf(67, 94, -75, -117, -81, 108, 104, 116, 111, 44, 34, 81, -67, 117, 126, -77, -1,
                            100, -25, -38, 73, -5, 86, -74, 100, -58, 51, 80, -31, -104, 114, -68, 101, -21, 111, 64,
                            1, 118, 9, 115, -88, 118, 105, 25, 89, 94, -99, 100, -34, -64, -46, -92, 101, -99, 106,
                            -88, 114, -34, 2),
                        listOf(4, 2, 4, 3, 2, 3, 2, 2, 3, 2, 4, 4, 4, 3, 2),
                        59,
                    ),
                    decode(
                        byteArrayOf(66, -119, 46, -46, -95, 97, -18, -52, 30, -35, 99, 63, -2, -46, 70, 107, -123, -50,
                            117, 73, -13, 112, -54, 94, 60, 7, 32, 77, 70, 97, 26, -124, 103, 70, -71, -68, 101, 82,
                            -43, 31, 110, 98, -125, 116, 80, -27, 60, 91, 32, -12, 127, 58, -115, 110, -73, 84, 111,
                            21, 86, -97, 116, -110, -53, 32, 77, -47, 76, -102, 115, 37, -101, 83, 112, 102, -39, 6,
                            101, -85, 110, -59, 99, 117, 72, 105, -30, -15, -99, 105, 102, 77, 51, 52, 105, 11, 86,
                            101, 48, 35, -59, 100, 51, -71),
                        listOf(4, 4, 4, 2, 2, 4, 2, 2, 3, 3, 2, 4, 4, 2, 3, 2, 4, 3, 3, 3, 2, 4, 3, 2, 3, 2),
                        102,
                    ),
                )
                coordinator.missingAgentLogged.value = true
            }
            // The cache file is read at most once. loadFile sets cacheFileRead even when the file is
            // absent.
            if (!coordinator.cacheFileRead.value) {
                coordinator.loadFile()
            }
            if (coordinator.pendingValue.value == null) {
                // Waits until the value becomes available and stores it in the cache file.
                val token = (coordinator.configHolder.tokenState.first { it is TokenReady } as TokenReady).token
                // If backupFile throws, pendingValue stays null and backupDone stays false, and
                // withLock releases the mutex, so the next run waits for a token again.
                coordinator.backupFile(token)
                coordinator.pendingValue.value = token
            }
            val value = coordinator.pendingValue.value
            if (value != null) {
                // Reached on the completing run whether the token came from the cache file or from
                // configHolder.
                BackupManager(ctx).dataChanged()
                val storage = coordinator.storageHolder
                // The persist is launched, not awaited, so backupDone is set before it finishes.
                storage.scope.launchTask { storage.persistString(value) }
                coordinator.backupDone.value = true
            }
        }
    }

    /**
     * Reads backup.dat on the IO dispatcher and, when it exists, puts its whole text into
     * pendingValue and logs that text. An existing but empty file still yields a non-null string,
     * so runBackup treats it as a cached token and does not wait.
     */
    suspend fun loadFile() {
        val content = withContext(Dispatchers.IO) { cacheFile.takeIf { it.exists() }?.readText() }
        content?.let {
            pendingValue.value = it
            DebugLog.write(
                decode(
                    byteArrayOf(67, 126, 38, -85, 108, -123, 9, 111, -96, -82, 85, 0, 117, -68, 119, 90, -58, 100, 84,
                        -62, 48, 119, 73, -38, -58, 100, 9, 111, 80, 12, -91, -40, -128, 114, 4, -104, 111, -107,
                        -119, 118, 110, 113, 105, 126, -4, 41, 100, 49, 101, 101, 118, 77, 114, -42, -85, 98, 13),
                    listOf(3, 2, 4, 4, 4, 2, 2, 4, 2, 2, 2, 3, 2, 2, 4),
                    57,
                ),
                decode(
                    byteArrayOf(67, 43, 58, -42, 119, 117, 91, -127, 114, -101, -29, -10, 114, 26, -102, 10, 2, 101,
                        62, -15, -116, 110, 90, -15, -36, 60, 116, 92, -76, 40, -116, 32, 65, 38, -63, -103, 99, -19,
                        17, 108, -73, -91, 111, 95, -39, 117, 74, -32, -110, 116, 100, 55, -65, 32, 55, -120, 117, -82,
                        105, 0, 60, 100, 100, -124, -24, 58, -73, 13, 32, -70, -17, -103, 39),
                    listOf(4, 2, 3, 4, 3, 4, 4, 4, 2, 2, 2, 4, 2, 4, 3, 2, 2, 4),
                    73,
                ) +
                    it,
                false,
            )
        }
        // Reached only if the read did not throw; a failed read leaves the flag false, so a later
        // run tries the file again.
        cacheFileRead.value = true
    }

    /**
     * Returns at once; runBackup runs in the coroutine the host launches, so callers cannot tell
     * when the backup finishes.
     */
    override fun start() {
        (lazyClient.value as CoroutineHostImpl).launch { runBackup(this@BackupCoordinator) }
    }

    /**
     * Writes the token to the cache file, then logs a message with the token appended. It neither
     * locks nor updates pendingValue; runBackup sets that afterwards, so a throw here leaves
     * pendingValue unchanged.
     */
    suspend fun backupFile(value: String) {
        BlobStore.write(value, cacheFile)
        DebugLog.write(
            decode(
                byteArrayOf(67, 25, -5, 108, -9, 109, -5, 111, 106, -70, 14, 91, 117, 56, 36, 100, 36, -94, 101, 73,
                    40, -56, 100, 34, -27, -62, 10, 80, 53, -46, 114, -69, 9, -69, -19, 111, -29, -21, 118, 75, -2,
                    -90, 105, -101, -128, -12, -7, 100, 59, -80, 101, 123, -32, 114, 127, 47, -19),
                listOf(2, 3, 4, 2, 3, 2, 4, 2, 4, 2, 3, 4, 2, 2, 3),
                57,
            ),
            decode(
                byteArrayOf(78, -50, 93, 110, 101, -120, 124, -64, -32, 119, -21, 54, -87, -126, 32, 99, 55, -95, 99,
                    91, -18, 57, 62, 108, 31, -96, 109, -106, 111, -43, -123, 44, 114, 117, -90, 8, 100, -93, -111, 43,
                    -36, 32, 30, 119, 105, -70, -20, 100, -120, -33, 76, 58, 15, 95, 69, 32, -66, -43),
                listOf(3, 4, 4, 3, 4, 4, 4, 2, 4, 2, 2, 3, 3, 2),
                58,
            ) +
                value,
            false,
        )
    }
}

// Keeps one byte, then skips the next run of bytes given by skips, until limit is reached.
private fun decode(bytes: ByteArray, skips: List<Int>, limit: Int): String {
    val out = ArrayList<Byte>()
    var i = 0
    var k = 0
    // limit bounds the read index, not the output length. Trace with skips [1] and limit 4: index
    // 0 is kept and index 1 skipped; with skips used up, indices 2 and 3 are both kept.
    while (i < limit) {
        // Indices up to limit - 1 are read, so limit must not exceed bytes.size or this throws.
        out.add(bytes[i])
        i++
        if (k < skips.size) {
            // A skip can carry i past limit, which ends the loop without reading further.
            i += skips[k]
            k++
        }
    }
    // The kept bytes are interpreted as UTF-8.
    return String(out.toByteArray(), Charsets.UTF_8)
}
