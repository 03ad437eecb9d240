// Stand-in for the march runtime's view model: states, effects and exceptions are flows its owner
// emits into; actions go to the handler given at construction.
package ru.evtatia.sdk.march

import kotlinx.coroutines.flow.MutableSharedFlow

open class RuntimeViewModel<STATE, ACTION, EFFECT>(private val onAction: (ACTION) -> Unit = {}) {
    val states = MutableSharedFlow<STATE>(replay = 1)
    val effects = MutableSharedFlow<EFFECT>(extraBufferCapacity = 16)
    val exceptions = MutableSharedFlow<Throwable>(extraBufferCapacity = 16)

    fun handleAction(action: ACTION) = onAction(action)
}
