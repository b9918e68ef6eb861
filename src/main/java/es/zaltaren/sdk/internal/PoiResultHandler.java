/*
 * Continues a directions request once a building's model label has loaded. On success it stores
 * the building and label on the DirectionsManagerImpl. If the owner's reportErrors flag is set, it
 * then either fetches the destination POI and routes, or calculates the route directly. On failure
 * it posts a building info error to the handler, again only when reportErrors is set.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

public class PoiResultHandler implements Handler {

    public final DirectionsHandler owner;

    public final Building2 result;

    public PoiResultHandler(DirectionsHandler owner, Building2 result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onSuccess(Object obj) {
        Label label = (Label) obj;
        DirectionsHandler dh = this.owner;
        DirectionsManagerImpl dm = dh.manager;
        // The building and label are stored before the flag check, so the manager keeps them even
        // when no route is computed.
        dm.building = this.result;
        dm.buildingModel = label;
        if (dh.reportErrors) {
            // A non-empty POI identifier means the destination POI must be fetched first; a null
            // or empty one routes straight away with a null last argument.
            if (dh.request.getPoiToIdentifier() != null && !this.owner.request.getPoiToIdentifier().isEmpty()) {
                dm.fetchPoiAndRoute(
                        dh.request,
                        dh.handler,
                        this.result,
                        dm.buildingModel
                );
            } else {
                dm.calculateRoute(
                        dh.request,
                        dh.handler,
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
        if (dh.reportErrors) {
            dh.manager.postFailure(
                    dh.handler,
                    RouteErrors.buildingInfoError(error)
            );
        }
    }
}
