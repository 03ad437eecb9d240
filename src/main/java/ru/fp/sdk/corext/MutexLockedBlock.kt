package ru.fp.sdk.corext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock

/**
 * Выполняет [action] под [Coordinator.mutex], затем, если не задан [reentrant]
 * и не выставлен [Coordinator.busy], вызывает [Coordinator.dispatch].
 */
class MutexLockedBlock(
    private val target: Coordinator,
    private val reentrant: Boolean,
    private val inverted: Boolean,
    private val retry: Boolean,
    private val waitFirst: Boolean,
    private val notifyFirst: Boolean,
    private val action: (suspend Coordinator.() -> Unit)?,
) {
    suspend fun run(scope: CoroutineScope) {
        target.mutex.withLock {
            // Ошибка в action не прерывает дальнейшую обработку
            runCatching { action?.invoke(target) }

            // This throws if the scope was cancelled during action, so dispatch is skipped.
            // withLock still releases the mutex.
            scope.ensureActive()

            // busy is read while the mutex is held.
            if (reentrant || target.busy.value) return
            target.dispatch(inverted, retry, waitFirst, notifyFirst)
        }
    }
}
