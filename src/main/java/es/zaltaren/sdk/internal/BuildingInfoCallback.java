package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adds categories to indoor and outdoor POIs, and converted geofences, to the building info before
 * passing it on.
 */
public class BuildingInfoCallback extends ForwardingHandler {
    public final Collection categoryIds;
    public final CollectionFetchTask.CategoriesCallback owner;

    public BuildingInfoCallback(CollectionFetchTask.CategoriesCallback callback, Handler handler, Collection collection) {
        super(handler);
        this.owner = callback;
        this.categoryIds = collection;
    }

    @Override
    public void onSuccess(Object result) {
        // Any result other than a BuildingInfoImpl throws ClassCastException.
        BuildingInfoImpl buildingInfoImpl = (BuildingInfoImpl) result;
        BuildingInfoImpl.Builder builder = new BuildingInfoImpl.Builder(buildingInfoImpl);
        builder.withIndoorPois(DataManager.attachCategories(this.owner.task.repository, this.categoryIds, buildingInfoImpl.getIndoorPOIs()));
        builder.withOutdoorPois(DataManager.attachCategories(this.owner.task.repository, this.categoryIds, buildingInfoImpl.getOutdoorPOIs()));
        List geofences = DataManager.convertGeofences(this.owner.task.repository, buildingInfoImpl.getBuilding(), buildingInfoImpl.events);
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
        if (Boolean.valueOf(((RequestOptions) this.owner.task.request.get()).preloadImages).booleanValue()) {
            CollectionFetchTask task = this.owner.task;
            task.repository.floorImageLoader.preload(floors, task.request.get());
        }
    }
}
