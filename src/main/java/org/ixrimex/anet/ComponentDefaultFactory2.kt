package org.ixrimex.anet

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Supplies the activity's default ViewModel factory.
internal class ComponentDefaultFactory2(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    /**
     * Same lookup as ComponentDefaultFactory, evaluated afresh each time it is invoked.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
