/*
 * Handles the building list fetched for a directions request. It finds the building whose
 * identifier equals buildingId and asks the manager's repository for that building's path graph.
 * The graph is delivered through a MainThreadHandler wrapping a PoiResultHandler. Failures,
 * including a building absent from the list, reach the caller's handler through the manager's
 * postFailure only when reportErrors is set. Otherwise they are dropped without notice.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.utils.Handler;

import java.util.Iterator;
import java.util.List;

public class DirectionsHandler implements Handler {
    public final DirectionsManagerImpl manager;
    public final String buildingId;
    public final RequestNetworkOptions networkOptions;
    public final boolean reportErrors;
    public final DirectionsRequest request;
    public final Handler handler;

    public DirectionsHandler(
            DirectionsManagerImpl manager,
            String buildingId,
            RequestNetworkOptions networkOptions,
            boolean reportErrors,
            DirectionsRequest request,
            Handler handler) {
        this.manager = manager;
        this.buildingId = buildingId;
        this.networkOptions = networkOptions;
        this.reportErrors = reportErrors;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // Errors are wrapped by RouteErrors.buildingInfoError before posting, so the caller
        // receives them as building-info failures.
        if (this.reportErrors)
            this.manager.postFailure(this.handler, RouteErrors.buildingInfoError(error));
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a List of Building2. The loop stops at the first matching identifier,
        // so later duplicates are ignored.
        Iterator<Building2> iterator = ((List<Building2>) result).iterator();
        Building2 building = null;
        while (iterator.hasNext()) {
            Building2 firstBuilding = iterator.next();
            if (firstBuilding.getIdentifier().equals(this.buildingId)) {
                building = firstBuilding;
                break;
            }
        }
        // When no building matches, nothing is fetched and the miss is reported as a failed fetch.
        if (building != null) {
            BuildingDownloader downloader = this.manager.repository;
            String buildingIdentifier = building.getIdentifier();
            RequestNetworkOptions options = this.networkOptions;
            // PoiResultHandler keeps this handler and the matched building for the stage that
            // receives the path graph.
            PoiResultHandler poiResultHandler = new PoiResultHandler(this, building);
            downloader.fetchPathGraph(buildingIdentifier, options, new MainThreadHandler(downloader, poiResultHandler));
        } else {
            onFailure(ErrorFactory.fromMessage("The building is not found"));
        }
    }
}
