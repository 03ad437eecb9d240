/*
 * Builds a SupportViewModel for ShellActivity with a backend client, the activity's session store,
 * a preferences-backed chat history, and lambdas that supply diagnostics and the device token.
 */
package org.ixrimex.anet

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.PrefsSupportHistoryStore
import org.ixrimex.anet.ui.support.SupportDiagnostics
import org.ixrimex.anet.ui.support.SupportViewModel

internal class SupportViewModelFactory(
    private val activity: ShellActivity,
) : ViewModelProvider.Factory {
    /**
     * Use only for SupportViewModel: every request builds one, and the unchecked cast fails for
     * any other T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // diagnosticsProvider reads vpnViewModel's state each time it is called, not when this
        // model is built. Its report therefore carries the phase and connection at that moment.
        return SupportViewModel(
            gateway = BackendClient.create(BuildConfig.BACKEND_BASE_URL),
            sessionStore = activity.sessionStore,
            historyStore = PrefsSupportHistoryStore(activity.applicationContext),
            diagnosticsProvider = {
                SupportDiagnostics.build(
                    appVersion = BuildConfig.VERSION_NAME,
                    activationPhase = activity.vpnViewModel.uiState.value.phase,
                    vpnStatus = activity.vpnViewModel.uiState.value.connection,
                    model = Build.MODEL,
                    androidRelease = Build.VERSION.RELEASE,
                    sdkInt = Build.VERSION.SDK_INT,
                )
            },
            deviceTokenProvider = { activity.sessionStore.deviceToken() },
        ) as T
    }
}
