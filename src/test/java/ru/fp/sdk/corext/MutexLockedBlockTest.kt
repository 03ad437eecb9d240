/*
 * Tests that MutexLockedBlock runs its action as an extension on a Coordinator while holding that
 * coordinator's mutex, then calls dispatch with the four flags it was built with. Dispatch is
 * skipped for a reentrant block, while the coordinator is busy, or when the scope is cancelled,
 * but not when the action throws. The fake coordinator records the flags of each dispatch.
 */
package ru.fp.sdk.corext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MutexLockedBlockTest {
    private val dispatched = mutableListOf<List<Boolean>>()
    private val target = object : Coordinator(CoroutineScope(Job())) {
        override suspend fun dispatch(inverted: Boolean, retry: Boolean, waitFirst: Boolean, notifyFirst: Boolean) {
            dispatched += listOf(inverted, retry, waitFirst, notifyFirst)
        }
    }

    /**
     * The flags are always true, false, true, false, so every recorded dispatch must show that
     * list.
     */
    private fun block(reentrant: Boolean = false, action: (suspend Coordinator.() -> Unit)?) =
        MutexLockedBlock(target, reentrant, true, false, true, false, action)

    @Test
    fun runsTheActionUnderTheMutexThenDispatches() = runBlocking {
        var locked = false
        // The action reads the mutex through its Coordinator receiver, which shows it runs while
        // the mutex is held.
        block { locked = mutex.isLocked }.run(this)
        assertTrue(locked)
        assertFalse(target.mutex.isLocked)
        assertEquals(listOf(listOf(true, false, true, false)), dispatched)
    }

    @Test
    fun dispatchIsSkippedWhenReentrantBusyOrCancelledButNotWhenTheActionFails() = runBlocking {
        // A reentrant block with no action does not dispatch, and neither does a plain block while
        // busy is true.
        block(reentrant = true, null).run(this)
        target.busy.value = true
        block(action = null).run(this)
        assertTrue(dispatched.isEmpty())

        target.busy.value = false
        // The action's error does not escape run, since the test goes on, and dispatch still
        // happens once.
        block { error("fails") }.run(this)
        assertEquals(1, dispatched.size)

        // Cancelling the enclosing scope from inside the action makes run end with a
        // CancellationException, releases the mutex and adds no dispatch.
        val cancelled = runCatching { coroutineScope { block { this@coroutineScope.cancel() }.run(this) } }
        assertTrue(cancelled.exceptionOrNull() is CancellationException)
        assertFalse(target.mutex.isLocked)
        assertEquals(1, dispatched.size)
    }
}
