/*
 * Drives CountdownTimer on virtual time. runTest's scheduler supplies currentTime, the frame clock
 * turns it into frame nanoseconds, and a MutableState records each write with its time. Starting
 * from 2500 ms, writes must come at 0, 1000, 2000 and 2500 ms, with the values 2500, 1500, 500 and
 * 0.
 */
package ru.evtatia.sdk.kassa.payments.paymentAuth

import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class CountdownTimerTest {
    @Test
    fun countsDownToZeroOnceASecondOnTheFrameClock() = runTest {
        val seen = mutableListOf<Pair<Long, Long>>() // (virtual time, value) of each write
        val remaining = object : MutableState<Long> {
            override var value = 2500L
                set(v) { field = v; seen += currentTime to v }
            override fun component1() = value
            override fun component2(): (Long) -> Unit = { value = it }
        }
        val clock = object : MonotonicFrameClock {
            // Each frame runs at once at the current virtual time, so time moves only when the
            // timer delays.
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R) = onFrame(currentTime * 1_000_000)
        }
        withContext(clock) { with(CountdownTimer(remaining, 2500)) { start() } }
        assertEquals(listOf(0L to 2500L, 1000L to 1500L, 2000L to 500L, 2500L to 0L), seen)
    }
}
