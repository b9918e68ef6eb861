/*
 * Takes the user's building list and starts the next prefetch step, fetching model access points
 * through the cartography manager with a ReloadHandler that gets the buildings, the ids and the
 * options. The ids to prefetch are the prefetcher's configured buildingIds when any are set,
 * otherwise every building returned. An empty result is reported to this handler's callback. A
 * fetch failure is logged, recorded on the prefetcher and reported through the prefetcher's own
 * callback instead.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.utils.Handler;

import java.util.ArrayList;
import java.util.List;

public final class BuildingsPrefetchHandler implements Handler {
    public final Handler<String> callback;
    public final BuildingsPrefetcher prefetcher;

    public BuildingsPrefetchHandler(Handler<String> callback2, BuildingsPrefetcher buildingsPrefetcher) {
        this.callback = callback2;
        this.prefetcher = buildingsPrefetcher;
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList arrayList;
        List<Building> list = (List<Building>) result;
        // A null or empty list ends the flow with error 8007 and makes no network call.
        if (list == null || list.isEmpty()) {
            this.callback.onFailure(ZaltarenUtils.locationError(8007, "The user doesn't have buildings"));
            return;
        }
        // With no configured ids every returned identifier is prefetched; for example, buildings A
        // and B give ["A", "B"], which is also logged.
        if (this.prefetcher.buildingIds.isEmpty()) {
            ArrayList arrayList3 = new ArrayList();
            for (Building building2 : list) {
                String identifier = building2.getIdentifier();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(identifier, "building.identifier");
                arrayList3.add(identifier);
            }
            EventTelemetry.logEvent(kotlin.jvm.internal.Intrinsics.stringPlus("Buildings to prefetch: ", arrayList3), "fetch_info");
            arrayList = arrayList3;
        } else {
            // new ArrayList copies the configured ids, so ReloadHandler gets its own list.
            arrayList = new ArrayList(this.prefetcher.buildingIds);
        }
        RequestNetworkOptions requestNetworkOptions = this.prefetcher.options;
        ServiceLocator.cartographyManager.fetchModelAps(requestNetworkOptions, new ReloadHandler(this.prefetcher, list, arrayList, requestNetworkOptions, this.callback));
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        EventTelemetry.logEvent(kotlin.jvm.internal.Intrinsics.stringPlus("Buildings info prefetch failed. Error: ", error), "fetch_info");
        // The error passed on below is the prefetcher's lastError, read after recordError has run.
        BuildingsPrefetcher.recordError(this.prefetcher, error);
        Handler<String> handler = this.prefetcher.callback;
        // An unset callback raises Kotlin's uninitialized-property exception, which always throws.
        if (handler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            throw null;
        }
        handler.onFailure(this.prefetcher.lastError);
    }
}
