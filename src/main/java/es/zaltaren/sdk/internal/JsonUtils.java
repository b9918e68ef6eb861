/*
 * Static helpers that split comma-separated text and flatten a JSON object's top-level entries
 * into a string map.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static final Companion companion = new Companion();

    public static final Collection<String> splitCommas(String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // Limit -1 keeps trailing empty strings, so "a,b," gives ["a", "b", ""] and "" gives [""];
        // the list returned has a fixed size.
        return java.util.Arrays.asList(value.split(",", -1));
    }

    public static final Map<String, String> parseStringMap(String json) throws JSONException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "json");
        // Invalid JSON throws JSONException.
        JSONObject jsonObject = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keys, "jsonObject.keys()");
        while (keys.hasNext()) {
            String key = keys.next();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(key, "key");
            // Values that are not strings are stored in their string form.
            String value = jsonObject.optString(key);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(key)");
            map.put(key, value);
        }
        return map;
    }

    public static final class Companion {
    }
}
