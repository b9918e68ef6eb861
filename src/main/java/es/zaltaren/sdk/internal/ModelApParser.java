/*
 * Turns a JSON array of per-building sensor descriptions into a flat list of ApModelKey, with one
 * entry for each access point id found under sensors.wifi.aps or sensors.ble.aps. parse takes the
 * raw text and delegates to parseArray. Telemetry events mark the start and end of parsing.
 * INSTANCE is the shared parser used by BuildingDownloader.fetchModelAps.
 */
package es.zaltaren.sdk.internal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class ModelApParser implements JsonArrayParser {
    public static final Companion Companion = new Companion();
    public static final ModelApParser INSTANCE = new ModelApParser();

    @Override
    public final Object parse(String text) throws JSONException {
        return parseArray(new JSONArray(text));
    }

    @Override
    public Object parseArray(JSONArray src) throws JSONException {
        EventTelemetry.logEvent("Start parsing modelAps ", "time_measurement");


        // The result is an untyped Object to callers, but it holds only ApModelKey values.
        ArrayList<ApModelKey> arrayList = new ArrayList<>();
        int length = src.length();
        boolean shouldBreak = false;
        if (length > 0) {
            int index = 0;
            do {
                int next = index + 1;
                JSONObject jsonObject = src.getJSONObject(index);
                String buildingId = jsonObject.optString("building_id", "");
                // An entry with a missing or empty building_id ends the loop: it and all later
                // entries are skipped, and the keys gathered so far are returned.
                if (buildingId.length() == 0) break;
                JSONObject bleSensors = jsonObject.optJSONObject("sensors");
                JSONObject bleApsJson = null;
                // A missing sensors, ble or aps object leaves bleApsJson null, which yields no BLE
                // keys.
                JSONObject ble = bleSensors != null ? bleSensors.optJSONObject("ble") : null;
                if (ble != null) {
                    bleApsJson = ble.optJSONObject("aps");
                }

                JSONObject wifiSensors = jsonObject.optJSONObject("sensors");
                JSONObject wifi = wifiSensors != null ? wifiSensors.optJSONObject("wifi") : null;
                JSONObject wifiApsJson = wifi == null ? null : wifi.optJSONObject("aps");
                ArrayList<String> wifiAps = new ArrayList<>();

                // Only the keys of the aps object are used as ids; their values are ignored.
                // names() returns null for an empty object, which also yields no ids.
                JSONArray idList = wifiApsJson == null ? null : wifiApsJson.names();
                int len;
                if (idList != null && (len = idList.length()) > 0) {
                    int i = 0;
                    do {
                        int nextId = i + 1;
                        String id = idList.getString(i);
                        wifiAps.add(id);
                        if (nextId >= len) {
                            break;
                        }
                        i = nextId;
                    } while (true);
                }

                ArrayList<String> bleAps = new ArrayList<>();


                idList = bleApsJson == null ? null : bleApsJson.names();
                if (idList != null && (len = idList.length()) > 0) {
                    int i = 0;
                    do {
                        int nextId = i + 1;
                        String id = idList.getString(i);
                        bleAps.add(id);
                        if (nextId >= len) {
                            break;
                        }
                        i = nextId;
                    } while (true);
                }


                for (String id: wifiAps) {
                    // Each id must be a decimal long, or Long.parseLong throws
                    // NumberFormatException. For
                    // {"building_id":"b1","sensors":{"wifi":{"aps":{"123":{}}},"ble":{"aps":{"45":{}}}}},
                    // the result is (b1, wifi, 123) then (b1, ble, 45). Wi-Fi keys for a building
                    // always come before its BLE keys.
                    arrayList.add(new ApModelKey(buildingId, "wifi", Long.parseLong(id)));
                }
                for (String id: bleAps) {
                    arrayList.add(new ApModelKey(buildingId, "ble", Long.parseLong(id)));
                }
                // Moves to the next entry while any remain; after the last one the loop ends.
                if (next < length) {
                    index = next;
                    continue;
                }
                shouldBreak = true;
            } while (!shouldBreak);
        }

        EventTelemetry.logEvent("Finish parsing modelAps", "time_measurement");
        return arrayList;
    }

    public static final class Companion {}
}
