/*
 * Parses theme colours from JSON. It reads the keys primary, secondary, success, warning, danger,
 * info and default, and builds a ThemeColors from them in that order.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.organization.ThemeColors;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeColorsParser implements JsonParser<ThemeColors> {

    @Override
    public final ThemeColors parse(String string) throws JSONException {
        return parse(new JSONObject(string));
    }

    /**
     * optString yields "" for a missing key, which maps to null; any other value gets a "#"
     * prefix, so "FF0000" becomes "#FF0000".
     */
    public final String optColor(JSONObject json, String key) {
        String color = json.optString(key);
        return color.isEmpty() ? null : "#" + color;
    }

    @Override
    public ThemeColors parse(JSONObject json) {
        String primary = this.optColor(json, "primary");
        String secondary = this.optColor(json, "secondary");
        String success = this.optColor(json, "success");
        String warning = this.optColor(json, "warning");
        String danger = this.optColor(json, "danger");
        String info = this.optColor(json, "info");
        String default1 = this.optColor(json, "default");
        return new ThemeColors(primary, secondary, success, warning, danger, info, default1);
    }
}
