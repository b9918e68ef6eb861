/*
 * Keeps the set of geofences that contain the user and turns each new set into enter and exit
 * events. Geofences arrive through setGeofences, and each location goes through checkGeofences,
 * which picks the geofences on the location's floor whose polygon holds the coordinate.
 * updateGeofences then compares that result with currentGeofences. The mutators synchronize on the
 * tracker, the same lock GeofencesLoadedCallback takes, so the lists, floor and state change
 * together.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.GeofenceListener;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the geofence listener which geofences of the current building the user enters and
 * leaves. The throttled location listener refreshes it at most every minRefreshInterval ms.
 */
public class GeofenceTracker {

    public enum State {
        RUNNING,
        IDLE
    }

    public final GeofenceListener geofenceListener;
    /** Geofences of the current building, loaded when the building changes. */
    public List<PolygonGeofence> geofences;
    /** Geofences the user is inside of, as last reported. */
    public List<Geofence> currentGeofences = new ArrayList<>();
    /**
     * The building whose geofences are loaded; a failed fetch resets it to null so the geofences
     * are fetched again.
     */
    public String buildingIdentifier;
    /**
     * The floor of the last checked location. It is null before the first check, so the first
     * check begins with an exit-all that reports nothing, because currentGeofences is still empty.
     */
    public String floorIdentifier;
    public long lastRefreshTime = System.currentTimeMillis();
    public long minRefreshInterval = 1000L;
    /**
     * updateGeofences always sets this back to IDLE, including when nothing changed.
     */
    public State state = State.IDLE;

    public GeofenceTracker(GeofenceListener geofenceListener) {
        this.geofenceListener = geofenceListener;
    }

    /**
     * Replaces the building's geofences; an empty list (when going outdoors) reports every
     * current geofence as exited.
     */
    public synchronized void setGeofences(List<PolygonGeofence> geofences) {
        this.geofences = geofences;
        // A non-empty list is not matched here; the next checkGeofences uses it.
        if (geofences.isEmpty()) {
            updateGeofences(new ArrayList<Geofence>());
        }
    }

    /**
     * Matches the location against the geofences of its floor and reports the changes. A floor
     * change first reports every current geofence as exited.
     */
    public synchronized void checkGeofences(Location location) {
        String floor = location.getFloorIdentifier();
        // A location without a floor also takes this branch on every call, since neither null
        // check passes.
        if (floorIdentifier == null || !floorIdentifier.equals(floor)) {
            updateGeofences(new ArrayList<Geofence>());
            floorIdentifier = floor;
        }
        List<Geofence> matched = new ArrayList<>();
        // With no floor, or no geofences loaded yet, nothing matches, and the call ends with every
        // current geofence reported as exited.
        if (geofences != null && floor != null && !floor.isEmpty()) {
            Coordinate coordinate = location.getCoordinate();
            for (PolygonGeofence geofence : geofences) {
                if (floor.equals(geofence.getFloorIdentifier())
                        && contains(geofence.getCoordinates(), coordinate)) {
                    matched.add(geofence);
                }
            }
        }
        updateGeofences(matched);
    }

    /**
     * Reports the geofences entered (in the new list only) and exited (in the old list only);
     * every path ends in IDLE.
     */
    public synchronized void updateGeofences(List<Geofence> found) {
        // Both differences depend on Geofence.equals. Example: current [A, B] and found [B, C]
        // give entered [C] and exited [A]. removeAll also drops duplicates.
        List<Geofence> entered = new ArrayList<>(found);
        entered.removeAll(currentGeofences);
        List<Geofence> exited = new ArrayList<>(currentGeofences);
        exited.removeAll(found);
        // The found list is kept by reference, so callers pass a fresh list each time, as the
        // methods here do.
        currentGeofences = found;
        if (!entered.isEmpty()) {
            geofenceListener.onEnteredGeofences(entered);
        }
        if (!exited.isEmpty()) {
            geofenceListener.onExitedGeofences(exited);
        }
        state = State.IDLE;
    }

    /**
     * Even-odd ray casting on latitude and longitude; polygons without vertices never match.
     */
    public static boolean contains(List<Coordinate> polygon, Coordinate point) {
        if (polygon == null || polygon.isEmpty() || point == null) {
            return false;
        }
        // Longitude is x and latitude is y, so the test treats degrees as a flat plane.
        double x = point.getLongitude();
        double y = point.getLatitude();
        boolean inside = false;
        // j trails i by one vertex and starts at the last vertex, so every edge is visited,
        // including the closing edge from the last vertex back to the first.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double xi = polygon.get(i).getLongitude();
            double yi = polygon.get(i).getLatitude();
            double xj = polygon.get(j).getLongitude();
            double yj = polygon.get(j).getLatitude();
            // An edge counts when it straddles the point's latitude and crosses it east of the
            // point. The straddle check also keeps yj - yi from being zero in the division.
            // Example: square (0,0),(0,2),(2,2),(2,0) and point (1,1): the vertical edges at x=0
            // and x=2 straddle y=1, but only the one at x=2 lies east, so one crossing gives
            // inside.
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
