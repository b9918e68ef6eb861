/*
 * Parses JSON, given as text or as a JSONObject, into a Point2f built from its "x" and "y"
 * numbers; the text form parses and then delegates.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.Point2f;

import org.json.JSONException;
import org.json.JSONObject;

public final class Point2fJsonParser implements JsonParser {
    @Override
    public final Object parse(String str) throws JSONException {
        return parse(new JSONObject(str));
    }

    @Override
    public Object parse(JSONObject jSONObject) throws JSONException {
        // getDouble throws JSONException when a key is missing or not numeric.
        return new Point2f(jSONObject.getDouble("x"), jSONObject.getDouble("y"));
    }
}
