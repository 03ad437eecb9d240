/*
 * Decides whether the logger stays on, based on whether an app activity has been seen. On
 * construction it checks it is on the main thread, takes the activity the tracker captured before
 * start-up, and may set the tracker's activitySeen flag. It then launches updateSendingState. If
 * activitySeen is already set, that method turns logging off. Otherwise it waits for the
 * repository's flag state to finish loading and applies its enabled value. Every change to the
 * logger runs on the main dispatcher, and stopTracking turns logging off and resets the settings.
 */
package ru.fp.sdk.corext

import android.app.Activity
import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * launcher is only a constructor parameter, not a property, and init uses it once to start
 * updateSendingState. activityTracker must be an ActivityStateSource, because init and
 * updateSendingState cast it and any other type throws ClassCastException.
 */
class AppStateMonitor(
    launcher: Launchable,
    val settings: SettingsStore,
    val activityTracker: ContextSource,
    val prefs: PrefsStore,
    val repository: FlagHolder,
    val logger: LogSink,
) {
    init {
        // The object must be built on the main thread, and this check runs before any tracker
        // state is read or changed.
        assertMainThread()

        // The callback uses only its foreground argument. When that is true it sets activitySeen,
        // which makes updateSendingState turn the logger off instead of waiting for flags.
        val onApplicationAvailable = { _: Application, _: Activity?, foreground: Boolean ->
            if (foreground) {
                (activityTracker as ActivityStateSource).activitySeen.value = true
            }
        }

        // Consume the activity captured before start-up and report the current process state.
        val tracker = activityTracker as ActivityStateSource
        assertMainThread()
        // The captured activity is read and then set to null, so the first monitor built consumes
        // it. A later construction sees null unless the tracker captures another activity.
        val activity = tracker.lastActivity?.get()
        tracker.lastActivity = null
        if (activity != null) {
            tracker.activitySeen.value = true
        }
        // The result is true if either check says so, and the process check is skipped when
        // isInForeground already returns true. Example: isInForeground returns false and the
        // process check returns true, so foreground is true, and with an Application context
        // activitySeen becomes true.
        val foreground = tracker.isInForeground() || ActivityStateSource.isProcessForeground(tracker)
        // If the context is not an Application, the cast gives null and the foreground result is
        // dropped. activitySeen then reflects only the activity check above.
        val application = tracker.context as? Application
        if (application != null) {
            onApplicationAvailable(application, activity, foreground)
        }

        // activitySeen is fully set before this launch, so the state that updateSendingState reads
        // includes the checks above.
        launcher.launch {
            updateSendingState()
        }
    }

    suspend fun updateSendingState() {
        // Once an activity has been seen, the logger is turned off and neither the log lines nor
        // the wait for flags below run.
        if ((activityTracker as ActivityStateSource).activitySeen.value) {
            applyEnabled(false)
            return
        }

        // Decode the obfuscated log tag and message.
        val pendingTagBytes = byteArrayOf(
            77, -73, 18, 61, 111, -118, 116, -111, 43, 98, -3, -127, 59, 105, 95, -118, -18, 95,
            108, 87, -96, 101, 54, -40, -79, 83, -72, -26, -32, 100, -6, -59, 113, 107, -42, 0,
        )
        // The steps are used in order. After each ByteCollector.add call, the index that add
        // returns gets the next step added, and once the steps run out only add moves the index.
        // The loop ends when the index reaches 36, the array size.
        val pendingTagSteps = listOf(3, 4, 3, 4, 2, 3, 3, 3, 2)
        val pendingTagChars = ArrayList<Byte>()
        var pendingTagIndex = 0
        var pendingTagStep = 0
        while (pendingTagIndex < 36) {
            pendingTagIndex = ByteCollector.add(pendingTagBytes[pendingTagIndex], pendingTagChars, pendingTagIndex, 1)
            if (pendingTagStep < pendingTagSteps.size) {
                pendingTagIndex += pendingTagSteps[pendingTagStep]
                pendingTagStep++
            }
        }
        val pendingTag = String(pendingTagChars.toByteArray(), Charsets.UTF_8)
        val pendingMessageBytes = byteArrayOf(
            80, 61, -20, 114, -3, -67, 111, -38, 48, 55, 121, 99, -6, 12, 43, 101, -87, -24, -124,
            -1, 115, 82, -23, -7, 64, 115, 82, -27, -97, 32, -44, 41, 105, 110, -26, -122, 115, 62, -39,
            -2, 32, -23, -126, 38, 110, 110, -9, -90, 111, 88, -41, 60, -26, 116, -49, -87, 32, 45, 26,
            44, 114, 82, -27, -84, 70, 117, 72, -100, -3, -9, 110, 101, 95, -124, 110, -38, 118, -112,
            3, 105, 123, -15, -43, 111, 110, 83, -3, 103, 0, 51, 22, -98, 32, -51, -113, 73, 116, 35,
            116, 104, -63, -106, 101, 85, -10, 127, 32, -76, 28, -42, 102, 36, 29, -128, 111, -95, -73,
            114, 41, -22, -52, 101, -3, -128, -67, 103, -67, -75, 114, 55, 90, -119, 111, -105, -71, 22,
            -93, 117, -66, 37, 110, -97, -23, -108, 74, 100, -10, -2, 89, 32, -94, 70, -87, -112, 85,
            26, 15, -38, 73, -19, -94, 44, 116, -28, 110, 32, -57, 6, 62, 108, 118, -81, -10, 111, 62,
            31, 103, -75, -73, -95, 115, 32, 115, 101, 110, 100, 105, 110, 103, 32, 100, 105, 115, 97,
            98, 108, 101, 100,
        )
        val pendingMessageSteps = listOf(
            2, 2, 4, 3, 4, 4, 3, 2, 3, 3, 3, 3, 4, 2, 3, 4, 4, 3, 4, 4, 2, 4, 3,
            2, 2, 3, 3, 3, 2, 3, 3, 2, 3, 4, 2, 4, 3, 4, 3, 2, 3, 3, 3, 2, 3,
        )
        val pendingMessageChars = ArrayList<Byte>()
        var pendingMessageIndex = 0
        var pendingMessageStep = 0
        // Same selection scheme as the tag, but the loop stops at 198, the size of the message
        // array.
        while (pendingMessageIndex < 198) {
            pendingMessageIndex = ByteCollector.add(
                pendingMessageBytes[pendingMessageIndex], pendingMessageChars, pendingMessageIndex, 1
            )
            if (pendingMessageStep < pendingMessageSteps.size) {
                pendingMessageIndex += pendingMessageSteps[pendingMessageStep]
                pendingMessageStep++
            }
        }
        // The false argument is passed to DebugLog unchanged, as in every logging call in this
        // class.
        DebugLog.log(pendingTag, String(pendingMessageChars.toByteArray(), Charsets.UTF_8), false)

        // Suspends until flagState emits a state whose isLoaded is true, skipping earlier unloaded
        // states. If the flow completes without one, first throws NoSuchElementException and no
        // enabled value is applied.
        val state = repository.flagState.first { it.isLoaded }

        val resultTagBytes = byteArrayOf(
            77, -40, -30, 88, 25, 111, -124, -17, 98, -31, -118, -103, -17, 105, 71, -58, 108, 82, -102, 45,
            82, 101, -105, 21, 0, -121, 83, 120, -110, 72, 100, 70, -13, 62, 107, 98, -4, -31,
        )
        val resultTagSteps = listOf(4, 2, 4, 2, 4, 4, 3, 3, 3)
        val resultTagChars = ArrayList<Byte>()
        var resultTagIndex = 0
        var resultTagStep = 0
        while (resultTagIndex < 38) {
            resultTagIndex = ByteCollector.add(resultTagBytes[resultTagIndex], resultTagChars, resultTagIndex, 1)
            if (resultTagStep < resultTagSteps.size) {
                resultTagIndex += resultTagSteps[resultTagStep]
                resultTagStep++
            }
        }
        val resultTag = String(resultTagChars.toByteArray(), Charsets.UTF_8)
        val resultMessageBytes = byteArrayOf(
            65, -113, 24, -29, 0, 99, -128, -100, 116, -125, -29, 105, 52, -31, 45, 34, 118, -84, -121, -5,
            -55, 105, 47, 53, 107, 116, -33, -26, 121, -97, -59, 0, 32, 68, -102, 99, -127, 76, 114, 32, 2, 101,
            -60, -39, 125, 97, 75, -69, -69, 62, 116, -77, -40, -66, 101, -7, 110, 100, -71, 55, 44, -90, -9, -60,
            32, -84, 5, -105, 108, 43, -27, 111, 27, -15, -74, 103, -33, -37, -69, 115, 32, 115, 101, 110, 100, 105,
            110, 103, 32, 101, 110, 97, 98, 108, 101, 100,
        )
        val resultMessageSteps = listOf(4, 2, 2, 4, 4, 3, 2, 3, 2, 2, 2, 3, 4, 3, 2, 2, 3, 3, 2, 3, 3)
        val resultMessageChars = ArrayList<Byte>()
        var resultMessageIndex = 0
        var resultMessageStep = 0
        while (resultMessageIndex < 96) {
            resultMessageIndex = ByteCollector.add(
                resultMessageBytes[resultMessageIndex], resultMessageChars, resultMessageIndex, 1
            )
            if (resultMessageStep < resultMessageSteps.size) {
                resultMessageIndex += resultMessageSteps[resultMessageStep]
                resultMessageStep++
            }
        }
        DebugLog.log(resultTag, String(resultMessageChars.toByteArray(), Charsets.UTF_8), false)

        // The logger follows the loaded flag, so true turns it on and false turns it off.
        applyEnabled(state.enabled)
    }

    private suspend fun applyEnabled(enabled: Boolean) {
        // Main.immediate runs the block in place when already on the main thread and switches to
        // it otherwise, so setEnabled is always called on the main thread.
        withContext(Dispatchers.Main.immediate) { logger.setEnabled(enabled) }
    }

    /**
     * Turns the logger off first, then resets settings, then logs. Unlike updateSendingState, it
     * ignores activitySeen and the repository.
     */
    suspend fun stopTracking() {
        withContext(Dispatchers.Main.immediate) { logger.setEnabled(false) }
        settings.reset()

        val stopTagBytes = byteArrayOf(
            77, -34, 106, 111, -115, 9, 98, -126, -79, 34, 105, 107, -69, 114, 13, 108, 15, -128, -44, 33, 101,
            -84, 84, 83, 50, 74, 77, -44, 100, -55, -124, 43, -61, 107, 114, -24,
        )
        val stopTagSteps = listOf(2, 2, 3, 4, 4, 2, 4, 4, 2)
        val stopTagChars = ArrayList<Byte>()
        var stopTagIndex = 0
        var stopTagStep = 0
        while (stopTagIndex < 36) {
            stopTagIndex = ByteCollector.add(stopTagBytes[stopTagIndex], stopTagChars, stopTagIndex, 1)
            if (stopTagStep < stopTagSteps.size) {
                stopTagIndex += stopTagSteps[stopTagStep]
                stopTagStep++
            }
        }
        val stopTag = String(stopTagChars.toByteArray(), Charsets.UTF_8)
        val stopMessageBytes = byteArrayOf(
            83, -66, -120, -31, 52, 116, -128, 98, 54, 85, 111, -1, 23, 25, -40, 112, -98, 37, -43, 112, -68,
            77, 36, 101, 0, 50, -50, 100, 47, -41, 7,
        )
        val stopMessageSteps = listOf(4, 4, 4, 3, 3, 3, 3)
        val stopMessageChars = ArrayList<Byte>()
        var stopMessageIndex = 0
        var stopMessageStep = 0
        // The limit of 31 equals the length of the stop message array.
        while (stopMessageIndex < 31) {
            stopMessageIndex = ByteCollector.add(
                stopMessageBytes[stopMessageIndex], stopMessageChars, stopMessageIndex, 1
            )
            if (stopMessageStep < stopMessageSteps.size) {
                stopMessageIndex += stopMessageSteps[stopMessageStep]
                stopMessageStep++
            }
        }
        DebugLog.log(stopTag, String(stopMessageChars.toByteArray(), Charsets.UTF_8), false)
    }
}
