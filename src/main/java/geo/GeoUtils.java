/*
 * Stateless helpers built around distance: distanceBetween, pathLength and
 * distanceToCurrentLocation all reduce to it, and weightedFloorDistance builds on
 * distanceToCurrentLocation. The last two read the current position and floor from App, so their
 * results change with that shared state, and both report a missing input as -1 rather than
 * throwing.
 */
package geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;
import java.util.List;

import app.api.model.FloorLayout;
import app.map.model.FloorLevel;
import jp.co.bralavel.app.pinnar.App;

/**
 * Spherical geometry on the WGS84 mean radius: distances and headings between points, path
 * lengths and point-in-polygon tests (the polygon taken as a plane, fine at facility scale).
 */
public final class GeoUtils {
    /**
     * Mean earth radius in metres; every distance and longitudeToMeters scale by it.
     */
    public static final double EARTH_RADIUS = 6371009.0;

    private GeoUtils() {
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula; the min clamps rounding that could push sqrt(h) just above 1 and make
        // asin return NaN. One degree of latitude gives 2 * 6371009 * asin(sin(0.5°)), about
        // 111195 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    public static double distanceBetween(LatLng from, LatLng to) {
        return distance(from, to);
    }

    /** Sum of the distances between consecutive points; 0 for fewer than two. */
    public static double pathLength(List<LatLng> path) {
        double length = 0;
        for (int i = 1; i < path.size(); i++) {
            length += distance(path.get(i - 1), path.get(i));
        }
        return length;
    }

    /** Initial bearing from one point to another, in degrees within [-180, 180). */
    public static double computeHeading(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        // Java's % keeps the dividend's sign, so 360 is added before the second % to bring any
        // value into [0, 360) before shifting by 180; atan2's 180 becomes (0 + 360) % 360 - 180 =
        // -180.
        return ((heading + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    /** Haversine of an angle in radians: sin²(x / 2). */
    public static double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        return sinHalf * sinHalf;
    }

    /** Haversine of the angle between two points, from their latitudes and longitude difference (radians). */
    public static double havDistance(double lat1, double lat2, double dLng) {
        // hav(lat1 - lat2) equals hav of the latitude difference; turning the result back into an
        // angle takes 2 * asin(sqrt(h)), as distance does.
        return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }

    /** East-west metres covered by a longitude difference at the given latitude. */
    public static double longitudeToMeters(double longitudeDelta, double latitude) {
        // Scales by the cosine of latitude because meridians converge: one degree at latitude 60
        // covers about 111195 * 0.5 = 55597 m.
        return Math.toRadians(longitudeDelta) * EARTH_RADIUS * Math.cos(Math.toRadians(latitude));
    }

    /** Whether the point lies inside the closed polygon (even-odd rule); false for fewer than 3 points. */
    public static boolean containsLocation(double latitude, double longitude, List<LatLng> polygon) {
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        // j trails i by one, starting at the last vertex, so every edge including the closing one
        // from last to first is tested.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            // Ray casting eastward: an edge counts only when it straddles the point's latitude,
            // which also keeps the division below from dividing by zero, and the point lies west
            // of the crossing.
            if ((a.latitude > latitude) != (b.latitude > latitude)
                    && longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Returns -1 when the current location is unknown; callers treat -1 as "no distance".
     */
    public static double distanceToCurrentLocation(LatLng loc) {
        LatLng curLoc = App.getCurrentLatLng();
        // Real distances are never negative, so -1 cannot be mistaken for one.
        return curLoc == null ? -1.0D : distance(curLoc, loc);
    }

    /**
     * Distance from the current location to the place, plus twice the height difference between
     * the current floor and the place's floor. Returns -1 when the location, the current floor or
     * either floor's layout is missing.
     */
    public static double weightedFloorDistance(LatLng position, FloorLevel floorLevel, List<FloorLayout> layouts) {
        double dist = distanceToCurrentLocation(position);
        // Exact comparison is sound because the sentinel is returned as the literal -1.0.
        if (dist == -1.0D) {
            return -1.0D;
        } else {
            FloorLevel curFloor = App.getCurrentFloor();
            if (curFloor == null) {
                return -1.0D;
            } else {
                FloorLayout l1 = null;
                FloorLayout l2 = null;
                Iterator<FloorLayout> iterator = layouts.iterator();

                // Both layouts may be the same entry when the floors match; the loop stops once
                // both are found.
                while (iterator.hasNext()) {
                    FloorLayout layout = iterator.next();
                    if (layout.level == curFloor.level) {
                        l1 = layout;
                    }

                    if (layout.level == floorLevel.level) {
                        l2 = layout;
                    }

                    if (l1 != null && l2 != null) {
                        break;
                    }
                }

                // Example: 30 m away with layout heights 4 and 8 gives 30 + 4 * 2 = 38.
                if (l1 != null && l2 != null) {
                    // The height difference between the floors counts twice
                    double h = Math.abs(l2.height - l1.height);
                    return dist + h * 2.0;
                } else {
                    return -1.0;
                }
            }
        }
    }
}
