/*
 * Handles a building lookup result by asking the shared ZaltarenDataManager to fetch that
 * building's model, passing the stored options and a ModelBuildingCallback that holds this handler
 * and the building; failures are ignored.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenDataManager;

public class BuildingModelHandler2 implements Handler {
    public final IndoorOutdoorPositioner source;
    public final RequestNetworkOptions callback;

    public BuildingModelHandler2(IndoorOutdoorPositioner source,
                                 RequestNetworkOptions callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // Assumes the success value is a Building3; any other type throws ClassCastException here.
        final Building3 building = (Building3) o;
        ZaltarenDataManager dataService = ZaltarenDataManager.getZaltarenDataManager();
        Handler handler = new ModelBuildingCallback(this, building);
        dataService.retrieveModelForBuilding(building, callback, handler);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error e) {
    }
}
