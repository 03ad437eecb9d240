/*
 * Two Android location helpers. One copies a Location into an immutable LocationSnapshot, reading
 * optional fields only when the platform reports them present. Readings that can throw are turned
 * into null instead of failing the copy. The other helper starts listener updates for a provider.
 * It first writes a debug log line built from bytes assembled like EnumLabels labels. It pushes
 * any cached fix to the listener right away, then registers for live updates.
 */
package ru.fp.sdk.corext;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public abstract class LocationUtils {

    /**
     * Fields whose has-check is false, or that need a newer API level than the device runs, come
     * back as null rather than as the platform's default zero.
     */
    public static LocationSnapshot fromLocation(Location location) {
        String provider = location.getProvider();
        long time = location.getTime();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();
        // Boxed as nullable values so the snapshot can tell "not reported" from a real reading of
        // 0.
        Double altitude = location.hasAltitude() ? Double.valueOf(location.getAltitude()) : null;
        Float speed = location.hasSpeed() ? Float.valueOf(location.getSpeed()) : null;
        Float bearing = location.hasBearing() ? Float.valueOf(location.getBearing()) : null;
        // The bearing is read a second time, and this copy fills a later constructor slot, so two
        // snapshot fields carry the same value.
        Float bearingExtra = location.hasBearing() ? Float.valueOf(location.getBearing()) : null;
        int sdk = Build.VERSION.SDK_INT;
        Float verticalAccuracy;
        Float speedAccuracy;
        // Vertical and speed accuracy exist only from API 26; on older devices both stay null.
        if (sdk >= 26) {
            verticalAccuracy = location.hasVerticalAccuracy() ? Float.valueOf(location.getVerticalAccuracyMeters()) : null;
            speedAccuracy = location.hasSpeedAccuracy() ? Float.valueOf(location.getSpeedAccuracyMetersPerSecond()) : null;
        } else {
            verticalAccuracy = null;
            speedAccuracy = null;
        }
        // Kotlin runCatching pattern: the value or a Result.Failure lands in one Object.
        // CancellationException is rethrown so coroutine cancellation still propagates, and any
        // other Throwable ends up as a null mock flag.
        Object mockResult;
        try {
            // isMock is used from API 31 and isFromMockProvider before it, so the same question is
            // asked through whichever method the running platform offers.
            mockResult = Boolean.valueOf(sdk >= 31 ? location.isMock() : location.isFromMockProvider());
        } catch (CancellationException e) {
            throw e;
        } catch (Throwable th) {
            mockResult = ResultKt.createFailure(th);
        }
        Boolean mock = (Boolean) (mockResult instanceof Result.Failure ? null : mockResult);
        Double mslAltitude;
        try {
            // The short-circuit && keeps hasMslAltitude from being called below API 34, where it
            // does not exist; a failure in either call yields null.
            mslAltitude = Build.VERSION.SDK_INT >= 34 && location.hasMslAltitude()
                    ? Double.valueOf(location.getMslAltitudeMeters()) : null;
        } catch (CancellationException e2) {
            throw e2;
        } catch (Throwable th2) {
            Object createFailure = ResultKt.createFailure(th2);
            // createFailure always returns a Result.Failure, so this cast expression always gives
            // null; it only keeps the runCatching pattern.
            mslAltitude = (Double) (createFailure instanceof Result.Failure ? null : createFailure);
        }
        Float mslAltitudeAccuracy;
        try {
            mslAltitudeAccuracy = Build.VERSION.SDK_INT >= 34 && location.hasMslAltitudeAccuracy()
                    ? Float.valueOf(location.getMslAltitudeAccuracyMeters()) : null;
        } catch (CancellationException e3) {
            throw e3;
        } catch (Throwable th3) {
            Object createFailure2 = ResultKt.createFailure(th3);
            mslAltitudeAccuracy = (Float) (createFailure2 instanceof Result.Failure ? null : createFailure2);
        }
        // Arguments are positional, so their order must match the LocationSnapshot constructor;
        // note bearingExtra sits after speedAccuracy, not next to bearing.
        return new LocationSnapshot(provider, time, latitude, longitude, accuracy, altitude, speed, bearing,
                verticalAccuracy, speedAccuracy, bearingExtra, mock, mslAltitude, mslAltitudeAccuracy);
    }

    /**
     * If the provider is disabled, it only logs and returns, and the listener never hears from
     * this call. If enabled, it logs, delivers the last known fix synchronously, then registers
     * for updates every minTimeMs and 500 metres at most.
     */
    public static void requestLocationUpdates(final LocationManager locationManager, final String provider, final long minTimeMs, final LocationListener locationListener) {
        // The provider is checked once up front; it is not checked again before registering, so a
        // provider turned off in between is not caught here.
        boolean providerEnabled = locationManager.isProviderEnabled(provider);
        Integer two = 2;
        Integer four = 4;
        Integer three = 3;
        // Each text is rebuilt from scrambled bytes, read at the stride given by the step list.
        if (!providerEnabled) {
            byte[] labelData = {76, -127, -113, -98, -8, 111, 39, -82, 87, -21, 99, 42, -102, 97, -97, -5, 116, 29, -64,
                    27, 105, 20, -4, 111, -118, 91, -82, 110, 94, 89, 76, 80, -70, 111, 114, 43, -44, -47, 111, -50,
                    -12, 118, 80, -24, 105, -108, 85, 110, -68, 100, -6, -52, -79, 101, -5, 93, 41, 104, 114, -20, 23,
                    107, 21};
            List labelSteps = CollectionsKt.listOf(new Integer[]{four, four, two, two, three, two, three, three, two,
                    three, two, two, four, three, four, four});
            ArrayList<Byte> labelBytes = new ArrayList<>();
            int labelPos = 0;
            int labelStep = 0;
            // The same walk as in EnumLabels: the position comes back from ByteCollector.add and
            // then advances by the next step while steps remain. The bound 63 is the length of
            // labelData.
            while (labelPos < 63) {
                labelPos = ByteCollector.add(labelData[labelPos], labelBytes, labelPos, 1);
                if (labelStep < labelSteps.size()) {
                    labelPos += ((Number) labelSteps.get(labelStep)).intValue();
                    labelStep++;
                }
            }
            String label = new String(CollectionsKt.toByteArray(labelBytes), Charsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] prefixData = {76, -62, 64, 3, 111, 14, 32, -124, 99, 46, -105, 97, 2, -55, 116, 3, 83, 119, 105, 5,
                    -56, 16, 111, -43, -3, -63, 44, 110, -109, -53, -105, 54, 32, 86, -41, -15, 17, 112, -124, 110,
                    -113, 114, -88, -51, 111, -75, 49, 118, 118, -11, 109, 105, -83, 8, 1, 10, 100, -32, 38, 101, 66,
                    -93, 17, 114, 22, -17, 32, -26, 70, -27, 39, -94, -54, 97, 57};
            List prefixSteps = CollectionsKt.listOf(new Integer[]{three, three, two, two, three, three, four, four,
                    four, three, two, three, two, four, two, three, two, three, four});
            ArrayList<Byte> prefixBytes = new ArrayList<>();
            int prefixPos = 0;
            int prefixStep = 0;
            while (prefixPos < 75) {
                prefixPos = ByteCollector.add(prefixData[prefixPos], prefixBytes, prefixPos, 1);
                if (prefixStep < prefixSteps.size()) {
                    prefixPos += ((Number) prefixSteps.get(prefixStep)).intValue();
                    prefixStep++;
                }
            }
            // The message is assembled as decoded prefix, then the raw provider name, then decoded
            // suffix, so the provider text appears unaltered in the log.
            StringBuilder message = builder.append(new String(CollectionsKt.toByteArray(prefixBytes), Charsets.UTF_8))
                    .append(provider);
            byte[] suffixData = {39, 25, 121, 69, -80, 32, -35, 42, 105, 56, 23, -73, 115, -97, -22, 32, 81, -89, -123,
                    93, 100, 100, 87, 20, 105, -66, 39, 122, -4, 115, -52, -10, 54, 97, 42, 51, 98, -3, -77, 16, -74,
                    108, -55, -52, -31, 101, 67, -83, -123, 100, 24, -20, 1, -55};
            List suffixSteps = CollectionsKt.listOf(new Integer[]{four, two, three, two, four, three, four, three, two,
                    four, three, three, four});
            ArrayList<Byte> suffixBytes = new ArrayList<>();
            int suffixPos = 0;
            int suffixStep = 0;
            while (suffixPos < 54) {
                suffixPos = ByteCollector.add(suffixData[suffixPos], suffixBytes, suffixPos, 1);
                if (suffixStep < suffixSteps.size()) {
                    suffixPos += ((Number) suffixSteps.get(suffixStep)).intValue();
                    suffixStep++;
                }
            }
            // The label becomes DebugLog's first argument and the full message its second.
            DebugLog.write(label, message.append(new String(CollectionsKt.toByteArray(suffixBytes), Charsets.UTF_8)).toString(), false);
            // Early return skips both the cached-fix delivery and registration; callers get no
            // error signal beyond the log.
            return;
        }
        // The enabled path decodes its own label, prefix and suffix tables with the same loop,
        // distinct from the disabled-path ones.
        byte[] labelData = {76, 33, -60, -91, 97, 111, -69, 15, 99, -44, -46, -106, 97, 54, -27, 114, 116, 123, -73, -21,
                -13, 105, 101, 7, 52, 111, 63, 67, 110, 94, 62, 121, 80, -67, 36, -15, 114, 85, -85, 52, 111, -84, 13,
                118, 37, 12, 53, 116, 105, 39, 30, 100, 68, 97, -112, 101, -48, -59, 87, 114, -39, -70, 0};
        List labelSteps = CollectionsKt.listOf(new Integer[]{four, two, three, three, four, three, two, three, three,
                three, two, four, two, three, three, three});
        ArrayList<Byte> labelBytes = new ArrayList<>();
        int labelPos = 0;
        int labelStep = 0;
        while (labelPos < 63) {
            labelPos = ByteCollector.add(labelData[labelPos], labelBytes, labelPos, 1);
            if (labelStep < labelSteps.size()) {
                labelPos += ((Number) labelSteps.get(labelStep)).intValue();
                labelStep++;
            }
        }
        String label = new String(CollectionsKt.toByteArray(labelBytes), Charsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] prefixData = {83, 74, -36, -45, 116, -1, 68, 103, 108, 97, -31, -76, 114, 70, -120, 116, 46, -34, 39, -62,
                32, 13, 45, 55, -13, 108, -126, 14, 37, -7, 105, -112, 18, 115, 33, 15, 102, 3, 116, -47, 124, 101, 102,
                -46, -114, 110, 76, -82, -82, 93, 105, 80, 125, 110, 64, 19, 103, 44, -101, 32, -101, 110, 108, -15, 32,
                10, -22, 111, 29, -67, -30, 62, 99, 24, -5, 51, 76, 97, -6, -75, -79, 116, 79, 112, 105, 94, 85, 111, 8,
                -84, 110, 75, 125, 119, -115, 32, 34, -4, -100, 66, 112, 48, -125, -46, -25, 114, 86, 100, 39, 111, 124,
                52, 126, 118, 102, 124, -116, 61, 105, 7, -105, 100, 74, 10, -38, 101, -104, 55, 114, 55, 81, -97, -83,
                32, 20, 104, -49, 39, 33, 29, 96, -27};
        List prefixSteps = CollectionsKt.listOf(new Integer[]{three, four, two, two, four, four, four, two, four, two,
                three, four, two, two, two, two, four, four, four, three, two, two, two, four, four, four, three, three,
                four, two, three, two, four, three, four});
        ArrayList<Byte> prefixBytes = new ArrayList<>();
        int prefixPos = 0;
        int prefixStep = 0;
        while (prefixPos < 142) {
            prefixPos = ByteCollector.add(prefixData[prefixPos], prefixBytes, prefixPos, 1);
            if (prefixStep < prefixSteps.size()) {
                prefixPos += ((Number) prefixSteps.get(prefixStep)).intValue();
                prefixStep++;
            }
        }
        StringBuilder message = builder.append(new String(CollectionsKt.toByteArray(prefixBytes), Charsets.UTF_8)).append(provider);
        byte[] suffixData = {39, -128, 0, -80};
        // A single step of 3 over four bytes: the first read is at index 0, the next at whatever
        // ByteCollector.add returns plus 3, and later reads rely only on add's return value.
        List suffixSteps = CollectionsKt.listOf(three);
        ArrayList<Byte> suffixBytes = new ArrayList<>();
        int suffixPos = 0;
        int suffixStep = 0;
        while (suffixPos < 4) {
            suffixPos = ByteCollector.add(suffixData[suffixPos], suffixBytes, suffixPos, 1);
            if (suffixStep < suffixSteps.size()) {
                suffixPos += ((Number) suffixSteps.get(suffixStep)).intValue();
                suffixStep++;
            }
        }
        DebugLog.write(label, message.append(new String(CollectionsKt.toByteArray(suffixBytes), Charsets.UTF_8)).toString(), false);
        // getLastKnownLocation may return null when the provider has no cached fix; then the
        // listener just waits for the first live update. A non-null fix is delivered on the
        // caller's thread, before registration.
        Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
        if (lastKnownLocation != null) {
            locationListener.onLocationChanged(lastKnownLocation);
        }
        // The 500.0f argument is the minimum distance in metres between updates. Passing the
        // MainHandler handler's looper makes later callbacks arrive on that looper's thread, not
        // necessarily the caller's.
        locationManager.requestLocationUpdates(provider, minTimeMs, 500.0f, locationListener, MainHandler.handler.getValue().getLooper());
    }
}
