/*
 * Delivers locations on the main thread to the realtime listener that ServiceLocator.cacheManager
 * holds, locking that listener for each dispatch. Indoor locations go with the caller's
 * RealtimeState; outdoor ones go with the nearest building id and its distance.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.model.location.Location;

public final class LocationPoster {
    /**
     * Time of the last outdoor location posted; it starts at 0 and is read and written only in
     * postLocation, on the calling thread.
     */
    public long lastOutdoorTime;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void dispatchOutdoor(Location location, String closestBuildingId, float buildingDistance) {
        // cacheManager must be a RealtimeLocationListener, or the cast throws ClassCastException.
        RealtimeLocationListener dispatcher = (RealtimeLocationListener) ServiceLocator.cacheManager;
        synchronized (dispatcher) {
            Float distance = buildingDistance;
            dispatcher.dispatchLocation(new BuildingLocation(location, closestBuildingId, distance), new RealtimeState(location));
        }
    }

    public static final void dispatchIndoor(Location location, RealtimeState itemFinder) {
        RealtimeLocationListener dispatcher = (RealtimeLocationListener) ServiceLocator.cacheManager;
        synchronized (dispatcher) {
            // Indoor locations take the building from the location itself and carry no distance.
            dispatcher.dispatchLocation(new BuildingLocation(location, location.getBuildingIdentifier(), null), itemFinder);
        }
    }

    // Outdoor locations are forwarded only when newer than the last one sent.
    public final void postLocation(final Location location, final String closestBuildingId, final float buildingDistance, final RealtimeState itemFinder) {
        if (!location.isOutdoor()) {
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    LocationPoster.dispatchIndoor(location, itemFinder);
                }
            });
        } else if (location.getTime() > this.lastOutdoorTime) {
            // Outdoor times must rise strictly: with times 100 then 100, only the first is posted;
            // indoor locations are never filtered.
            this.lastOutdoorTime = location.getTime();
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    LocationPoster.dispatchOutdoor(location, closestBuildingId, buildingDistance);
                }
            });
        }
    }
}
