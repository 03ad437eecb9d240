// Stand-ins for the device-data SDK's plain types that its Java helpers fill in or read: the SIM and
// location snapshots, the categories EnumLabels names, and the main-thread handler.
package ru.fp.sdk.corext

import android.os.Handler
import android.os.Looper

data class SubscriptionSnapshot(
    val subscriptionId: Int?,
    val roaming: Boolean?,
    val displayName: String?,
    val countryIso: String?,
    val carrierName: String?,
    val embedded: Boolean?,
    val operator: String?,
)

data class LocationSnapshot(
    val provider: String?,
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val altitude: Double?,
    val speed: Float?,
    val bearing: Float?,
    val verticalAccuracy: Float?,
    val speedAccuracy: Float?,
    val bearingExtra: Float?,
    val mock: Boolean?,
    val mslAltitude: Double?,
    val mslAltitudeAccuracy: Float?,
)

/** Six categories, in the order of EnumLabels' cases; their labels are hidden. */
enum class Category { A, B, C, D, E, F }

object MainHandler {
    @JvmField
    val handler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
}
