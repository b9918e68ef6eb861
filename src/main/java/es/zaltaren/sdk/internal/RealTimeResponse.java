/*
 * Parses a feature collection into UserPosition objects, one per feature, in array order.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The realtime positions of the users of a building, as the dashboard sends them: a GeoJSON
 * feature collection whose "features" are read as UserPosition.
 */
public class RealTimeResponse {
    public final List<UserPosition> positions = new ArrayList<>();

    public RealTimeResponse(JSONObject json) throws JSONException {
        // A missing "features" array leaves the list empty; an element that is not a JSON object
        // throws JSONException and fails the whole response.
        JSONArray features = json.optJSONArray("features");
        if (features != null) {
            for (int i = 0; i < features.length(); i++) {
                positions.add(new UserPosition(features.getJSONObject(i)));
            }
        }
    }
}
