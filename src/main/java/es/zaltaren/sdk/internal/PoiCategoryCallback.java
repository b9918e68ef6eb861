/*
 * Handles a successful POI lookup by fetching the related POI categories before the original
 * callback is answered. When the lookup was for a building and returned exactly one POI, the fetch
 * is limited to that POI's category identifiers. The result is passed through
 * CategoryResultHandler and PoiCategoriesSuccessHandler, and a MainThreadHandler wraps the
 * download handler. The failHandler is given to the ForwardingHandler base.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoiCategoryCallback extends ForwardingHandler<Collection<Poi>> {

    public final DataManager client;
    public final Handler callback;
    public final String buildingId;
    public final RequestFactory requestFactory;

    public PoiCategoryCallback(DataManager client, Handler failHandler,
            String buildingId, RequestFactory requestFactory,
            Handler callback) {
        super(failHandler);
        this.client = client;
        this.callback = callback;
        this.buildingId = buildingId;
        this.requestFactory = requestFactory;
    }

    @Override
    public void onSuccess(Collection<Poi> result) {
        // Stays null unless both conditions below hold.
        List<String> prefetchHashes = null;
        if (buildingId != null && result.size() == 1) {
            Poi poi = result.iterator().next();
            // The identifiers are copied into a new list, and the primary category is added at the
            // end. Categories [a, b] with primary c give [a, b, c].
            prefetchHashes = new ArrayList<>(poi.getCategoryIdentifiers());
            prefetchHashes.add(poi.getCategoryIdentifier());
        }
        DataManager client = this.client;
        RequestFactory requestFactory = this.requestFactory;
        // Keeps the original POI result so it can be delivered together with the categories.
        CategoryResultHandler resultHandler = new CategoryResultHandler(this, callback, result);
        BuildingDownloader executor = client.repository;
        // Each fetch uses fresh request options built from the factory's network options.
        RequestNetworkOptions options = requestFactory.buildRequest();
        PoiCategoriesSuccessHandler downloadHandler =
                new PoiCategoriesSuccessHandler(client, resultHandler, requestFactory, resultHandler);
        executor.fetchPoiCategories(prefetchHashes, options, new MainThreadHandler(executor, downloadHandler));
    }
}
