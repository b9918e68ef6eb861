/*
 * Builds an OrganizationTheme from a JSON object; the string overload only wraps the text in a
 * JSONObject first. Name and UUID are required. Colors, logo, id and custom fields are optional
 * and end up null or empty when absent.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.organization.OrganizationTheme;
import es.zaltaren.sdk.model.organization.ThemeColors;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class OrganizationThemeParser implements JsonParser {
    public static ParserFactory helper = new ParserFactory();
    public ThemeColorsParser colorsParser = new ThemeColorsParser();

    @Override
    public Object parse(JSONObject json) throws JSONException {
        // getString throws JSONException when either key is missing, so both keys are mandatory.
        String organizationName = json.getString("organization_name");
        String organizationUuid = json.getString("organization_uuid");
        JSONObject optJSONObject = json.optJSONObject("colors");
        ThemeColors colors;
        if (optJSONObject == null) {
            colors = null;
        } else {
            ThemeColorsParser parser = this.colorsParser;
            String colorsJson = optJSONObject.toString();
            parser.getClass();
            // The colors object is turned back into text and handed to ThemeColorsParser's string
            // parser.
            colors = parser.parse(colorsJson);
        }
        // A missing, null or empty logo_path yields a null logo rather than a URL built from "".
        String logoPath = "";
        if (!json.isNull("logo_path")) {
            logoPath = json.optString("logo_path", "");
        }
        URL logo = logoPath.isEmpty() ? null : new URL(logoPath);
        OrganizationTheme.Builder builder = (OrganizationTheme.Builder) new OrganizationTheme.Builder()
                .organizationName(organizationName)
                .organizationUuid(organizationUuid)
                .themeColors(colors)
                .logo(logo)
                .identifier(json.isNull("id") ? null : json.optString("id", null));
        JSONArray customFieldsArray = json.optJSONArray("custom_fields");
        HashMap<String, String> customFields = new HashMap<>();
        if (customFieldsArray != null) {
            for (int i = 0; i < customFieldsArray.length(); i++) {
                // Each element must be an object with key and value entries, and a repeated key
                // keeps the last value.
                JSONObject field = (JSONObject) customFieldsArray.get(i);
                customFields.put(field.getString("key"), field.getString("value"));
            }
        }
        return ((OrganizationTheme.Builder) builder.customFields(customFields)).build();
    }

    @Override
    public final Object parse(String str) throws JSONException {
        return parse(new JSONObject(str));
    }
}
