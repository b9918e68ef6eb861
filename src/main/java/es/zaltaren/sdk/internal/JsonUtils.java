package es.zaltaren.sdk.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static final Companion companion = new Companion();

    /**
     * Splits on every comma, so "a,,b" gives an empty middle element.
     */
    public static final Collection<String> splitCommas(String value) {
        je.d_2.e(value, "value");
        return qe.m_2.b0(value, new String[]{","});
    }

    /**
     * Flattens a JSON object to string values; nested objects and numbers are stored as their
     * optString text, and a later duplicate key overwrites an earlier one.
     */
    public static final Map<String, String> parseStringMap(String json) throws JSONException {
        je.d_2.e(json, "json");
        JSONObject jsonObject = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        je.d_2.d(keys, "jsonObject.keys()");
        while (keys.hasNext()) {
            String key = keys.next();
            je.d_2.d(key, "key");
            String value = jsonObject.optString(key);
            je.d_2.d(value, "jsonObject.optString(key)");
            map.put(key, value);
        }
        return map;
    }

    public static final class Companion {
    }
}
