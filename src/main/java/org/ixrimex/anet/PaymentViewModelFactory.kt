package org.ixrimex.anet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.ui.payment.PaymentViewModel

class PaymentViewModelFactory(private val activity: ShellActivity) :
    ViewModelProvider.Factory {
    /**
     * Always builds a PaymentViewModel with the build's payment flow, regardless of the requested modelClass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PaymentViewModel(
            BackendClient.create(BuildConfig.BACKEND_BASE_URL),
            activity.sessionStore,
            useSdkFlow = BuildConfig.PAYMENT_USE_SDK,
        ) as T
}
