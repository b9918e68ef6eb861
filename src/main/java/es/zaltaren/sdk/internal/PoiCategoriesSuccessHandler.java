/*
 * Wraps a success handler for POI category results. When the request options ask for image
 * preloading, it starts a fetch of both icons for each category, then passes the categories on
 * unchanged. Failures go to the handler given to the superclass.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/**
 * Utility to perform some operations on success.
 */
public class PoiCategoriesSuccessHandler extends ForwardingHandler<Collection<PoiCategory>> {

    public final Handler<Collection<PoiCategory>> successHandler;
    public final RequestFactory settingsProvider;
    public final DataManager categoryManager;

    public PoiCategoriesSuccessHandler(DataManager categoryManager, Handler<Collection<PoiCategory>> errorHandler,
                                       RequestFactory settingsProvider, Handler<Collection<PoiCategory>> successHandler) {
        super(errorHandler);
        this.categoryManager = categoryManager;
        this.settingsProvider = settingsProvider;
        this.successHandler = successHandler;
    }

    @Override
    public void onSuccess(Collection<PoiCategory> poiCategories) {
        // buildRequest is called here and again for each category, so each category's fetches use
        // freshly built options.
        if (settingsProvider.buildRequest().getPreloadImages()) {
            // Prefetch the selected and the unselected icon of every category
            for (final PoiCategory poiCategory : poiCategories) {
                BuildingDownloader repository = categoryManager.repository;
                RequestNetworkOptions request = settingsProvider.buildRequest();
                // Both fetches report to the empty handler, so their outcomes are dropped and
                // never reach the success or error handlers.
                repository.fetchPoiCategoryIcon(poiCategory, true,
                        request, Handler.EMPTY_HANDLER, new StreamBytesReader());
                repository.fetchPoiCategoryIcon(poiCategory, false,
                        request, Handler.EMPTY_HANDLER, new StreamBytesReader());
            }
        }

        // This runs in every case, whether or not icon fetches were started.
        successHandler.onSuccess(poiCategories);
    }
}
