/*
 * Continues the floor image chain of BuildingsPrefetcher: each downloaded image either ends the
 * chain with success when the shared floor list is empty or requests the next floor. The first
 * failure stops the chain.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

public final class FloorImageCallback implements Handler<Bitmap> {

    public final List<Floor> floors;
    public final Handler<String> handler;
    public final BuildingsPrefetcher prefetcher;
    public final RequestNetworkOptions options;

    public FloorImageCallback(final List<Floor> floors,
                       final Handler<String> handler,
                       final BuildingsPrefetcher buildingsPrefetcher,
                       final RequestNetworkOptions networkOptions) {
        this.floors = floors;
        this.handler = handler;
        this.prefetcher = buildingsPrefetcher;
        this.options = networkOptions;
    }

    @Override
    public void onSuccess(Bitmap obtained) {
        if(floors.isEmpty()) {
            handler.onSuccess("Floor images downloaded");

        } else {
            prefetcher.downloadFloorImages(floors, options, handler);
        }
    }

    @Override
    public void onFailure(Error error) {
        BuildingsPrefetcher.recordError(prefetcher, error);
        // Reports the prefetcher's stored error, which after recordError may be an earlier error
        // of higher priority than this one.
        handler.onFailure(prefetcher.lastError);
    }
}
