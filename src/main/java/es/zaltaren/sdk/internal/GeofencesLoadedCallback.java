/*
 * Completes the geofence fetch for a building the tracker has just entered. On success the
 * geofences are installed before the triggering location is checked, so that location is matched
 * against the new building instead of waiting for the next refresh.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Receives the geofences of a newly entered building and checks the location that triggered the
 * fetch against them.
 */
public class GeofencesLoadedCallback implements Handler<List<PolygonGeofence>> {

    public final GeofenceTracker tracker;
    public final Location location;

    public GeofencesLoadedCallback(GeofenceTracker tracker, Location location) {
        this.tracker = tracker;
        this.location = location;
    }

    @Override
    public void onSuccess(List<PolygonGeofence> geofences) {
        // The order matters: checkGeofences reads the list that setGeofences stores. An empty list
        // already reports every current geofence as exited here.
        tracker.setGeofences(geofences);
        tracker.checkGeofences(location);
    }

    @Override
    public void onFailure(Error error) {
        // The building is forgotten so the next refresh fetches its geofences again.
        synchronized (tracker) {
            // Takes the same lock as the tracker's synchronized methods, so no check runs while
            // these two fields are half updated.
            tracker.buildingIdentifier = null;
            tracker.state = GeofenceTracker.State.IDLE;
        }
    }
}
