/*
 * Handler for a first bitmap fetch of a POI category icon. On success it asks the cartography
 * manager for the category icon again, with the flag set to true, the same icon source, a
 * BitmapDecoder and a PoiIconHandler that wraps the same callback and error reporter. On failure
 * it records the error and passes it to the callback.
 */
package es.zaltaren.sdk.internal;

import android.graphics.Bitmap;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

public final class PoiIconHandler2 implements Handler<Bitmap> {

    public final PoiCategory category;
    public final RequestNetworkOptions iconSource;
    public final Handler<String> callback;

    public final ErrorReportingServices errorReporter;

    public PoiIconHandler2(PoiCategory category, RequestNetworkOptions iconSource, Handler<String> callback, ErrorReportingServices errorReporter) {
        this.category = category;
        this.iconSource = iconSource;
        this.callback = callback;
        this.errorReporter = errorReporter;
    }

    @Override
    public void onSuccess(Bitmap result) {
        BuildingDownloader cartographyManager = ServiceLocator.cartographyManager;
        PoiIconHandler iconHandler = new PoiIconHandler(callback, errorReporter);
        cartographyManager.fetchPoiCategoryIcon(category, true, iconSource, iconHandler, new BitmapDecoder());
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        // The error is recorded before the callback runs, so it is reported even if the callback
        // throws.
        ErrorReportingServices.recordError(errorReporter, error);

        callback.onFailure(error);
    }
}
