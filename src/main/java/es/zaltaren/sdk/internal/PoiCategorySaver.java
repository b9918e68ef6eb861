/*
 * Writes categories into the cache as PoiCategoryEntity rows through the dao taken from
 * ServiceLocator. accept replaces the cache contents and cancel empties it, while reads are left
 * to subclasses.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Copies parsed POI categories into the local category cache, replacing whatever it held before.
 * Subclasses read the cached categories back.
 */
public abstract class PoiCategorySaver implements PoiSaveTarget<Collection<PoiCategory>> {
    public final CacheDao dao = ServiceLocator.getPoiDao();

    @Override // es.zaltaren.sdk.internal.PoiSaveTarget
    public void accept(Collection<PoiCategory> categories) {
        // The old categories are cleared first, so one missing from the new data does not survive.
        dao.clearBuildings();
        ArrayList<PoiCategoryEntity> entities = new ArrayList<>(categories.size());
        // One entity per category in the collection's iteration order; optional icon URLs are
        // unwrapped to their string value or stored as null when absent.
        for (PoiCategory category : categories) {
            // Stored under the account the SDK works for, which the reads filter on.
            entities.add(new PoiCategoryEntity(UserSession.accountIdentifier, category.getIdentifier(),
                    category.getCode(), category.getName(),
                    category.getUnselectedIconUrl() != null ? category.getUnselectedIconUrl().getValue() : null,
                    category.getSelectedIconUrl() != null ? category.getSelectedIconUrl().getValue() : null,
                    category.getUnselectedIconBase64(), category.getSelectedIconBase64(),
                    category.isPublic(), category.getCustomFields()));
        }
        // All rows are saved in a single call once every entity is built.
        dao.saveBuildings(entities);
    }

    @Override // es.zaltaren.sdk.internal.PoiSaveTarget
    public void cancel() {
        // Cancelling leaves the cache empty rather than restoring earlier rows.
        dao.clearBuildings();
    }
}
