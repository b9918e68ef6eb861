package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.Collection;

/**
 * Fetches POI categories first, then building info for key; the categories are handed to the
 * building-info callback.
 */
public class CollectionFetchTask implements Runnable {
    public final DataManager repository;
    public final RequestFactory request;
    public final Handler handler;
    public final String key;

    public CollectionFetchTask(DataManager repository, RequestFactory request, Handler handler, String key) {
        this.repository = repository;
        this.request = request;
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        // A failure in either step reaches handler through ForwardingHandler; a success starts the
        // second fetch.
        ForwardingHandler<Collection> categoriesHandler = new ForwardingHandler<Collection>(handler) {
            @Override
            public void onSuccess(final Collection data) {
                // Each fetch builds its own request from the factory.
                repository.fetcher.fetchBuildingInfoWrapped(key, request.buildRequest(), new BuildingInfoCallback(this, this, data));
            }
        };
        DataFetcher fetcher = repository.fetcher;
        fetcher.fetchPoiCategories((Collection) null, request.buildRequest(),
                new FetcherCallback(fetcher, new PoiCategoriesHandler(repository, categoriesHandler, request, categoriesHandler)));
    }
}
