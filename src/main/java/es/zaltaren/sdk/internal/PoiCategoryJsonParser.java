/*
 * Builds a PoiCategory from a JSON object, mapping id, code, icon data and URLs, the public flag
 * and the names into a builder. The names go into an I18nString whose default text is name,
 * falling back to name_en, with English and Spanish entries keyed by ISO 639-2 codes. A null
 * object yields null.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.I18nString;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;


public final class PoiCategoryJsonParser implements JsonParser<PoiCategory> {

    @Override
    public final PoiCategory parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    @Override
    public PoiCategory parse(JSONObject json) {
        PoiCategory category = null;
        String name = "";
        String spanishName = null;
        if (json != null) {
            // Each isNull check sends both an absent key and a JSON null to the fallback. The
            // base64 icons fall back to an empty value rather than null.
            PoiCategory.Builder builder = ((PoiCategory.Builder) new PoiCategory.Builder()
                    .identifier(json.isNull("id") ? null : json.optString("id", null)))
                    .code(json.isNull("code") ? null : json.optString("code", null))
                    .unselectedIconBase64(json.isNull("icon_base64") ? "" : json.optString("icon_base64", ""))
                    .selectedIconBase64(json.isNull("selected_icon_base64") ? "" : json.optString("selected_icon_base64", ""));
            String iconUrl = json.isNull("icon_url") ? null : json.optString("icon_url", null);
            if (iconUrl != null) {
                builder.unselectedIcon(new URL(iconUrl));
            }
            String selectedIconUrl = json.isNull("selected_icon_url") ? null : json.optString("selected_icon_url", null);
            // isNull is true for both absent keys and JSON null, so a URL is built only from a
            // present value.
            if (!json.isNull("selected_icon_url")) {
                builder.selectedIcon(new URL(selectedIconUrl));
            }
            // When the key is absent or null, isPublic keeps the builder's default.
            if (!json.isNull("public")) {
                builder.isPublic(json.optBoolean("public"));
            }
            String rawName = json.isNull("name") ? "" : json.optString("name", "");
            // For example, an empty name with name_en Stop gives the default Stop, while name
            // Parada stays Parada. If both are missing, the default stays empty.
            if (rawName.isEmpty()) {
                if (!json.isNull("name_en")) {
                    name = json.optString("name_en", "");
                }
            } else {
                name = rawName;
            }
            // getISO3Language gives the three-letter codes eng and spa, so translations are keyed
            // by those rather than en and es.
            String englishCode = Locale.ENGLISH.getISO3Language();
            String englishName = json.isNull("name_en") ? null : json.optString("name_en", null);
            String spanishCode = new Locale("es").getISO3Language();
            if (!json.isNull("name_es")) {
                spanishName = json.optString("name_es", null);
            }
            // When name_en or name_es is missing, null is passed to put for that language.
            builder.name(new I18nString.Builder(name).put(englishCode, englishName)
                    .put(spanishCode, spanishName)
                    .build());
            category = builder.build();
        }
        return category;
    }
}
