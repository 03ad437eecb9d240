package org.ixrimex.anet

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.data.PrefsSupportHistoryStore
import org.ixrimex.anet.ui.support.SupportDiagnostics
import org.ixrimex.anet.ui.support.SupportViewModel

private class ShellActivitySupportViewModelFactory(
    private val activity: ShellActivity,
) : ViewModelProvider.Factory {
    /**
     * Use only for SupportViewModel: every request builds one, and the unchecked cast fails for
     * any other T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SupportViewModel(
            gateway = BackendClient.create("https://backend.example/"),
            gatewaySession = activity.sessionStore,
            history = PrefsSupportHistoryStore(activity.applicationContext),
            diagnostics = {
                SupportDiagnostics.build(
                    appVersion = "1.0.0",
                    phase = activity.viewModel.uiState.value.phase,
                    connection = activity.viewModel.uiState.value.connection,
                    deviceModel = Build.MODEL,
                    androidVersion = Build.VERSION.RELEASE,
                    sdkInt = Build.VERSION.SDK_INT,
                )
            },
            deviceToken = { activity.sessionStore.deviceToken() },
        ) as T
    }
}
