/*
 * Continues a building prefetch after one step finishes: success and failure both call
 * downloadSelectorGeofences with the stored buildings, identifiers, options and handler. On
 * failure the error is first recorded on the prefetcher, so a failed step does not stop the next
 * download.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class ReloadHandler implements Handler {
    public final BuildingsPrefetcher prefetcher;
    public final RequestNetworkOptions options;
    public final List<Building> buildingRefs;
    public final List<String> identifiers;
    public final Handler<String> reloadHandler;

    public ReloadHandler(BuildingsPrefetcher buildingsPrefetcher, List<? extends Building> buildingRefs, List<String> identifiers, RequestNetworkOptions requestNetworkOptions, Handler<String> handler) {
        this.prefetcher = buildingsPrefetcher;
        // Unchecked cast of the wildcard list; the caller's list is kept by reference.
        this.buildingRefs = (List<Building>) buildingRefs;
        this.identifiers = identifiers;
        this.options = requestNetworkOptions;
        this.reloadHandler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        BuildingsPrefetcher.downloadSelectorGeofences(this.prefetcher, this.buildingRefs, this.identifiers, this.options, this.reloadHandler);
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // The error is recorded before the download continues.
        BuildingsPrefetcher.recordError(this.prefetcher, error);
        BuildingsPrefetcher.downloadSelectorGeofences(this.prefetcher, this.buildingRefs, this.identifiers, this.options, this.reloadHandler);
    }
}
