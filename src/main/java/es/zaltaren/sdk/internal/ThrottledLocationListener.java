/*
 * Filters incoming locations before passing them to a wrapped listener, and drives a
 * GeofenceTracker from the locations it lets through. The first location always passes; later ones
 * need a request, an elapsed interval, and enough movement or an indoor/outdoor or floor change.
 * Before forwarding, an accepted indoor location may mark the tracker running and either start a
 * cache-first download of the building's geofences or check them directly. Status and error
 * callbacks go straight to the delegate.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.location.GeofenceListener;

import java.util.ArrayList;

/**
 * Forwards location updates to the wrapped listener, throttled by the interval and distance
 * constraints of the LocationRequest, and feeds them to the geofence tracker.
 */
public class ThrottledLocationListener implements LocationListener {

    public final LocationListener delegate;
    /**
     * Null unless a geofence listener is set; when present, accepted locations are offered to it.
     */
    public GeofenceTracker cacheState;
    public LocationRequest request;
    public int minInterval;
    /**
     * Compared against Coordinate.distanceTo; 0 turns the distance check off.
     */
    public float minDistance;
    /**
     * Last forwarded location; both throttling checks measure against it, not against the last
     * received one.
     */
    public Location lastLocation;

    public ThrottledLocationListener(final LocationListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        // && binds tighter than ||, so a null lastLocation passes alone; otherwise both the
        // interval and the distance checks must accept.
        final boolean shouldSendUpdate =
                lastLocation == null ||
                        needLocationUpdate(location) &&
                                throttlingAccept(location, lastLocation);
        if (!shouldSendUpdate) {
            return;
        }

        GeofenceTracker tracker = cacheState;
        if (tracker != null) {
            boolean shouldProcess;
            // Geofences are only considered once minRefreshInterval has passed since
            // lastRefreshTime.
            if (tracker.minRefreshInterval <= System.currentTimeMillis() - tracker.lastRefreshTime) {
                // An outdoor location empties the tracker's geofence list and skips geofence
                // processing.
                if (location.isOutdoor()) {
                    if (tracker.geofences != null) {
                        tracker.setGeofences(new ArrayList<>());
                    }
                    shouldProcess = false;
                } else {
                    GeofenceTracker.State state = tracker.state;
                    GeofenceTracker.State running = GeofenceTracker.State.RUNNING;
                    // Processing happens only when the tracker moves into RUNNING; while it stays
                    // RUNNING, later locations skip it.
                    if (state != running) {
                        tracker.state = running;
                        tracker.lastRefreshTime = System.currentTimeMillis();
                        shouldProcess = true;
                    } else {
                        shouldProcess = false;
                    }
                }
            } else {
                shouldProcess = false;
            }
            if (shouldProcess) {
                boolean buildingChanged = false;
                // An unknown or different building resets the tracked building and floor and
                // triggers a download instead of a check.
                if (tracker.buildingIdentifier == null
                        || !location.getBuildingIdentifier().equals(tracker.buildingIdentifier)) {
                    tracker.buildingIdentifier = location.getBuildingIdentifier();
                    tracker.floorIdentifier = location.getFloorIdentifier();
                    buildingChanged = true;
                }
                if (buildingChanged) {
                    NetworkOptions options = new NetworkOptionsImpl.Builder().setPreloadImages(Boolean.FALSE)
                            .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST).build();
                    BuildingDownloader downloader = ServiceLocator.cartographyManager;
                    String buildingIdentifier = location.getBuildingIdentifier();
                    // The fetched geofences go to GeofencesLoadedCallback along with the tracker
                    // and this location; image preloading is off and the cache is tried first.
                    downloader.fetchInternalGeofences(buildingIdentifier,
                            RequestFactory.create(new RequestOptions.ImageRequestOptions(), options),
                            new GeofencesLoadedCallback(tracker, location));
                } else {
                    tracker.checkGeofences(location);
                }
            }
        }

        // Geofence handling runs before the delegate is called, and lastLocation is set only
        // afterwards, so only forwarded locations become the throttling reference.
        delegate.onLocationChanged(location);
        lastLocation = location;
    }

    private boolean needLocationUpdate(Location location) {
        // Without a request only the first location is forwarded
        if (request == null) {
            return false;
        }
        // An interval of 1000 ms accepts every location
        boolean intervalElapsed = minInterval == 1000 ||
                (location.getTime() - lastLocation.getTime()) >= minInterval;
        return intervalElapsed;
    }

    /**
     * A null listener stops the geofence tracking.
     */
    public void setGeofenceListener(GeofenceListener listener) {
        // Each call replaces the tracker with a new one, discarding the previous tracker's
        // building, state and refresh time.
        cacheState = listener == null ? null : new GeofenceTracker(listener);
    }

    @Override
    public void onStatusChanged(LocationStatus status) {
        delegate.onStatusChanged(status);
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        delegate.onError(error);
    }

    /**
     * Checks the distance constraint of the request, always letting indoor/outdoor
     * transitions and floor changes through.
     */
    private boolean throttlingAccept(Location location, Location lastLocation) {
        // E.g. with minDistance 10, a move of 12 passes here, while a move of 4 passes only
        // through one of the checks below.
        if (lastLocation == null || minDistance == 0
                || location.getCoordinate().distanceTo(lastLocation.getCoordinate()) > minDistance) {
            // No previous position, no distance constraint or enough distance travelled
            return true;
        }
        if (location.isOutdoor() && lastLocation.isIndoor()) {
            // indoor -> outdoor transition
            return true;
        }
        if (location.isIndoor() && lastLocation.isOutdoor()) {
            // outdoor -> indoor transition
            return true;
        }
        // Same-floor indoor moves below minDistance, and outdoor-to-outdoor ones, are dropped.
        if (location.isIndoor() && !location.getFloorIdentifier()
                .equals(lastLocation.getFloorIdentifier())) {
            // Floor change
            return true;
        }
        return false;
    }
}
