/*
 * Adapts a bitmap handler to a string handler. A loaded icon becomes a fixed success message. A
 * failure is first reported to the prefetcher, then forwarded unchanged.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;

import es.zaltaren.sdk.utils.Handler;

public final class PoiIconHandler implements Handler<Bitmap> {
    public final Handler<String> delegate;
    public final BuildingsPrefetcher errorReporter;

    public PoiIconHandler(Handler<String> handler, BuildingsPrefetcher buildingsPrefetcher) {
        this.delegate = handler;
        this.errorReporter = buildingsPrefetcher;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The bitmap itself is not passed on; only the message reaches the delegate.
        this.delegate.onSuccess("poiCategory icons obtained");
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        BuildingsPrefetcher.notifyError(this.errorReporter, error);
        this.delegate.onFailure(error);
    }
}
