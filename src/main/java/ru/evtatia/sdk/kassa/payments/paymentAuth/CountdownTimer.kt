/*
 * Drives a Compose state down to zero using frame-clock time. Each pass recomputes the remainder
 * from the total elapsed time, so late delays don't pile up drift.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class CountdownTimer(
    private val remainingMillis: MutableState<Long>,
    private val durationMillis: Long
) {

    // Counts remainingMillis down from durationMillis, updating it at most once a second
    suspend fun CoroutineScope.start() {
        val startMillis = withFrameMillis { it }
        // Returns at once if the shared state already holds zero or less, so a finished timer
        // never restarts.
        if (!isActive || remainingMillis.value <= 0) return

        var elapsed = withFrameMillis { (it - startMillis).coerceAtLeast(0) }
        while (true) {
            remainingMillis.value = (durationMillis - elapsed).coerceAtLeast(0)

            // Waiting min(remaining, 1000) makes the last tick land on zero: with 2500 left it
            // waits 1000, 1000, then 500.
            delay(remainingMillis.value.coerceAtMost(1000L))
            if (!isActive || remainingMillis.value <= 0) return

            elapsed = withFrameMillis { (it - startMillis).coerceAtLeast(0) }
        }
    }
}
