package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * One step of the building chain. It carries the shared id list so the next building can follow.
 */
public final class BuildingInfoCallback implements Handler<BuildingInfo> {
    public final String buildingId;
    public final RequestNetworkOptions options;
    public final BuildingsPrefetcher prefetcher;
    public final List<String> buildingIds;
    public final Handler<String> handler;

    public BuildingInfoCallback(String buildingId,
                                 RequestNetworkOptions options,
                                 BuildingsPrefetcher buildingsPrefetcher,
                                 List<String> buildingIds,
                                 Handler<String> handler) {
        this.buildingId = buildingId;
        this.options = options;
        this.prefetcher = buildingsPrefetcher;
        this.buildingIds = buildingIds;
        this.handler = handler;
    }

    /**
     * On success the chain continues with the path graph, through BuildingModelHandler.
     */
    @Override
    public void onSuccess(BuildingInfo buildingInfo) {
        ServiceLocator.cartographyManager.
                fetchPathGraph(buildingId, options,
                        new BuildingModelHandler(buildingId, options,
                                prefetcher, buildingIds, handler, buildingInfo));
    }

    @Override
    public void onFailure(Error error) {
        String tag = prefetcher.tag;
        String string = error.toString();

        BuildingsPrefetcher.recordError(prefetcher, error);
        BuildingsPrefetcher.onBuildingsFetched(prefetcher, buildingIds, options, handler);
    }
}
