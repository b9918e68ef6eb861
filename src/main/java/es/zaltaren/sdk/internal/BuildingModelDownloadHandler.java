/*
 * Callback for one step of a building prefetch. On failure it records the error on the prefetcher
 * and hands the same names, options and callback to the prefetcher's onBuildingsFetched step. On
 * success it treats the result as a Building3 and asks ZaltarenDataManager to retrieve that
 * building's model. The retrieval result goes to a BuildingModelHandler3 that carries this
 * handler's full state, wrapped in a ModelTaskCallbackAdapter with the cartography manager.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenDataManager;

import java.util.List;

public final class BuildingModelDownloadHandler implements Handler {

    public final RequestNetworkOptions networkOptions;
    public final BuildingsPrefetcher prefetcher;
    public final List<String> names;
    public final Handler<String> callback;
    public final BuildingInfo info;
    public final String buildingId;

    public BuildingModelDownloadHandler(
            RequestNetworkOptions networkOptions,
            BuildingsPrefetcher prefetcher,
            List<String> names,
            Handler<String> callback,
            BuildingInfo info,
            String buildingId) {
        this.networkOptions = networkOptions;
        this.prefetcher = prefetcher;
        this.names = names;
        this.callback = callback;
        this.info = info;
        this.buildingId = buildingId;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        String tag = prefetcher.tag;
        error.toString();
        // The error is recorded before control returns to the prefetcher, so it is already stored
        // when onBuildingsFetched runs.
        BuildingsPrefetcher.recordError(prefetcher, error);
        BuildingsPrefetcher.onBuildingsFetched(prefetcher, names, networkOptions, callback);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Building3; any other type throws ClassCastException.
        Building3 building = (Building3) result;
        BuildingDownloader downloader = ServiceLocator.cartographyManager;
        RequestNetworkOptions options = this.networkOptions;
        // The next-stage handler receives every value held here so the model step can resume with
        // the same prefetch context.
        BuildingModelHandler3 buildingModelHandler3 = new BuildingModelHandler3(options, this.prefetcher, this.names, this.callback, this.info, this.buildingId);
        EventTelemetry.logEvent("Thread downloadBuildingModel: " + Thread.currentThread().getName(), "thread_info");
        ZaltarenDataManager.getZaltarenDataManager().retrieveModelForBuilding(building, options, new ModelTaskCallbackAdapter(
                downloader,
                buildingModelHandler3));
    }
}
