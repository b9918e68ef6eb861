/*
 * A static-only helper that turns route points into map coordinates; the private constructor keeps
 * it from being instantiated.
 */
package analytics;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;

/**
 * Route helpers of the navigation screens.
 */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    /**
     * The map positions of route points, in order.
     */
    public static List<LatLng> toLatLngs(List<GeoPoint> points) {
        // The list is sized to the input up front; an empty input gives an empty list, and a null
        // input throws at points.size().
        List<LatLng> latLngs = new ArrayList<>(points.size());
        for (GeoPoint point : points) {
            latLngs.add(point.getLatLng());
        }
        return latLngs;
    }
}
