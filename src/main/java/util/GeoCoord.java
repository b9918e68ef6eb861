/*
 * Holds a mutable point in degrees, filled from a GeoPoint, and turns degree differences into
 * metres with a flat-earth approximation. Longitude goes through GeoUtils at a given latitude, and
 * latitude becomes arc length on GeoUtils.EARTH_RADIUS. distanceMeters combines the two, so it
 * only suits points close together.
 */
package util;

import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;
import geo.GeoUtils;

/**
 * A reusable map point in degrees (x longitude, y latitude), with conversions of small degree
 * differences into metres on the ground.
 */
public final class GeoCoord {
    public double x;
    public double y;

    /** Takes the point's longitude and latitude. */
    public void setFromLatLng(GeoPoint point) {
        x = point.longitude;
        y = point.latitude;
    }

    /**
     * Same effect as setFromLatLng.
     */
    public void setFrom(GeoPoint point) {
        setFromLatLng(point);
    }

    /** East-west metres covered by a longitude difference at the given latitude. */
    public static double longitudeToMeters(double longitudeDelta, double latitude) {
        return GeoUtils.longitudeToMeters(longitudeDelta, latitude);
    }

    /** North-south metres covered by a latitude difference. */
    public static double latitudeToMeters(double latitudeDelta) {
        return Math.toRadians(latitudeDelta) * GeoUtils.EARTH_RADIUS;
    }

    /** Straight-line metres between two nearby points, on a plane at their mean latitude. */
    public static float distanceMeters(GeoCoord a, GeoCoord b) {
        // Longitude is scaled at the mean latitude of the two points, e.g. 35.0 and 36.0 give
        // 35.5.
        double dx = longitudeToMeters(b.x - a.x, (a.y + b.y) / 2.0);
        double dy = latitudeToMeters(b.y - a.y);
        // The float result keeps about seven significant digits.
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
