package org.ixrimex.anet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.ixrimex.anet.data.BackendClient
import org.ixrimex.anet.ui.payment.PaymentViewModel

class PaymentViewModelFactory(private val activity: ShellActivity) :
    ViewModelProvider.Factory {
    /**
     * Always builds a PaymentViewModel with sandbox off, regardless of the requested modelClass.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PaymentViewModel(
            BackendClient.create("https://server.example/"),
            activity.sessionStore,
            useSandbox = false,
        ) as T
}
