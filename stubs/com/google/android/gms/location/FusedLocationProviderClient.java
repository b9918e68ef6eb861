// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient), which is
// not served from Maven Central. There is no fusion here: locations come from the platform's
// LocationManager (GPS for high accuracy, else the network provider, whichever is enabled) at the
// request's interval and are handed to the callback on the given looper.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    private String provider(LocationRequest request) {
        if (request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return LocationManager.GPS_PROVIDER;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            return LocationManager.NETWORK_PROVIDER;
        return LocationManager.GPS_PROVIDER;
    }

    @SuppressLint("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback,
                                             Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        // The fastest interval is not passed on, and a null looper means the main thread, unlike
        // the real client, where null means the calling thread.
        locationManager.requestLocationUpdates(provider(request), request.getInterval(),
                request.getMinUpdateDistanceMeters(), listener,
                looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null)
            locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        Location best = null;
        // The newest fix of any enabled provider is returned, not a fused estimate.
        for (String p : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime()))
                best = l;
        }
        return Tasks.forResult(best);
    }
}
