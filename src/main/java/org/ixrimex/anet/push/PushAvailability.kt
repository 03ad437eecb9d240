/*
 * Reports whether Google Play services can be used for push. isAvailable calls the status provider
 * on every read and is true only for ConnectionResult.SUCCESS; any other status yields false.
 */
package org.ixrimex.anet.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PushAvailability(
    private val statusProvider: () -> Int,
) {
    val isAvailable: Boolean
        get() = statusProvider() == ConnectionResult.SUCCESS

    companion object {
        fun forContext(context: Context): PushAvailability =
            PushAvailability { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) }
    }
}
