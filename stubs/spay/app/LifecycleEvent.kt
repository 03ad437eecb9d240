// Stand-in for the payment SDK's screen lifecycle events, one per fragment lifecycle step.
package spay.app

sealed interface LifecycleEvent

object OnCreateEvent : LifecycleEvent
object OnStartEvent : LifecycleEvent
object OnResumeEvent : LifecycleEvent
object OnPauseEvent : LifecycleEvent
object OnStopEvent : LifecycleEvent
object OnDestroyEvent : LifecycleEvent
