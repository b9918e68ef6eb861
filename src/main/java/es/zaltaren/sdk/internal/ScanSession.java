/*
 * Collects device location from two sources at once: the platform GPS provider and the fused
 * location provider. It keeps the latest raw fused fix plus accuracy-filtered fixes from each
 * source. Below API level 30 it also records satellite snapshots, keeping a rolling history capped
 * at 10 batches. start registers all listeners and stop removes them, and callers read the results
 * from the public fields.
 */
package es.zaltaren.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ScanSession {

    public static final String TAG = "ya";

    public FusedLocationProviderClient locationClient;
    public LocationManager locationManager;
    public boolean running = false;
    public Date startTime = new Date();
    /**
     * Accuracy limit in metres; 0 accepts any accuracy, otherwise a fix is kept only if
     * getAccuracy() is at most this value.
     */
    public int accuracyThreshold = 0;
    /**
     * When false, neither gpsLocation nor accurateLocation is ever updated, though lastLocation
     * still is.
     */
    public boolean filterEnabled = true;

    /**
     * Last accepted fix from the platform GPS listener, whereas accurateLocation holds accepted
     * fused fixes and lastLocation every fused fix.
     */
    public Location gpsLocation;
    public Location accurateLocation;
    public Location lastLocation;

    public final LocationListenerImpl locationListener = new LocationListenerImpl();
    /** Hands the fused client's fixes to onLocationChanged. */
    public final LocationCallback fusedCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            Location location = result.getLastLocation();
            if (location != null) {
                onLocationChanged(location);
            }
        }
    };
    /**
     * Created only below API level 30, matching the version guards in start and stop; otherwise it
     * stays null.
     */
    public GpsStatusListenerImpl statusListener;

    /**
     * Batches of satellite snapshots, oldest at index 0, appended by the status listener.
     */
    public EntryList satelliteHistory = new EntryList();

    public ScanSession() {

        if (android.os.Build.VERSION.SDK_INT < 30) {
            statusListener = new GpsStatusListenerImpl();
        }
    }

    /**
     * Can be called before start, since both location sources are null-checked; it marks the
     * session as not running.
     */
    public void stop() {
        if (locationManager != null) {
            if (android.os.Build.VERSION.SDK_INT < 30) {
                locationManager.removeGpsStatusListener(statusListener);
            }
            locationManager.removeUpdates(locationListener);
        }
        if (locationClient != null) {
            locationClient.removeLocationUpdates(fusedCallback);
        }
        running = false;
        long now = System.currentTimeMillis();
        startTime.getTime();
    }

    /**
     * Produces one SensorSnapshot per satellite, all carrying the same timestamp, in the iteration
     * order of the input.
     */
    public static List<SensorSnapshot> toSatelliteInfos(ScanSession session, Iterable<GpsSatellite> satellites, long timestamp) {
        List<SensorSnapshot> infos = new ArrayList<>();
        for (GpsSatellite sat : satellites) {
            infos.add(new SensorSnapshot(
                    timestamp,
                    sat.getSnr(),
                    sat.getAzimuth(),
                    sat.getElevation(),
                    sat.getPrn(),
                    sat.hasAlmanac(),
                    sat.hasEphemeris(),
                    sat.usedInFix()));
        }
        return infos;
    }

    /**
     * Looks at no more than the newest `seconds` batches and keeps those stamped within the last
     * seconds*1000 ms, newest first. Example: with 10 batches and seconds 3, only the 3 newest are
     * examined and any older than 3000 ms are dropped. A seconds value of 0 or less returns an
     * empty list.
     */
    public List<TimedBeaconBatch> getRecentSatellites(int seconds) {
        List<TimedBeaconBatch> recent = new ArrayList<>();
        int size = satelliteHistory.entries.size();
        int count = size < seconds ? size : seconds;
        long now = System.currentTimeMillis();
        // Multiplying by a long avoids int overflow for large spans.
        long maxAge = seconds * 1000L;
        // walk from the newest batch backwards, keeping only those inside the time span
        for (int index = 0; index < count; index++) {
            TimedBeaconBatch batch = satelliteHistory.entries.get(size - 1 - index);
            if (batch.timestamp >= now - maxAge) {
                recent.add(batch);
            }
        }
        return recent;
    }

    /**
     * The clients are assigned before the permission and provider checks, so after either
     * exception the session is still not running but stop can still remove them.
     */
    public void start(final Context activity) throws ConfigurationException, SdkException {
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        locationManager = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
            throw  new ConfigurationException();
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (android.os.Build.VERSION.SDK_INT < 30) {
                locationManager.addGpsStatusListener(statusListener);
            }
            // GPS fixes are requested every 2000 ms with no minimum distance, and the fused
            // request below uses the same interval.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
            LocationRequest request = LocationRequest.create().setInterval(2000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Fused results are delivered on the calling thread's looper.
            locationClient.requestLocationUpdates(request, fusedCallback, Looper.myLooper());
            running = true;
            startTime = new Date();
        } else {
            throw new SdkException();
        }
    }

    /**
     * Example: with threshold 20, a fix with accuracy 35 updates only lastLocation, while one with
     * accuracy 12 updates both fields.
     */
    public void onLocationChanged(Location location) {
        lastLocation = location;
        if (filterEnabled && (accuracyThreshold == 0 || location.getAccuracy() <= accuracyThreshold)) {
            accurateLocation = location;
        }
    }

    /**
     * Receives platform GPS fixes and stores accepted ones in gpsLocation, using the same filter
     * as the fused path; the provider callbacks do nothing.
     */
    public class LocationListenerImpl implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            location.getTime();
            location.getLatitude();
            location.getLongitude();
            location.getAccuracy();
            if (filterEnabled && (accuracyThreshold == 0 || location.getAccuracy() <= accuracyThreshold)) {
                gpsLocation = location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * On each GPS status event, snapshots all satellites into one timestamped batch in
     * satelliteHistory.
     */
    public class GpsStatusListenerImpl implements GpsStatus.Listener {

        @SuppressLint("MissingPermission")
        @Override
        public void onGpsStatusChanged(int i) {
            // Status events arriving before start has set the manager are ignored.
            if (locationManager == null) {
                return;
            }
            Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation != null) {
                // check if the location contains the satellite count
                Bundle extras = lastLocation.getExtras();
                if (extras != null) {
                    if (extras.containsKey("satellites")) {
                        int satelliteCount = extras.getInt("satellites");
                    }
                }
                long time = lastLocation.getTime();
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                float accuracy = lastLocation.getAccuracy();
            }
            long time = System.currentTimeMillis();
            try {
                List<SensorSnapshot> satelliteInfos = toSatelliteInfos(ScanSession.this, locationManager.getGpsStatus(null).getSatellites(), time);
                for (SensorSnapshot satelliteInfo : satelliteInfos) {
                }
                satelliteHistory.entries.add(new TimedBeaconBatch(time, satelliteInfos));
                // keep only the 10 most recent batches
                if (satelliteHistory.entries.size() > 10) {
                    satelliteHistory.entries.remove(0);
                }
            } catch (NullPointerException e) {
                e.getMessage();
            }
        }
    }
}
