/*
 * Keeps options as strings in a map and reads them as typed values: booleans for indoor priority
 * and debug logs, and a JSON object of volatile data flattened into a string map. Missing or
 * unparsable values fall back to false or an empty map.
 */
package es.zaltaren.sdk.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalOptions {

    public static final String KEY_PRIORITIZE_INDOOR_OVER_GPS = "KEY_PRIORITIZE_INDOOR_OVER_GPS";
    public static final String KEY_REALTIME_VOLATILE_DATA = "KEY_REALTIME_VOLATILE_DATA";
    public static final String KEY_POSITIONING_ADDRESS = "KEY_POSITIONING_ADDRESS";
    public static final String KEY_SAVE_DEBUG_LOGS = "KEY_SAVE_DEBUG_LOGS";

    public Map<String, String> options;

    public InternalOptions(){
        this.options = new HashMap<>();
    }

    public String getPositioningAddress() {
        return "";
    }

    public boolean hasToPrioritizeIndoorOverGps() {
        // An absent key yields false. A present value is true only for the text true in any letter
        // case, so values such as yes or 1 also yield false.
        if (options.get(KEY_PRIORITIZE_INDOOR_OVER_GPS) == null){
            return false;
        } else {
            return Boolean.parseBoolean(options.get(KEY_PRIORITIZE_INDOOR_OVER_GPS));
        }

    }

    public Map<String, String> realtimeVolatileData() {
        // Parse failures return an empty map instead of throwing. For example, {"a":"x"} gives a
        // map with a=x, while malformed text such as {a: gives an empty map.
        try {
            if (options.get(KEY_REALTIME_VOLATILE_DATA) == null) {
                return Collections.emptyMap();
            } else {
                JSONObject object = new JSONObject(options.get(KEY_REALTIME_VOLATILE_DATA));
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.getString(key));
                }
                return map;
            }
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }

    public boolean saveDebugLogs() {
        // parseBoolean returns false for a null argument, so an absent key needs no separate check
        // here.
        return Boolean.parseBoolean(options.get(KEY_SAVE_DEBUG_LOGS));
    }
}
