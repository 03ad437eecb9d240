/*
 * Wraps the activity as a no-argument function, so the default factory is read on each invoke
 * rather than at construction.
 */
package org.ixrimex.anet

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplies the activity's default ViewModel factory.
internal class ComponentDefaultFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
