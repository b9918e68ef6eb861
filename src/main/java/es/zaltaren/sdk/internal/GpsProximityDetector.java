/*
 * Linear scan over the buildings list using ZaltarenUtils.distanceToBuilding. On a tie the earlier
 * building wins, because only a strictly smaller distance replaces the current choice.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS_PROXIMITY building detection: the building nearest to a GPS fix, among the organization's
 * buildings set once they are downloaded.
 */
public final class GpsProximityDetector {

    /**
     * Starts empty, so findNearest returns null until a list is assigned.
     */
    public List<Building2> buildings = new ArrayList<>();

    /**
     * The building whose rectangle is closest to the location, or null when there are no
     * buildings.
     */
    public Building2 findNearest(Location location) {
        Building2 nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (Building2 building : buildings) {
            float distance = ZaltarenUtils.distanceToBuilding(building, location);
            // The null check makes the first building win even when its distance is
            // Float.MAX_VALUE, so any non-empty list gives a result.
            if (nearest == null || distance < nearestDistance) {
                nearest = building;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
