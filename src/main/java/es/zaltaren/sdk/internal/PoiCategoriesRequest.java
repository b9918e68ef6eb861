/*
 * Reads, from the inherited dao, the POI categories of one account whose ids are in the given
 * collection, and converts them to PoiCategory models.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Collection;

import org.json.JSONException;

public final class PoiCategoriesRequest extends PoiCategorySaver {
    public final String accountIdentifier;
    public final Collection<String> ids;

    public PoiCategoriesRequest(String accountIdentifier, Collection<String> ids) {
        super();
        this.accountIdentifier = accountIdentifier;
        this.ids = ids;
    }

    @Override
    public DbResponse<Collection<PoiCategory>> fetch() throws JSONException {
        Collection<PoiCategoryEntity> categories = this.dao.getFilteredItems(this.accountIdentifier, this.ids);
        // The flag is true only when at least one row matched; no matches give an empty collection
        // and false.
        return new DbResponse<>(PoiCategoryMapper2.CONVERTER.toPoiCategories(categories), !categories.isEmpty());
    }
}
