/*
 * Parses a JSON object's "data" array into a list of polygon geofences, passing each element to
 * GeofenceJsonParser through a BaseJsonAdapter.
 */
package es.zaltaren.sdk.internal;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataArrayParser implements JsonParser {

    @Override
    public final Object parse(String str) throws JSONException {
        // Malformed text makes the JSONObject constructor throw JSONException before any geofence
        // is read.
        return parse(new JSONObject(str));
    }

    public final BaseJsonAdapter<PolygonGeofence> listParser = new BaseJsonAdapter<>(new GeofenceJsonParser());

    /**
     * A null source or a missing "data" array is passed straight through to parseArray.
     */
    @Override
    public Object parse(JSONObject source) {
        final JSONArray dataArray = source == null ? null : source.optJSONArray("data");

        final List<PolygonGeofence> geofences = listParser.parseArray(dataArray);
        // A null list from parseArray fails here instead of reaching callers.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(geofences, "listParser.parseArray(data)");
        return geofences;
    }
}
