/*
 * Parses a JSON object into Dimensions, turning missing keys or a null object into zero.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Dimensions;

import org.json.JSONException;
import org.json.JSONObject;

public final class DimensionsParser implements JsonParser<Dimensions> {
    @Override
    public final Dimensions parse(String str) throws JSONException {
        return parse(new JSONObject(str));
    }

    @Override
    public Dimensions parse(JSONObject json) {
        final double width = json == null ? 0.0 : json.optDouble("width", 0.0D);
        // Height comes from the "length" key, so {"width":3,"length":5} gives width 3.0 and height
        // 5.0.
        final double height = json == null ? 0.0 : json.optDouble("length", 0.0D);

        return new Dimensions(width, height);
    }
}
