/*
 * Feeds GPS fixes from the platform LocationManager into the shared SensorState. startUpdates
 * registers this object as the listener on the main looper. Each fix is then stored as the raw
 * location and passed to every registered SensorState listener, and stopUpdates unregisters it.
 * isRequesting guards against registering twice.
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

import java.util.Iterator;

/**
 * Obtains location events from the platform's GPS provider, for devices where Google Play
 * Services are not used.
 */
public final class AndroidLocationUpdater implements LocationListener {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean isRequesting = false;
    public final SdkSettings config;
    public final LocationManager locationManager;

    public AndroidLocationUpdater(Context context, SdkSettings config) {
        this.config = config;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A second call while requesting does nothing; updates arrive every second on the main looper.
     */
    public void startUpdates() {
        // If the system service returned no LocationManager, isRequesting stays false, so
        // stopUpdates also does nothing.
        if (isRequesting || locationManager == null) return;
        isRequesting = true;
        mainHandler.post(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // Posted to the main looper, so Looper.myLooper() inside run is the main looper.
                // The minimum interval is 1000 ms and the minimum distance is 0 m, so only time
                // limits how often updates arrive.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
                        AndroidLocationUpdater.this, Looper.myLooper());
            }
        });
    }

    public void stopUpdates() {
        if (!isRequesting) return;
        locationManager.removeUpdates(this);
        isRequesting = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        SensorState instance = SensorState.instance;
        // Stored and sent to the listeners under the SensorState lock, as the fused updater does.
        synchronized (instance) {
            instance.rawLocation = location;
            // Iterates while holding the lock, so code that also synchronizes on the instance
            // cannot add or remove listeners mid-dispatch.
            Iterator<?> iterator = instance.listeners.iterator();
            while (iterator.hasNext()) {
                SensorState.SensorStateListener listener = (SensorState.SensorStateListener) iterator.next();
                listener.onLocation(location);
            }
        }
    }

    /**
     * Status changes and provider enable or disable events are ignored; only location fixes are
     * used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
