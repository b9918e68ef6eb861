/*
 * Turns floor JSON, given as text or as an already parsed object, into a Floor built through
 * Floor.Builder. The string overload parses the text and defers to the object overload, which
 * returns null for a null object.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Floor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FloorParser implements JsonParser {
    @Override
    public final Object parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        if (json != null) {
            // JSON nulls give a null id and project id and an empty name, and names are trimmed.
            // Without a "floor" key the floor number falls back to "level"; missing ints become 0
            // and a missing level_height becomes NaN.
            Floor.Builder builder = new Floor.Builder()
                    .identifier(json.isNull("id") ? null : json.optString("id", null))
                    .buildingIdentifier(json.isNull("project_id") ? null : json.optString("project_id", null))
                    .name((json.isNull("name") ? "" : json.optString("name", "")).trim())
                    .level(json.optInt("level"))
                    .floor(json.optInt(json.has("floor") ? "floor" : "level"))
                    .altitude(json.optDouble("level_height"));
            // Each entry must be an object with string "key" and "value", or getString or the cast
            // throws; a repeated key keeps its last value.
            if (json.has("custom_fields")) {
                JSONArray customFieldArray = json.getJSONArray("custom_fields");
                Map customFields = new HashMap();
                if (customFieldArray != null) {
                    for (int i = 0; i < customFieldArray.length(); i++) {
                        JSONObject jsonObj = (JSONObject) customFieldArray.get(i);
                        customFields.put(jsonObj.getString("key"), jsonObj.getString("value"));
                    }
                }
                builder.customFields(customFields);
            }
            JSONObject jObjectMaps = json.optJSONObject("maps");
            if (jObjectMaps != null) {
                // A null or empty map_url leaves mapUrl null instead of building an empty URL; a
                // missing scale becomes 0.0.
                String mapUrl = jObjectMaps.isNull("map_url") ? "" : jObjectMaps.optString("map_url", "");
                URL mapUrlObject = null;
                if (mapUrl != null && !mapUrl.isEmpty()) {
                    mapUrlObject = new URL(mapUrl);
                }
                builder.mapUrl(mapUrlObject);
                builder.scale(jObjectMaps.optDouble("scale", 0.0));
            }
            return builder.build();
        }
        return null;
    }

}
