/*
 * Runnable that takes the shared downloader from the service locator and asks it for the remote
 * configuration values. It only reports the outcome, either the number of values or the error
 * message, as a "fetch_info" telemetry event.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Run after a login: fetches the remote configuration from the dashboard, which the fetcher
 * stores in the SDK database for the next positioning sessions.
 */
public class RemoteConfigRefresh implements Runnable {

    public final NetworkCallbacks.StringCallback loginCallback;

    public RemoteConfigRefresh(NetworkCallbacks.StringCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        BuildingDownloader downloader = ServiceLocator.cartographyManager;
        // When no downloader is registered yet, the refresh is skipped silently instead of
        // failing.
        if (downloader == null) {
            return;
        }
        downloader.fetchConfigurations(new Handler<List<? extends RemoteConfigurationValue>>() {
            @Override
            public void onSuccess(List<? extends RemoteConfigurationValue> result) {
                // Only the count is logged here; the values themselves are left to the fetcher.
                EventTelemetry.logEvent("Remote configuration values: " + result.size(), "fetch_info");
            }

            @Override
            public void onFailure(Error error) {
                EventTelemetry.logEvent("Remote configuration failed: " + error.getMessage(), "fetch_info");
            }
        });
    }
}
