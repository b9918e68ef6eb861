/*
 * Gets device location fixes from Google Play Services' fused provider and publishes each one to
 * the shared SensorState. startUpdates and stopUpdates switch the request on and off, with
 * isRequesting guarding against starting twice. Fixes arrive through locationCallback, which
 * passes them one by one to onLocationChanged. There they are stored and passed to the listeners
 * while the SensorState lock is held.
 */
package es.zaltaren.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.Iterator;

/**
 * Class responsible of obtaining location events using Google Play Services.
 */
public final class FusedLocationUpdater {
    public static final String TAG = "lc";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a start is posted until stopUpdates runs; both methods return early on
     * the wrong value.
     */
    public Boolean isRequesting = Boolean.FALSE;
    public final SdkSettings config;
    public final FusedLocationProviderClient fusedClient;
    /** Hands every fix of each result to onLocationChanged, in order. */
    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            for (Location location : result.getLocations()) {
                onLocationChanged(location);
            }
        }
    };

    public FusedLocationUpdater(Context context, SdkSettings config) {
        this.config = config;
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public void startUpdates() {
        if (isRequesting) return;
        // A request is made only when SdkSettings.simulationMode is true; otherwise this method
        // does nothing and isRequesting stays false.
        boolean useSimulation = SdkSettings.simulationMode;

        if (useSimulation) {
            isRequesting = true;
            // The request is made on the main thread, so Looper.myLooper() inside the runnable is
            // the main looper and callbacks arrive there. It asks for a 1000 ms interval at high
            // accuracy.
            mainHandler.post(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    LocationRequest.Builder b = new LocationRequest.Builder(1000);
                    b.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
                    LocationRequest fusedRequest = b.build();
                    fusedClient.requestLocationUpdates(fusedRequest, locationCallback, Looper.myLooper());
                }
            });
        }
    }

    public void stopUpdates() {
        if (!isRequesting) return;
        if (fusedClient != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
        isRequesting = false;
    }

    /**
     * Each fix becomes SensorState.fusedLocation and goes to every registered listener. Because
     * this happens inside the instance lock, listeners run while it is held and must not block.
     */
    public void onLocationChanged(Location location) {
        location.toString();
        SensorState instance = SensorState.instance;

        synchronized (instance) {
            instance.fusedLocation = location;
            Iterator<?> iterator = instance.listeners.iterator();
            while (iterator.hasNext()) {
                SensorState.SensorStateListener listener = (SensorState.SensorStateListener) iterator.next();
                listener.onLocation(location);
            }
        }
    }
}
