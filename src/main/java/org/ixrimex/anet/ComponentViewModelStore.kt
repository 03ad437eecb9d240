/*
 * Wraps the activity as a no-argument function; the store is read from the activity on each
 * invoke.
 */
package org.ixrimex.anet

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModel store.
internal class ComponentViewModelStore(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
