/*
 * Handler for the selector geofence download. On success it builds a GeofenceIndex from the
 * polygons and the GeofenceMatcher, stores it on the callback's source and logs the count. On
 * failure it only logs, leaving any earlier index in place.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Receives the building selector's geofences and gives the positioner the index that its
 * building detection looks the outdoor location up in.
 */
public final class BuildingSelectorHandler implements Handler<List<PolygonGeofence>> {

    public final BuildingSelectionCallback callback;
    public final GeofenceMatcher selector;

    public BuildingSelectorHandler(BuildingSelectionCallback callback, GeofenceMatcher selector) {
        this.callback = callback;
        this.selector = selector;
    }

    @Override
    public void onSuccess(List<PolygonGeofence> geofences) {
        // Replaces the whole index, so each download supersedes the previous list rather than
        // adding to it.
        callback.source.geofenceIndex = new GeofenceIndex(geofences, selector);
        callback.source.logger.onEvent(geofences.size() + " building selector geofences");
    }

    @Override
    public void onFailure(Error error) {
        callback.source.logger.onEvent("building selector geofences error: " + error);
    }
}
