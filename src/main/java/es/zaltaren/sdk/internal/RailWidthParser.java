/*
 * Reads the float "rail_width" from a JSON object string.
 */
package es.zaltaren.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

public final class RailWidthParser implements JsonParser2 {

    @Override
    public Object parse(String json) throws JSONException {
        JSONObject rootJsonObject = new JSONObject(json);
        // A missing or non-numeric "rail_width" throws JSONException. {"rail_width": 1.5} gives
        // 1.5f.
        return (float)rootJsonObject.getDouble("rail_width");
    }
}
