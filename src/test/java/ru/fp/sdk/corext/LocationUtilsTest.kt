/*
 * Robolectric tests for LocationUtils. fromLocation copies a Location into a LocationSnapshot,
 * using null for fields the fix lacks or whose getter throws. requestLocationUpdates first hands
 * over the provider's last known fix and then registers the listener, but only while the provider
 * is enabled. The shadow LocationManager provides the cached fix, the enabled state and the
 * registered listeners and requests.
 */
package ru.fp.sdk.corext

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationUtilsTest {
    @Test
    fun fromLocationCopiesEveryFieldTheFixHas() {
        val location = Location("gps").apply {
            // Speed is set to 0f and still comes out as 0f rather than null, so it is the field
            // being present that counts, not a nonzero value.
            time = 5; latitude = 1.5; longitude = 2.5; accuracy = 3f; altitude = 4.0; speed = 0f; bearing = 90f
            verticalAccuracyMeters = 6f; speedAccuracyMetersPerSecond = 7f; isMock = true
            mslAltitudeMeters = 8.0; mslAltitudeAccuracyMeters = 9f
        }
        assertEquals(
            LocationSnapshot("gps", 5, 1.5, 2.5, 3f, 4.0, 0f, 90f, 6f, 7f, 90f, true, 8.0, 9f),
            LocationUtils.fromLocation(location),
        )
    }

    @Test
    fun absentOrFailingFieldsAreNull() {
        assertEquals(
            LocationSnapshot("net", 0, 0.0, 0.0, 0f, null, null, null, null, null, null, false, null, null),
            LocationUtils.fromLocation(Location("net")),
        )
        // These getters throw, and fromLocation turns each failure into null instead of passing
        // the exception on.
        val failing = object : Location("net") {
            override fun isMock(): Boolean = throw SecurityException()
            override fun hasMslAltitude(): Boolean = throw IllegalStateException()
            override fun hasMslAltitudeAccuracy(): Boolean = throw IllegalStateException()
        }
        val snapshot = LocationUtils.fromLocation(failing)
        // mock is null here instead of false, so a failed read is told apart from a fix that is
        // not a mock.
        assertEquals(listOf(null, null, null), listOf(snapshot.mock, snapshot.mslAltitude, snapshot.mslAltitudeAccuracy))
    }

    @Test
    fun requestLocationUpdatesHandsOverTheCachedFixThenRegistersOnlyForAnEnabledProvider() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val seen = mutableListOf<Location>()
        val listener = LocationListener { seen += it }
        val fix = Location("gps").apply { latitude = 1.0 }
        shadowOf(manager).setLastKnownLocation("gps", fix)

        // While the provider is disabled, the cached fix is not delivered and no listener is
        // registered.
        shadowOf(manager).setProviderEnabled("gps", false)
        LocationUtils.requestLocationUpdates(manager, "gps", 1000, listener)
        assertTrue(seen.isEmpty())
        assertTrue(shadowOf(manager).getLocationUpdateListeners("gps").isEmpty())

        shadowOf(manager).setProviderEnabled("gps", true)
        LocationUtils.requestLocationUpdates(manager, "gps", 1000, listener)
        // Once the provider is enabled, the cached fix is delivered right away, exactly once,
        // before any update.
        assertEquals(1.0, seen.single().latitude, 0.0)
        assertEquals(listOf(listener), shadowOf(manager).getLocationUpdateListeners("gps"))
        val request = shadowOf(manager).getLocationRequests("gps").single()
        // The interval is the 1000 ms passed in; the call passed no distance, so the 500 m minimum
        // comes from LocationUtils.
        assertEquals(listOf(1000L, 500f), listOf(request.intervalMillis, request.minUpdateDistanceMeters))
    }
}
