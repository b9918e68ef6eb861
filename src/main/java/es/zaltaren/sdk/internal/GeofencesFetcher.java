/*
 * Runnable that fetches a building's geofences through the owner's repository. On success it
 * passes them through DataManager.buildGeofencesWithPoints before handing them on. Only onSuccess
 * is overridden; every other callback is left to ForwardingHandler, which is built with the same
 * handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Downloads the geofences of a building and hands them to the handler with their polygon points
 * in both global and cartesian coordinates.
 */
public class GeofencesFetcher implements Runnable {
    public final DataManager owner;
    public final Building building;
    public final RequestFactory requestFactory;
    public final Handler handler;

    public GeofencesFetcher(DataManager owner, Building building, RequestFactory requestFactory, Handler handler) {
        this.owner = owner;
        this.building = building;
        this.requestFactory = requestFactory;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The request is built when run executes, not when the task is created.
        owner.repository.fetchInternalGeofences(building.getIdentifier(), requestFactory.buildRequest(),
                new ForwardingHandler<List<PolygonGeofence>>(handler) {
                    @Override
                    public void onSuccess(List<PolygonGeofence> geofences) {
                        handler.onSuccess(DataManager.buildGeofencesWithPoints(owner, building, geofences));
                    }
                });
    }
}
