/*
 * Entry point for applying a location request. applyConfig fetches configurations when a
 * cartography manager exists, and otherwise applies the request at once. The fetch result reaches
 * accept, which posts the application to the manager's handler.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;

/**
 * Refreshes the remote configuration of the account before a positioning start, merges it under
 * the request's own values (LocationRequestCallback: a failed refresh merges the defaults), then
 * applies the result on the manager's handler.
 */
public class ConfigCallback implements LocationConfigMapper.LocationConsumer {

    public final InternalLocationManager manager;

    public ConfigCallback(InternalLocationManager manager) {
        this.manager = manager;
    }

    public void applyConfig(LocationRequest request) {
        BuildingDownloader downloader = ServiceLocator.cartographyManager;
        // Without a cartography manager there is nothing to refresh, so the request is applied
        // directly on the calling thread.
        if (downloader == null) {
            manager.applyLocationRequest(request);
            return;
        }
        downloader.fetchConfigurations(new LocationRequestCallback(this, request));
    }

    @Override
    public void accept(final LocationRequest request) {
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.applyLocationRequest(request);
            }
        });
    }
}
