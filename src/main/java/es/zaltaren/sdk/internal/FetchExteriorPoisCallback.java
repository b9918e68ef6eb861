/*
 * After an earlier fetch succeeds, starts a second, cache-aware download of a building's exterior
 * POI JSON. The first result and the new download go to a MergingHandler, which also gets
 * updateHandler. The constructor's first handler goes to the ForwardingHandler base, and only
 * onSuccess is overridden here.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.io.InputStream;
import java.util.Collection;

public class FetchExteriorPoisCallback extends ForwardingHandler {
    public final String buildingId;
    public final Handler updateHandler;
    public final RequestFactory optionsProvider;
    public final DataManager repository;

    public FetchExteriorPoisCallback(DataManager dataManager, Handler handler, String str, RequestFactory factory, Handler handler2) {
        super(handler);
        this.repository = dataManager;
        this.buildingId = str;
        this.optionsProvider = factory;
        this.updateHandler = handler2;
    }

    @Override
    public void onSuccess(Object result) {
        // The earlier result must be a Collection; any other type throws ClassCastException here.
        Collection items = (Collection) result;
        DataManager dataManager = this.repository;
        String str = this.buildingId;
        RequestNetworkOptions requestNetworkOptions = this.optionsProvider.buildRequest();
        MergingHandler mergingHandler = new MergingHandler(this, this.updateHandler, items);
        BuildingDownloader repository = dataManager.repository;
        // The relative path of this building's exterior POI file, which CacheAwareFetcher gets
        // together with the building cache.
        String path = ZaltarenUtils.buildingPath(str, "data/exterior_pois.json");
        HttpClient client = repository.httpClient;
        ApiEndpoints.UrlPath endpoints = ApiEndpoints.EXTERIOR_POIS;
        BuildingCacheManager cacheManager = (BuildingCacheManager) repository.storage;
        // Must run before buildingCache is read from the cache manager.
        cacheManager.checkInitialized();
        CacheStore<InputStream> buildingCache = cacheManager.buildingCache;
        // The building id is the only request argument. Responses are read as strings, parsed by
        // PoiJsonParser and passed through MainThreadHandler, and "fetchBuildingOutdoorPois"
        // labels the fetch.
        repository.dataExecutor.execute(requestNetworkOptions, new MainThreadHandler(repository, mergingHandler), new CacheAwareFetcher(client, endpoints, path, buildingCache, null, new StreamToStringReader(), new BaseJsonAdapter(new PoiJsonParser()), "fetchBuildingOutdoorPois"), new String[]{str}, repository.context);
    }
}
