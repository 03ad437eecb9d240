/*
 * Ignores the requested class and always builds an OwnerAuthViewModel from a backend client for
 * the build's base URL, the activity's session store and fixed terms, privacy and personal-data
 * versions.
 */
package org.ixrimex.anet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.LegalVersions
import org.ixrimex.anet.ui.owner.OwnerAuthViewModel

class OwnerViewModelFactory(private val activity: ShellActivity) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OwnerAuthViewModel(
            BackendClient.create(BuildConfig.BACKEND_BASE_URL),
            activity.sessionStore,
            LegalVersions("v1-terms", "v1-privacy", "v1-personal-data"),
        ) as T
}
