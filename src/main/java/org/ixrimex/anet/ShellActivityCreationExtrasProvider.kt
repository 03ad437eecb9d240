/*
 * Supplies ViewModel creation extras on demand, preferring a caller-supplied producer and
 * otherwise using the activity's default extras.
 */
package org.ixrimex.anet

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class ShellActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer means the activity's defaults are used.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
