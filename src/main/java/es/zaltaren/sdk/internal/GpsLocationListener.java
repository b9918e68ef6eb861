/*
 * Feeds raw GPS fixes into the shared SensorState. startUpdates registers for updates only when
 * SdkSettings.simulationMode is set and it is not already registered, and it requests them on the
 * main thread. stopUpdates unregisters. Each fix arriving in onLocationChanged is stored as the
 * fused location and passed to every SensorState listener.
 */
package es.zaltaren.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class GpsLocationListener implements LocationListener {
    public static final String TAG = "mc";
    public final SdkSettings config;
    /**
     * Set to TRUE before the request is posted, so a second startUpdates call made before the post
     * runs does nothing.
     */
    public Boolean enabled = Boolean.FALSE;
    public final LocationManager locationManager;
    /**
     * requestLocationUpdates without a Looper argument needs a Looper on the calling thread;
     * posting to the main looper provides one whichever thread called startUpdates.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GpsLocationListener(Context context, SdkSettings realConfig) {
        this.config = realConfig;
        this.locationManager = (LocationManager) context.getSystemService("location");
    }

    public void startUpdates() {
        if (!this.enabled) {
            this.config.getClass();
            // When simulationMode is off, enabled stays FALSE and nothing is requested, so a later
            // stopUpdates returns at once.
            if (SdkSettings.simulationMode) {
                this.enabled = Boolean.TRUE;
                this.mainHandler.post(new Runnable() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void run() {
                        // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix
                        // the provider produces.
                        locationManager.requestLocationUpdates("gps", 0, 0.0f, GpsLocationListener.this);
                    }
                });
            }
        }
    }

    public void stopUpdates() {
        if (!this.enabled) {
            return;
        }
        LocationManager locationManager2 = this.locationManager;
        if (locationManager2 != null) {
            locationManager2.removeUpdates(this);
        }
        this.enabled = Boolean.FALSE;
    }

    @Override
    public void onLocationChanged(Location location) {
        location.toString();
        SensorState sensorState = SensorState.instance;
        // Storing the fix and notifying listeners happen under SensorState's monitor as one step;
        // listeners run on the callback thread while that lock is held.
        synchronized (sensorState) {
            sensorState.fusedLocation = location;
            for (SensorState.SensorStateListener onLocation : sensorState.listeners) {
                onLocation.onLocation(location);
            }
        }
    }

    @Override
    public void onProviderDisabled(String str) {
    }

    @Override
    public void onProviderEnabled(String str) {
    }

    @Override
    public void onStatusChanged(String str, int i, Bundle bundle) {
    }

}
