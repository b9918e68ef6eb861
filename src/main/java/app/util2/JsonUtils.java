/*
 * Each opt*Any method reads the primary key when present, else the first fallback key that is
 * present, else returns the type's zero or "". The get* and opt* wrappers read a single key and
 * return the zero value for a null object. buildJson writes alternating key/value arguments as one
 * JSON object, and its other names pass straight through to it.
 */
package app.util2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.bralavel.app.pinnar.App;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * The app's JSON helpers: request bodies from alternating key/value arguments and null-safe reads
 * of response fields. The other names the code imports it under (util.JsonUtils, bc.JsonUtils,
 * json.JsonUtils, app.helpers.JsonUtils, app.util.JsonUtils) point here.
 */
public final class JsonUtils {
    public static final JsonUtils INSTANCE = new JsonUtils();

    public JsonUtils() {
    }

    /**
     * The two set calls move today's date to 1 January of the same year. The time of day is left
     * as it is, but yyyy/MM/dd does not print it.
     */
    public static String formatYearStart() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", App.getLocale());
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        calendar.set(2, 0);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * The first key present wins even when its value cannot be read as a boolean:
     * {"a":"yes","b":true} with key "a" and fallback "b" gives false.
     */
    public static boolean optBooleanAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return json.optBoolean(key);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optBoolean(str);
            }
        }
        return false;
    }

    /**
     * Likewise, a present but non-numeric value gives 0.0 without trying later keys.
     */
    public static double optDoubleAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return json.optDouble(key, 0.0d);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optDouble(str, 0.0d);
            }
        }
        return 0.0d;
    }

    /**
     * Doubles are truncated toward zero, so 3.9 gives 3.
     */
    public static int optIntAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return json.optInt(key, 0);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optInt(str, 0);
            }
        }
        return 0;
    }

    /**
     * The literal key "value" is always tried before the given keys; getValue passes none.
     */
    public static long optLongValue(JSONObject json, String... keys) {
        if (json.has("value")) {
            return json.optLong("value", 0L);
        }
        for (String str : keys) {
            if (json.has(str)) {
                return json.optLong(str, 0L);
            }
        }
        return 0L;
    }

    /**
     * isNull is checked first because optString would turn JSON null into the text "null"; this
     * returns "" instead.
     */
    public static String optStringAny(String key, JSONObject json, String... keys) {
        if (json.has(key)) {
            return !json.isNull(key) ? json.optString(key) : "";
        }
        for (String str2 : keys) {
            if (json.has(str2)) {
                return !json.isNull(str2) ? json.optString(str2) : "";
            }
        }
        return "";
    }

    /**
     * isNull is also true for an index out of range, including a negative one, so those give ""
     * too.
     */
    public static String optStringAt(JSONArray jsonArray, int index) {
        if (!jsonArray.isNull(index)) {
            return jsonArray.optString(index);
        }
        return "";
    }

    /**
     * Arguments pair up as key, value: ("id", 5, "tags", new Object[]{"a","b"}) gives
     * {"id":5,"tags":["a","b"]}. An Object[] value becomes a JSON array, and an odd last argument
     * is ignored. A failure, such as a null key, is logged and the stringer's text so far is
     * returned.
     */
    public static String buildJson(Object... values) {
        JSONStringer jSONStringer = new JSONStringer();
        try {
            jSONStringer.object();
            int i = 1;
            while (i < values.length) {
                jSONStringer.key(values[i - 1].toString());
                if (values[i] instanceof Object[]) {
                    jSONStringer.array();
                    for (Object obj : (Object[]) values[i]) {
                        jSONStringer.value(obj);
                    }
                    jSONStringer.endArray();
                } else {
                    jSONStringer.value(values[i]);
                }
                i += 2;
            }
            jSONStringer.endObject();
        } catch (Exception e) {
            Logger2.error(e);
        }
        return jSONStringer.toString();
    }

    public static void setPasswordVisible(TextView textView, boolean visible) {
        // visible picks the first input-type code and hidden the second; for an EditText the caret
        // is then put back at the end of the text.
        textView.setInputType(visible ? 145 : 129);
        if (textView instanceof EditText) {
            EditText editText = (EditText) textView;
            editText.setSelection(textView.getText().length());
        }
    }

    /** Same as {@link #setPasswordVisible}. */
    public static void updatePasswordField(TextView textView, boolean visible) {
        setPasswordVisible(textView, visible);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /** The birthday picker's default, 1 January of this year, as yyyy/MM/dd. */
    public static String getDefaultBirthday() {
        return formatYearStart();
    }

    // Request bodies: every name below builds the same JSON object as buildJson.

    public static String toJson(Object... values) {
        return buildJson(values);
    }

    public static String buildQuery(Object... values) {
        return buildJson(values);
    }

    public static String buildParams(Object... values) {
        return buildJson(values);
    }

    public static String createParams(Object... values) {
        return buildJson(values);
    }

    public static String build(Object... values) {
        return buildJson(values);
    }

    // Response fields.

    /** The string at key; "" when the key is missing or JSON null (or there is no object). */
    public static String getString(String key, JSONObject json) {
        return json == null ? "" : optStringAny(key, json);
    }

    /** The string at key when the key is present, else the one at fallbackKey. */
    public static String getStringWithFallback(String key, JSONObject json, String fallbackKey) {
        // A key present with JSON null gives "" without trying fallbackKey, and a null object
        // gives "".
        return json != null && json.has(key) ? getString(key, json) : getString(fallbackKey, json);
    }

    public static int getInt(String key, JSONObject json) {
        // A missing key or a null object gives 0; there are no fallback keys.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static double getDouble(String key, JSONObject json) {
        return json == null ? 0.0d : json.optDouble(key, 0.0d);
    }

    public static boolean getBoolean(String key, JSONObject json) {
        // The string "true" also reads as true through optBoolean.
        return json != null && json.optBoolean(key, false);
    }

    public static double optDouble(String key, JSONObject json) {
        return getDouble(key, json);
    }

    public static String optString(String key, JSONObject json) {
        return getString(key, json);
    }

    /** The string at index of the array, "" for JSON null or out of range. */
    public static String getArrayString(JSONArray jsonArray, int index) {
        return optStringAt(jsonArray, index);
    }

    public static String getStringAt(JSONArray jsonArray, int index) {
        return optStringAt(jsonArray, index);
    }

    /** The "value" member of a Directions distance/duration object. */
    public static long getValue(JSONObject json) {
        // Gives 0 when "value" is absent.
        return optLongValue(json);
    }
}
