/*
 * Continues a building prefetch once that building's model request ends, so that every outcome
 * reaches BuildingsPrefetcher.onBuildingsFetched with the same names, options and callback. With
 * preloadImages off it continues at once. With it on, it first downloads the floor images of the
 * stored BuildingInfo and continues when that download succeeds or fails. Errors are recorded on
 * the prefetcher on the way, except a model failure whose message is the NOT_CALIBRATED name.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.v1.ZaltarenModelTask;

import java.util.ArrayList;
import java.util.List;

// Continues the prefetch once the building's model request has finished.
public final class BuildingModelHandler3 implements Handler<Object> {

    public final RequestNetworkOptions networkOptions;

    public final BuildingsPrefetcher prefetcher;

    public final List<String> names;

    public final Handler<String> callback;

    public final BuildingInfo info;

    public final String buildingId;

    public BuildingModelHandler3(
            RequestNetworkOptions networkOptions,
            BuildingsPrefetcher prefetcher,
            List<String> names,
            Handler<String> callback,
            BuildingInfo info,
            String buildingId
    ) {
        this.networkOptions = networkOptions;
        this.prefetcher = prefetcher;
        this.names = names;
        this.callback = callback;
        this.info = info;
        this.buildingId = buildingId;
    }

    @Override
    public void onSuccess(Object obj) {
        if (!networkOptions.getPreloadImages()) {
            BuildingsPrefetcher.onBuildingsFetched(prefetcher, names, networkOptions, callback);
            return;
        }
        // The floors are copied into a new ArrayList, so the download works on its own list and
        // not on the one BuildingInfo returns.
        prefetcher.downloadFloorImages(
                new ArrayList<>(this.info.getFloors()),
                networkOptions,
                // Download floor images.
                new Handler<String>() {
                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
                        BuildingsPrefetcher.recordError(prefetcher, error);
                        BuildingsPrefetcher.onBuildingsFetched(prefetcher, names, networkOptions, callback);
                    }

                    @Override
                    public void onSuccess(String obtained) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obtained, "obtained");
                        BuildingsPrefetcher.onBuildingsFetched(prefetcher, names, networkOptions, callback);
                    }
                }
        );
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        String tag = prefetcher.tag;
        error.toString();
        // A NOT_CALIBRATED model failure is matched by comparing the error message with the enum
        // constant's name; it is not recorded but still continues the prefetch.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(error.getMessage(), ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.NOT_CALIBRATED.name())) {
            BuildingsPrefetcher.recordError(prefetcher, error);
        }
        BuildingsPrefetcher.onBuildingsFetched(prefetcher, names, networkOptions, callback);
    }
}
