package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

/**
 * Tracks positioning for one building load: the last location, a coarse status and how many
 * out-of-building reports arrived since the last fix.
 */
public final class MapLoader {

    public static final String TAG = "q9";

    /** The MapLoader status */
    public enum Status {STARTING, RUNNING, STOPPED, USER_NOT_IN_BUILDING, BUILDING_WITH_NO_CALIBRATIONS}

    public LocationCallback listener;
    public Location lastLocation;
    public Status state = Status.STOPPED;
    public boolean notifyEnabled;
    public boolean downloadEnabled;

    public long lastTimestamp = 0L;
    public String buildingId = "";

    public int userOutsideCount = 0;

    /** Whether the last location the indoor-outdoor positioner sent was indoor. */
    public boolean indoor;
    /** Whether the user is placed at the building centre while indoor positioning starts. */
    public boolean centerPositionInBuilding;
    /** The map zoom; 10 or more makes the positioner prefer outdoor locations. */
    public int zoomLevel;
    /** A first location at the building centre, made from the building info. */
    public Location initialLocation;

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            state = Status.RUNNING;
            // Any fix resets the out-of-building count, so it only counts consecutive reports.
            userOutsideCount = 0;
            // Read once so a concurrent reset() nulling the field cannot slip in between the null
            // check and the call.
            LocationCallback listener = MapLoader.this.listener;
            if (listener != null && notifyEnabled) {
                listener.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(LocationStatus status) {
            // Dispatch on the status ordinal
            switch (status.ordinal()) {
                // Cases follow LocationStatus declaration order; reordering that enum changes
                // which status is handled here.
                case 6:
                    // Grows with each repeated report until the next location or reset().
                    userOutsideCount += 1;
                    state = Status.USER_NOT_IN_BUILDING;
                    break;
                case 1:
                    // The building is fetched only when downloading is enabled; CACHE_FIRST serves
                    // a cached copy before the network, and images are not preloaded.
                    if (downloadEnabled) {
                        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder()
                                .setPreloadImages(false)
                                .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                                .build();
                        RequestOptions buildingRequest = new RequestOptions().apply(networkOptions);
                        ServiceLocator.cartographyManager.fetchBuildingInfo(
                                buildingId,
                                buildingRequest,
                                new InitialLocationHandler(MapLoader.this)
                        );
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(Error error) {
            // Code 8003 only changes the status and is not passed to the listener; every other
            // error is, when a listener is set.
            LocationCallback listener = MapLoader.this.listener;
            if (error.getCode() == 8003) {
                state = Status.BUILDING_WITH_NO_CALIBRATIONS;
            } else if (listener != null) {
                listener.onError(error);
            }
        }
    };

    /**
     @return true if the positioning engine has a non-zero request timestamp.
     */
    public boolean hasLocationData() {
        PositionRequestManager eventBus = ServiceLocator.eventBus;
        boolean hasData;
        // Reads the timestamp while holding the event bus monitor.
        synchronized (eventBus) {
            hasData = eventBus.requestTimestamp > 0L;
        }
        return hasData;
    }

    /** A building session is starting or running. */
    public boolean isPositioning() {
        return state == Status.STARTING || state == Status.RUNNING;
    }

    /** The indoor engine reported that the user is not in the building. */
    public boolean isUserOutside() {
        return state == Status.USER_NOT_IN_BUILDING;
    }

    // PUBLIC API

    /** Stops the current Location engine */
    public synchronized void reset() {
        ServiceLocator.eventBus.stopPositioning();
        // With the listener cleared, no further locations are forwarded even if one is still
        // delivered.
        listener = null;
        state = Status.STOPPED;
        userOutsideCount = 0;
    }
}
