/*
 * Converts the raw lists of API models into a map of places keyed by their id, and into map
 * coordinates.
 */
package helper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.model.Place;

/**
 * List conversions used by the API models.
 */
public final class ListHelper {

    private ListHelper() {
    }

    /**
     * The places keyed by placeId; a later place with the same id replaces an earlier one. Items
     * that are no places (the indoor spot search hands its genre list here) are skipped.
     */
    public static Map<String, Place> toPlaceMap(List<?> places) {
        Map<String, Place> map = new HashMap<>();
        // A null list throws NullPointerException. A place whose placeId is null is stored under
        // the null key, which HashMap allows.
        for (Object item : places) {
            if (item instanceof Place) {
                Place place = (Place) item;
                map.put(place.placeId, place);
            }
        }
        return map;
    }

    /** A flat list lat0, lng0, lat1, lng1... as points; an odd last value is dropped. */
    public static ArrayList<LatLng> toLatLngList(List values) {
        ArrayList<LatLng> points = new ArrayList<>();
        // Starting at 1 and stepping by 2 reads each pair as (i-1, i). For example, five values
        // give two points and the fifth is dropped. Each value must be a Number, or the cast
        // throws.
        for (int i = 1; i < values.size(); i += 2) {
            points.add(new LatLng(((Number) values.get(i - 1)).doubleValue(), ((Number) values.get(i)).doubleValue()));
        }
        return points;
    }
}
