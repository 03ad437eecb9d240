/*
 * Supplies the activity's ViewModelStore as a zero-argument function, read on each call.
 */
package org.ixrimex.anet

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ShellActivityViewModelStoreProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
