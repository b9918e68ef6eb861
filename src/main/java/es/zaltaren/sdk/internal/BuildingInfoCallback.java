package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles a fetched building info in one of two roles, chosen by the constructor:
 * <ul>
 * <li>for a collection fetch, it adds categories to indoor and outdoor POIs, and converted
 * geofences, to the building info before passing it on;</li>
 * <li>as one step of the building prefetch chain, it carries the shared id list so the next
 * building can follow.</li>
 * </ul>
 */
public class BuildingInfoCallback extends ForwardingHandler {
    public final Collection categoryIds;
    public final CollectionFetchTask.CategoriesCallback owner;

    public final String buildingId;
    public final RequestNetworkOptions options;
    public final BuildingsPrefetcher prefetcher;
    public final List<String> buildingIds;
    public final Handler<String> handler;

    public BuildingInfoCallback(CollectionFetchTask.CategoriesCallback callback, Handler handler, Collection collection) {
        super(handler);
        this.owner = callback;
        this.categoryIds = collection;
        this.buildingId = null;
        this.options = null;
        this.prefetcher = null;
        this.buildingIds = null;
        this.handler = null;
    }

    public BuildingInfoCallback(String buildingId,
                                RequestNetworkOptions options,
                                BuildingsPrefetcher buildingsPrefetcher,
                                List<String> buildingIds,
                                Handler<String> handler) {
        super(null);
        this.owner = null;
        this.categoryIds = null;
        this.buildingId = buildingId;
        this.options = options;
        this.prefetcher = buildingsPrefetcher;
        this.buildingIds = buildingIds;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        if (prefetcher != null) {
            // On success the chain continues with the path graph, through BuildingModelHandler.
            ServiceLocator.cartographyManager.
                    fetchPathGraph(buildingId, options,
                            new BuildingModelHandler(buildingId, options,
                                    prefetcher, buildingIds, handler, (BuildingInfo) result));
            return;
        }
        // Any result other than a BuildingInfoImpl throws ClassCastException.
        BuildingInfoImpl buildingInfoImpl = (BuildingInfoImpl) result;
        BuildingInfoImpl.Builder builder = new BuildingInfoImpl.Builder(buildingInfoImpl);
        builder.withIndoorPois(DataManager.assignCategories(this.owner.task.repository, this.categoryIds, buildingInfoImpl.getIndoorPOIs()));
        builder.withOutdoorPois(DataManager.assignCategories(this.owner.task.repository, this.categoryIds, buildingInfoImpl.getOutdoorPOIs()));
        List geofences = DataManager.buildGeofencesWithPoints(this.owner.task.repository, buildingInfoImpl.getBuilding(), buildingInfoImpl.events);
        ArrayList geofenceCopy = new ArrayList<>();
        geofenceCopy.addAll(geofences);
        builder.withGeofences(geofenceCopy);
        BuildingInfo info = new BuildingInfoImpl(builder);
        // The floors are copied before the handler runs, so changes the handler makes to the
        // info's floor list do not reach the preload.
        ArrayList floors = new ArrayList(info.getFloors());
        this.owner.task.handler.onSuccess(info);
        // Images are preloaded only after the result is delivered, and only when the request
        // options ask for it.
        if (Boolean.valueOf(this.owner.task.request.buildRequest().getPreloadImages()).booleanValue()) {
            CollectionFetchTask task = this.owner.task;
            task.repository.repository.downloadFloorImages(floors, task.request.buildRequest());
        }
    }

    /**
     * In the prefetch chain a failure is recorded and the next building is still fetched, so one
     * bad building does not stop the batch; otherwise the failure goes to the delegate.
     */
    @Override
    public void onFailure(Error error) {
        if (prefetcher == null) {
            super.onFailure(error);
            return;
        }
        String tag = prefetcher.tag;
        String string = error.toString();

        BuildingsPrefetcher.recordError(prefetcher, error);
        BuildingsPrefetcher.onBuildingsFetched(prefetcher, buildingIds, options, handler);
    }
}
