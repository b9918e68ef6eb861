/*
 * Handles the end of one category's icon download within a batch whose handlers share one counter.
 * Each success or failure increments that counter, and the handler whose increment makes it equal
 * totalCount reports once for the whole batch. It reports failure if any download in the batch
 * recorded an error on the loader, and success otherwise.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;

public final class PoiCategoryIconHandler implements Handler {

    public final PoiCategory category;
    public final int totalCount;
    public final BuildingsPrefetcher loader;
    public final kotlin.jvm.internal.Ref.IntRef pendingCounter;
    public final Handler<String> callback;

    public PoiCategoryIconHandler(BuildingsPrefetcher loader,
                                   PoiCategory category,
                                   kotlin.jvm.internal.Ref.IntRef counter,
                                   int totalCount,
                                   Handler<String> innerHandler) {
        this.loader = loader;
        this.category = category;
        this.pendingCounter = counter;
        this.totalCount = totalCount;
        this.callback = innerHandler;
    }

    /**
     * The error is recorded on the loader before counting, so a last completion that succeeds
     * still finds it in loader.lastError and reports failure.
     */
    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        BuildingsPrefetcher.recordError(loader, error);
        int localCount = ++ (pendingCounter.element);
        if (localCount == totalCount) {
            // we are finished!
            callback.onFailure(loader.lastError);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a String; any other type throws ClassCastException before the counter
        // is incremented.
        String status = (String) result;
        String tag = loader.tag;
        kotlin.jvm.internal.Intrinsics.stringPlus("finished loading caticon for ", category.getName());
        int localCount = ++ (pendingCounter.element);
        // Example: with totalCount 3 and the shared counter starting at 0, only the third
        // completion sees 3 and calls back. If the counter ever passes totalCount, no later
        // completion calls back.
        if (localCount == totalCount) {
            // we are finished!
            es.zaltaren.sdk.error.Error anyError = loader.lastError;
            if (anyError !=null)
                callback.onFailure(anyError);
            else {
                callback.onSuccess("Poi categories downloaded");
            }
        }
    }
}
