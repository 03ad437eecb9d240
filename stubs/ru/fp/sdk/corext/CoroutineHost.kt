// Stand-ins for the device-data SDK's coroutine host and its start-up interfaces. An urgent job
// starts at once in the caller's thread; other work is dispatched on the host's scope.
package ru.fp.sdk.corext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

interface Startable {
    fun start()
}

fun interface Launchable {
    fun launch(block: suspend () -> Unit)
}

interface CoroutineHost {
    fun launchJob(urgent: Boolean, block: suspend () -> Unit): Job
    fun launchTask(block: suspend () -> Unit): Job
}

class CoroutineHostImpl(private val scope: CoroutineScope) : CoroutineHost, Launchable {
    override fun launch(block: suspend () -> Unit) {
        launchTask(block)
    }

    override fun launchJob(urgent: Boolean, block: suspend () -> Unit): Job =
        scope.launch(start = if (urgent) CoroutineStart.UNDISPATCHED else CoroutineStart.DEFAULT) { block() }

    override fun launchTask(block: suspend () -> Unit): Job = scope.launch { block() }
}
