/*
 * Keeps a building prefetch moving once a Label request finishes. On success it asks the
 * cartography manager for the building's model info and passes all of its own state to a new
 * BuildingModelDownloadHandler, which carries on the same prefetch. On failure it records the
 * error on the BuildingsPrefetcher and then reports the identifiers batch as fetched, so the
 * listener is still reached.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class BuildingModelHandler implements Handler<Label> {
    public final String buildingIdentifier;
    public final RequestNetworkOptions networkOptions;
    public final BuildingsPrefetcher dispatcher;
    public final List<String> identifiers;
    public final Handler<String> listener;
    public final BuildingInfo building;

    public BuildingModelHandler(String buildingIdentifier,
                                RequestNetworkOptions networkOptions,
                                BuildingsPrefetcher dispatcher, List<String> identifiers,
                                Handler<String> listener, BuildingInfo buildingInfo) {
        this.buildingIdentifier = buildingIdentifier;
        this.networkOptions = networkOptions;
        this.dispatcher = dispatcher;
        this.identifiers = identifiers;
        this.listener = listener;
        this.building = buildingInfo;
    }

    @Override
    public void onSuccess(Label label) {
        BuildingDownloader repository = ServiceLocator.cartographyManager;
        // The label itself is not read. Success only starts the next download, and every field is
        // passed on unchanged so the next handler works on the same batch.
        repository.fetchBuildingModelInfo(buildingIdentifier, networkOptions,new BuildingModelDownloadHandler(networkOptions, this.dispatcher,  this.identifiers, this.listener, this.building,buildingIdentifier));
    }

    @Override
    public void onFailure(Error error) {
        String TAG = dispatcher.tag;
        error.toString();
        // The error is recorded before the batch is reported as fetched, so it is already on the
        // dispatcher when onBuildingsFetched runs.
        BuildingsPrefetcher.recordError(dispatcher, error);
        BuildingsPrefetcher.onBuildingsFetched(dispatcher, identifiers, networkOptions, listener);
    }
}
