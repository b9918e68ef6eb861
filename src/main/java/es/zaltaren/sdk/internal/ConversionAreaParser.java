/*
 * Parses a JSON conversion area into a ZaltarenConversionArea. The string form is turned into a
 * JSONObject and passed to the object form. That form reads the four corner fields as strings,
 * parses each with a new Point2fJsonParser and adds the integer floor_id.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenConversionArea;

import org.json.JSONException;
import org.json.JSONObject;


public final class ConversionAreaParser implements JsonParser {
    @Override
    public final Object parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    @Override
    public ZaltarenConversionArea parse(JSONObject json) throws JSONException {
        // getString throws JSONException when a key is absent, so all four corners are required;
        // getInt makes floor_id required too.
        String topleftJson = json.getString("topleft");
        String bottomrightJson = json.getString("bottomright");
        String toprightJson = json.getString("topright");
        String bottomleftJson = json.getString("bottomleft");
        Point2f topleft = (Point2f) new Point2fJsonParser().parse(topleftJson);
        Point2f bottomright = (Point2f) new Point2fJsonParser().parse(bottomrightJson);
        Point2f topright = (Point2f) new Point2fJsonParser().parse(toprightJson);
        Point2f bottomleft = (Point2f) new Point2fJsonParser().parse(bottomleftJson);
        // The constructor takes topright, topleft, bottomleft, bottomright, which differs from the
        // order the corners were read in.
        return new ZaltarenConversionArea(topright, topleft, bottomleft, bottomright, json.getInt("floor_id"));
    }
}
