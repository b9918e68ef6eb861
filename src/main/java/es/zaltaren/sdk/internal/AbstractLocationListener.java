/*
 * Abstract base for listeners that take location updates and realtime update-interval changes on
 * top of the ConnectivityReceiver.ConnectivityListener callbacks.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

public abstract class AbstractLocationListener implements ConnectivityReceiver.ConnectivityListener {

    public abstract void onLocationUpdate(Location location);
    public abstract void onRealtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval);

}
