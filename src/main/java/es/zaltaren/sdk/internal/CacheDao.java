/*
 * Declares cache access for stored entities: single and list lookups keyed by an identifier and a
 * building identifier, category-entity lookups optionally narrowed by a collection of category
 * identifiers, and separate clear and save calls for two stored groups. Lookups may throw
 * JSONException.
 */
package es.zaltaren.sdk.internal;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;

/**
 * Data access operations for cached items.
 */
public interface CacheDao {

    RoomPoi getCachedItem(String identifier, String buildingIdentifier)
            throws JSONException;

    List<PoiCategoryEntity> getAllItems(String identifier) throws JSONException;

    List<PoiCategoryEntity> getFilteredItems(String identifier,
                                  Collection<String> poiCategoriesIdentifiers)
            throws JSONException;

    void clearBuildings();

    void saveBuildings(Collection<PoiCategoryEntity> buildings);

    List<RoomPoi> getCachedFloors(String identifier, String buildingIdentifier)
            throws JSONException;

    void clearFloors();

    void saveFloors(Collection<RoomPoi> floors);
}
