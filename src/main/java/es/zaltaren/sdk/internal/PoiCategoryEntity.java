/*
 * Plain immutable row holding one category together with the account it was cached for.
 */
package es.zaltaren.sdk.internal;

import java.util.Map;

/**
 * Row of the poi_categories table: a POI category cached for an account.
 */
public class PoiCategoryEntity {

    /**
     * The owning account; reads filter on it.
     */
    public final String accountIdentifier;
    public final String poiCategoryIdentifier;
    public final String code;
    public final String name;
    /**
     * Icons are kept both as URL strings and as base64 text; the URL fields are null when the
     * category had no URL.
     */
    public final String unselectedIconUrl;
    public final String selectedIconUrl;
    public final String unselectedIconBase64;
    public final String selectedIconBase64;
    public final boolean isPublic;
    /**
     * The map is kept as passed, not copied.
     */
    public final Map<String, String> customFields;

    public PoiCategoryEntity(String accountIdentifier, String poiCategoryIdentifier, String code, String name,
                             String unselectedIconUrl, String selectedIconUrl, String unselectedIconBase64,
                             String selectedIconBase64, boolean isPublic, Map<String, String> customFields) {
        this.accountIdentifier = accountIdentifier;
        this.poiCategoryIdentifier = poiCategoryIdentifier;
        this.code = code;
        this.name = name;
        this.unselectedIconUrl = unselectedIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.unselectedIconBase64 = unselectedIconBase64;
        this.selectedIconBase64 = selectedIconBase64;
        this.isPublic = isPublic;
        this.customFields = customFields;
    }
}
