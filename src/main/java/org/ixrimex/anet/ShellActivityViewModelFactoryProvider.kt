/*
 * Supplies the activity's default ViewModel factory as a zero-argument function.
 */
package org.ixrimex.anet

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ShellActivityViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The factory is read from the activity each time this is invoked.
        return activity.defaultViewModelProviderFactory
    }
}
