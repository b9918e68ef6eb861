package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

/**
 * Turns the result of a building-info prefetch into a fixed success message for a String handler
 * and logs telemetry for both outcomes.
 */
public final class InfoPrefetchHandler implements Handler {

    public final Handler<String> callback;

    public InfoPrefetchHandler(Handler<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obtained) {
        EventTelemetry.logEvent("Buildings info prefetched correctly", "fetch_info");
        callback.onSuccess("Info downloaded correctly");
    }

    @Override
    public void onFailure(Error error) {
        // The caller is notified before the failure is logged.
        callback.onFailure(error);
        EventTelemetry.logEvent("Buildings info prefetch failed. Error: " + error, "fetch_info");
    }
}
