/*
 * Robolectric tests for how AppStateMonitor, on creation, reads an activity state source and
 * decides whether sending is on. Each monitor runs its coroutines on Dispatchers.Main.immediate,
 * and the helper idles the main looper so launched work finishes before any assertion. The sending
 * callback records every value it gets and the reset callback counts its calls. Sending turns off
 * when an activity was captured or started, follows the flags once they are loaded, and turns off
 * again on stopTracking.
 */
package ru.fp.sdk.corext

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ContextWrapper
import android.os.Looper
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStateMonitorTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Each value the monitor passes to its sending callback, in order.
     */
    private val sending = mutableListOf<Boolean>()
    /**
     * Tests push loaded flag states into this shared holder to drive the monitor after it is
     * created.
     */
    private val flags = FlagHolder()
    /**
     * Incremented by the reset lambda; stopTracking is expected to call it once.
     */
    private var resets = 0

    private fun monitor(tracker: ActivityStateSource) = AppStateMonitor(
        CoroutineHostImpl(CoroutineScope(Dispatchers.Main.immediate)), { resets++ }, tracker,
        object : PrefsStore {}, flags, { sending += it },
    ).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun aCapturedActivityIsConsumedAndTurnsSendingOff() {
        val tracker = ActivityStateSource(ContextWrapper(app))
        // Hands the source a captured activity before the monitor exists, so the monitor sees it
        // on its first read.
        tracker.lastActivity = WeakReference(Robolectric.buildActivity(Activity::class.java).get())
        monitor(tracker)
        assertTrue(tracker.activitySeen.value)
        // The captured activity is consumed: the reference is cleared after it marks an activity
        // as seen.
        assertNull(tracker.lastActivity)
        assertEquals(listOf(false), sending)
    }

    @Test
    fun withoutAnActivitySendingFollowsTheLoadedFlagsAndStopTrackingTurnsItOff() {
        val stateMonitor = monitor(ActivityStateSource(ContextWrapper(app)))
        // The flags are not loaded yet, so the monitor sends nothing.
        assertTrue(sending.isEmpty())
        flags.flagState.value = FlagState(isLoaded = true, enabled = true)
        // The flag change only takes effect once the main looper runs the collector.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), sending)

        runBlocking { stateMonitor.stopTracking() }
        // stopTracking sends false after the earlier true and calls reset exactly once.
        assertEquals(listOf(true, false), sending)
        assertEquals(1, resets)
    }

    @Test
    fun anApplicationWithAStartedActivityIsInTheForegroundAndMarksAnActivitySeen() {
        // An empty process list on the ActivityManager shadow, set before either monitor runs.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val tracker = ActivityStateSource(app)
        monitor(tracker)
        // With no activity started yet, the first monitor marks nothing as seen.
        assertFalse(tracker.activitySeen.value)
        Robolectric.buildActivity(Activity::class.java).setup()
        // Clears any activity the source may have captured, so the seen flag must come from the
        // started activity.
        tracker.lastActivity = null
        monitor(tracker)
        assertTrue(tracker.activitySeen.value)
        // Only the second monitor sent anything, and it sent false; the first sent nothing because
        // the flags were never loaded.
        assertEquals(listOf(false), sending)
    }
}
