/*
 * Continues a building info fetch after a preceding request finishes, whatever its outcome. Both
 * callbacks call fetchBuildingInfo with the stored identifiers, options and callback, and a
 * failure is first recorded on the manager. The list delivered on success is not read.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class RetryingHandler implements Handler<List<?>> {
    public final BuildingsPrefetcher manager;
    public final List<String> identifiers;
    public final RequestNetworkOptions request;
    public final Handler<String> callback;

    public RetryingHandler(BuildingsPrefetcher manager, List<String> identifiers, RequestNetworkOptions request, Handler<String> callback) {
        this.manager = manager;
        this.identifiers = identifiers;
        this.request = request;
        this.callback = callback;
    }

    @Override // es.zaltaren.sdk.utils.Handler
    public void onSuccess(List<?> result) {
        this.manager.fetchBuildingInfo(this.identifiers, this.request, this.callback);
    }

    @Override // es.zaltaren.sdk.utils.Handler
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        // The error is recorded before the fetch starts.
        BuildingsPrefetcher.recordError(this.manager, error);
        this.manager.fetchBuildingInfo(this.identifiers, this.request, this.callback);
    }
}
