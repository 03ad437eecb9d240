// Stand-in for the payment SDK's base view model: receives its screen's lifecycle events.
package spay.app

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    abstract fun handleEvent(event: LifecycleEvent)
}
