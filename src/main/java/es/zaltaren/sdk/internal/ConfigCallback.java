package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.utils.Handler;

import java.util.List;

/**
 * Refreshes the remote configuration of the account before a positioning start, then applies the
 * request on the manager's handler. A failed refresh still applies it, with the values stored by
 * an earlier refresh.
 */
public class ConfigCallback implements Handler<List<? extends RemoteConfigurationValue>> {

    public final InternalLocationManager manager;
    public LocationRequest request;

    public ConfigCallback(InternalLocationManager manager) {
        this.manager = manager;
    }

    public void applyConfig(LocationRequest request) {
        this.request = request;
        BuildingDownloader downloader = ServiceLocator.cartographyManager;
        if (downloader == null) {
            manager.applyLocationRequest(request);
            return;
        }
        downloader.fetchConfigurations(this);
    }

    @Override
    public void onSuccess(List<? extends RemoteConfigurationValue> values) {
        apply();
    }

    @Override
    public void onFailure(Error error) {
        apply();
    }

    public void apply() {
        final LocationRequest request = this.request;
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.applyLocationRequest(request);
            }
        });
    }
}
