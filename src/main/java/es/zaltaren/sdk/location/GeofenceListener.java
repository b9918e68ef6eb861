/*
 * Callback pair for geofence transitions; each call passes all the geofences that changed together
 * as one list.
 */
package es.zaltaren.sdk.location;

import es.zaltaren.sdk.model.cartography.Geofence;

import java.util.List;

/**
 * Told when the user's location enters or leaves geofences of the building.
 */
public interface GeofenceListener {
    void onEnteredGeofences(List<Geofence> geofences);

    void onExitedGeofences(List<Geofence> geofences);
}
