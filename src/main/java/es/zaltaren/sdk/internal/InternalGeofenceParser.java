/*
 * Reads only the "data" array. optJSONArray gives null when that key is missing or is not an
 * array, and the null goes unchanged to GEOFENCE_PARSER.parseArray.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a geofence search response, {"data": [geofence, ...]}, into its geofences.
 */
public final class InternalGeofenceParser implements JsonParser<List<PolygonGeofence>> {

    @Override
    public List<PolygonGeofence> parse(JSONObject object) throws JSONException {
        return CartographyParsers.GEOFENCE_PARSER.parseArray(object.optJSONArray("data"));
    }
}
