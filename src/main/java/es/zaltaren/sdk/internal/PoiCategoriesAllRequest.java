/*
 * Reads an account's cached category rows through the inherited dao and converts them into
 * PoiCategory objects, paired with a flag saying whether any were found.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.Collection;

import org.json.JSONException;

/**
 * Reads every category of one account from the local store.
 */
public final class PoiCategoriesAllRequest extends PoiCategorySaver {
    public final String accountIdentifier;

    public PoiCategoriesAllRequest(String accountIdentifier) {
        super();
        this.accountIdentifier = accountIdentifier;
    }

    @Override
    public DbResponse<Collection<PoiCategory>> fetch() throws JSONException {
        // Only rows stored under this account identifier are returned.
        Collection<PoiCategoryEntity> categories = this.dao.getAllItems(this.accountIdentifier);
        // The flag is false when the store returned no categories.
        return new DbResponse<>(PoiCategoryMapper2.CONVERTER.toPoiCategories(categories), !categories.isEmpty());
    }
}
