/*
 * Turns JSON text, or an object with "lat" and "lng", into a Coordinate; a null object or a
 * missing or non-numeric field gives 0.0.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Coordinate;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoordinateJsonParser implements JsonParser {
    @Override
    public final Object parse(String json) throws JSONException {
        // Malformed text throws JSONException from the JSONObject constructor.
        return parse(new JSONObject(json));
    }

    @Override
    public Coordinate parse(JSONObject json) {
        double lat = json != null ? json.optDouble("lat", 0.0) : 0.0;
        double lng = json != null ? json.optDouble("lng", 0.0) : 0.0;
        return new Coordinate(lat, lng);
    }
}
