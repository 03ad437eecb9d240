// Stand-in for the device-data SDK's coordinator: a mutex and a busy flag; schedule runs an action
// under the mutex through MutexLockedBlock, which then dispatches the coordinator's own work.
package ru.fp.sdk.corext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

abstract class Coordinator(private val scope: CoroutineScope) {
    val mutex = Mutex()
    val busy = MutableStateFlow(false)

    fun schedule(
        reentrant: Boolean,
        inverted: Boolean = false,
        retry: Boolean = false,
        waitFirst: Boolean = false,
        notifyFirst: Boolean = false,
        action: (suspend Coordinator.() -> Unit)? = null,
    ): Job = scope.launch {
        MutexLockedBlock(this@Coordinator, reentrant, inverted, retry, waitFirst, notifyFirst, action).run(this)
    }

    abstract suspend fun dispatch(inverted: Boolean, retry: Boolean, waitFirst: Boolean, notifyFirst: Boolean)
}
