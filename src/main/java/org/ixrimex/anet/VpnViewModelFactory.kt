/*
 * Builds VpnViewModel instances for a ViewModelProvider, giving each a backend client for the
 * build-time base URL and the shell activity's session store.
 */
package org.ixrimex.anet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.ui.VpnViewModel

internal class VpnViewModelFactory(
    private val activity: ShellActivity,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: every requested class receives a VpnViewModel, so callers must
     * request VpnViewModel or a supertype.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // BackendClient.create runs once per create call.
        return VpnViewModel(
            gateway = BackendClient.create(BuildConfig.BACKEND_BASE_URL),
            sessionStore = activity.sessionStore,
        ) as T
    }
}
