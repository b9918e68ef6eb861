package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class PoiResultHandler implements Handler {

    public final DirectionsHandler owner;

    public final BuildingRef result;

    public PoiResultHandler(DirectionsHandler owner, BuildingRef result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onSuccess(Object obj) {
        Label label = (Label) obj;
        DirectionsHandler dh = this.owner;
        DirectionsManagerImpl dm = dh.manager;
        // The building and its model are stored even when the handler is no longer active.
        dm.building = this.result;
        dm.buildingModel = label;
        // Routing continues only while the handler is active; otherwise the result is just stored.
        if (dh.active) {
            // A non-empty destination POI id fetches that POI before routing. A null or empty id
            // routes directly.
            if (dh.request.getPoiToIdentifier() != null && !this.owner.request.getPoiToIdentifier().isEmpty()) {
                dm.fetchPoiAndRoute(
                        dh.request,
                        dh.callback,
                        this.result,
                        dm.buildingModel
                );
            } else {
                dm.calculateRoute(
                        dh.request,
                        dh.callback,
                        result,
                        dm.buildingModel,
                        null
                );
            }
        }
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        DirectionsHandler dh = this.owner;
        // Failures are reported only while the handler is active.
        if (dh.active) {
            dh.manager.postFailure(
                    dh.callback,
                    RouteErrors.buildingInfoError(error)
            );
        }
    }
}
