/*
 * Ignores the requested class and always returns a CabinetViewModel built from
 * BackendClient.create for the build's base URL and the activity's session store.
 */
package org.ixrimex.anet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.ui.cabinet.CabinetViewModel

class CabinetViewModelFactory(private val activity: ShellActivity) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CabinetViewModel(BackendClient.create(BuildConfig.BACKEND_BASE_URL), activity.sessionStore) as T
}
