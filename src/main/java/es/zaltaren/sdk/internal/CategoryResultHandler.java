/*
 * Second step of loading POIs with their categories. Once the categories arrive,
 * DataManager.assignCategories links them to the POIs using the owner's client, and the result
 * goes to the original callback. Failure handling is inherited from ForwardingHandler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/**
 * Receives the categories fetched for a POI collection, attaches them to the POIs and passes the
 * POIs on. Failures go to the same callback.
 */
public class CategoryResultHandler extends ForwardingHandler<Collection<PoiCategory>> {
    public final PoiCategoryCallback owner;
    public final Handler callback;
    public final Collection<Poi> pois;

    public CategoryResultHandler(PoiCategoryCallback owner, Handler callback, Collection<Poi> pois) {
        super(callback);
        this.owner = owner;
        this.callback = callback;
        this.pois = pois;
    }

    @Override
    public void onSuccess(Collection<PoiCategory> categories) {
        // The callback has a raw Handler type, so assignCategories' result passes on without a
        // cast.
        callback.onSuccess(DataManager.assignCategories(owner.client, categories, pois));
    }
}
