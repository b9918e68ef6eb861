/*
 * Turns a JSON array of key/value objects into a HashMap, one entry per element in array order.
 */
package es.zaltaren.sdk.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "custom_fields" array of the dashboard's JSON ([{"key": ..., "value": ...}, ...]) into
 * a key/value map. A null array gives an empty map; a later duplicate key replaces an earlier one.
 */
public final class ParserFactory {

    public Map<String, String> parse(JSONArray customFields) throws JSONException {
        Map<String, String> result = new HashMap<>();
        if (customFields == null) {
            return result;
        }
        for (int i = 0; i < customFields.length(); i++) {
            JSONObject field = customFields.getJSONObject(i);
            // getString throws JSONException when an element lacks "key" or "value", so one
            // malformed field fails the whole parse.
            result.put(field.getString("key"), field.getString("value"));
        }
        return result;
    }
}
