/*
 * Parses a JSON body holding a "scans" array into a list of CalibrationScans, one per element.
 * Each one gets its calibration id and three coordinate lists, which parseCartesianList reads
 * under the keys "gt", "wifi" and "ble".
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.calibration.CalibrationScans;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalibrationScansParser implements JsonParser2 {
    @Override
    public Object parse(String str) throws JSONException {
        ArrayList arrayList = null;
        // Null or empty input returns null, not an empty list.
        if (str != null && !str.isEmpty()) {
            JSONObject jSONObject = new JSONObject(str);
            arrayList = new ArrayList();
            // A body without "scans", or a scan without "calibration_id", throws JSONException,
            // and no partial list is returned.
            JSONArray jSONArray = jSONObject.getJSONArray("scans");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject scan = jSONArray.getJSONObject(i);
                String string = scan.getString("calibration_id");
                List<CartesianCoordinate> groundTruth = parseCartesianList(scan, "gt");
                List<CartesianCoordinate> wifi = parseCartesianList(scan, "wifi");
                List<CartesianCoordinate> ble = parseCartesianList(scan, "ble");
                arrayList.add(new CalibrationScans(string, groundTruth, wifi, ble));
            }
        }
        return arrayList;
    }

    public final List<CartesianCoordinate> parseCartesianList(JSONObject jSONObject, String str) throws JSONException {
        ArrayList arrayList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray(str);
        // An absent key gives null, while an empty array gives an empty list; for example
        // {"gt":[{"x":1,"y":2}]} yields one coordinate (1, 2) for "gt", and the "wifi" call on
        // that object returns null.
        if (optJSONArray == null) {
            return null;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            JSONObject point = optJSONArray.getJSONObject(i);
            arrayList.add(new CartesianCoordinate(point.getDouble("x"), point.getDouble("y")));
        }
        return arrayList;
    }
}
