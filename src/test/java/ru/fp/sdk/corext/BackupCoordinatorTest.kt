/*
 * Robolectric tests for BackupCoordinator. It takes a token from ConfigHolder, or from an existing
 * backup.dat in the app's files directory, writes it to that file and persists it through the
 * storage holder once. The helper sets the app's allow-backup flag before building a coordinator
 * and a fake holder that share the test's runBlocking scope. That is why the tests yield to let
 * launched work run before they assert.
 */
package ru.fp.sdk.corext

import android.app.Application
import android.content.pm.ApplicationInfo.FLAG_ALLOW_BACKUP
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupCoordinatorTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Backup file the coordinator writes and reads; a test writes it in advance to stand for a
     * token that is already cached.
     */
    private val cache = File(app.filesDir, "backup.dat")
    private val config = ConfigHolder()

    /**
     * Sets FLAG_ALLOW_BACKUP on the shared application info before building, so each coordinator
     * is created with the chosen flag.
     */
    private fun CoroutineScope.backup(allowed: Boolean): Pair<BackupCoordinator, FakeStorageHolder> {
        val flags = app.applicationInfo.flags
        app.applicationInfo.flags = if (allowed) flags or FLAG_ALLOW_BACKUP else flags and FLAG_ALLOW_BACKUP.inv()
        val holder = FakeStorageHolder(this)
        val provider = object : ContextProvider { override val context = app }
        return BackupCoordinator(lazy { CoroutineHostImpl(this) }, provider, config, holder) to holder
    }

    @Test
    fun startWaitsForTheTokenThenBacksItUpAndPersistsItOnce() = runBlocking {
        val (coordinator, holder) = backup(allowed = true)
        coordinator.start()
        // The yield lets the work started by start run, and with no token ready it writes nothing.
        yield()
        assertFalse(cache.exists())
        config.tokenState.value = TokenReady("token-1")
        coordinator.runBackup(coordinator)
        config.tokenState.value = TokenReady("token-2")
        coordinator.runBackup(coordinator)
        yield()
        // The second run saw token-2 but left the file at token-1, so the first backed-up token
        // stays.
        assertEquals("token-1", cache.readText())
        // Persisted once in total, even though the backup ran twice.
        assertEquals(listOf("token-1"), holder.persisted)
    }

    @Test
    fun aCachedTokenSkipsTheWaitAndADisallowedBackupIsDoneWithoutOne() = runBlocking {
        cache.writeText("cached")
        val (coordinator, holder) = backup(allowed = true)
        // The cached file's text is persisted directly, without any token in the config.
        coordinator.runBackup(coordinator)
        yield()
        assertEquals(listOf("cached"), holder.persisted)

        cache.delete()
        val (disallowed, nothing) = backup(allowed = false)
        // The timeout fails the test if a disallowed backup waits for a token instead of
        // finishing.
        withTimeout(1000) { disallowed.runBackup(disallowed) }
        app.applicationInfo.flags = app.applicationInfo.flags or FLAG_ALLOW_BACKUP
        // Even with the flag allowed again, a second run on the same coordinator persists nothing
        // and writes no file.
        disallowed.runBackup(disallowed)
        yield()
        assertTrue(nothing.persisted.isEmpty())
        assertFalse(cache.exists())
    }
}
