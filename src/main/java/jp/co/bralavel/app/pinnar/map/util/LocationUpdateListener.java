/*
 * Turns each indoor SDK fix into a CameraState and decides what the tracker accepts. It holds back
 * a floor change until the same new floor has been reported enough times, fills a missing altitude
 * from the route facility's floor heights, applies the accuracy override and records the floor in
 * App. Fixes reach the tracker's listener, with floor-change and lost-location events, only while
 * the tracker is active. Every processed fix becomes lastLocation for the next one.
 */
package jp.co.bralavel.app.pinnar.map.util;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

import java.util.Iterator;

import app.api.model.FloorLayout;

import jp.co.bralavel.app.pinnar.App;

import app.map.model.CameraState;
import app.map.model.FloorLevel;

public final class LocationUpdateListener implements LocationListener {
    public final LocationTracker tracker;

    public LocationUpdateListener(LocationTracker locationTracker) {
        this.tracker = locationTracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!LocationTracker.ignoreUpdates) {
            // The previous accepted position is passed in with the new fix.
            CameraState position = new CameraState(this.tracker.new LocatedPosition(location), this.tracker.lastLocation);
            // Positions in this building are always placed on floor level 510.
            if (this.tracker.buildingId.equals("18714")) {
                FloorLevel floorLevel = new FloorLevel();
                floorLevel.level = 510;
                position.floorLevel.level = floorLevel.level;
            }
            // A floor change is only accepted after it has been reported several times in a row.
            if (this.tracker.lastLocation == null || this.tracker.lastLocation.floorLevel.level == -1 || this.tracker.lastLocation.floorLevel.equals(position.floorLevel)) {
                this.tracker.jumpCount = 0;
            } else {
                if (this.tracker.jumpCount < 4) {
                    if (this.tracker.lastFloor == position.floorLevel.level) {
                        LocationTracker locationTracker = this.tracker;
                        locationTracker.jumpCount = locationTracker.jumpCount + 1;
                    } else {
                        this.tracker.jumpCount = 1;
                    }
                    this.tracker.lastFloor = position.floorLevel.level;
                    // A held fix keeps the accepted floor and its altitude, so lastLocation stays
                    // on the old floor.
                    position.floorLevel.level = this.tracker.lastLocation.floorLevel.level;
                    position.altitude = this.tracker.lastLocation.altitude;
                } else {
                    this.tracker.jumpCount = 0;
                }
            }
            // Only a known floor with altitude 0 is filled, from the first facility floor at the
            // same level; with no match the altitude stays 0.
            if (this.tracker.routeState != null && (!this.tracker.stabilized && !position.floorLevel.isUnknown() && position.altitude == 0.0d)) {
                Iterator it = this.tracker.routeState.floors.iterator();
                while (it.hasNext()) {
                    FloorLayout floorOption = (FloorLayout) it.next();
                    if (floorOption.level == position.floorLevel.level) {
                        position.altitude = floorOption.height;
                        break;
                    }
                }
            }
            if (this.tracker.maxAccuracy < 1080.0f) {
                position.accuracy = this.tracker.maxAccuracy;
            }
            // App keeps the floor of the last accepted position (App.getFloorLevel); a reset of
            // the position clears it too, as it is the same object.
            App.currentFloor = position.floorLevel;
            if (this.tracker.active) {
                App.currentLatLng = position.toLatLng();
                if (this.tracker.listener != null) {
                    this.tracker.listener.onLocationChanged(position);
                }
                // The check runs before lastLocation is replaced at the end, so it sees the
                // previous floor.
                if ((this.tracker.lastLocation != null && !this.tracker.lastLocation.floorLevel.equals(position.floorLevel)) || this.tracker.pendingRefresh) {
                    this.tracker.pendingRefresh = false;
                    if (this.tracker.listener != null) {
                        this.tracker.listener.onFloorChanged(position);
                    }
                }
                if (this.tracker.routeState != null && !this.tracker.stabilized) {
                    if (!position.floorLevel.isUnknown() || this.tracker.routeState.isUserInCurrentFloor()) {
                        this.tracker.stableCount = 0;
                    } else {
                        // Counts only fixes with an unknown floor while the facility says the user
                        // is not on its current floor; any other fix restarts the count.
                        this.tracker.stableCount = this.tracker.stableCount + 1;
                    }
                    if (this.tracker.stableCount >= 4) {
                        // Setting stabilized disables this block, so the event fires once.
                        this.tracker.stabilized = true;
                        if (this.tracker.listener != null) {
                            this.tracker.listener.onIndoorLocationLost();
                        }
                    }
                }
            }
            // Stored even when inactive, so the floor hold carries over when the tracker becomes
            // active.
            this.tracker.lastLocation = position;
        }
    }

    @Override
    public void onStatusChanged(LocationStatus locationStatus) {
        // Leaving the building or a stopped locator zeroes the shared position, so the next floor
        // is accepted at once.
        if (locationStatus == LocationStatus.USER_NOT_IN_BUILDING || locationStatus == LocationStatus.STOPPED) {
            LocationTracker.resetLocation();
        }
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
    }
}
