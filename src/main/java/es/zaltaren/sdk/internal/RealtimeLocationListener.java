package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

/**
 * Forwards connection state and locations from the realtime channel to the LocationUpdatesTask.
 */
public class RealtimeLocationListener extends AbstractLocationListener {

    public ConnectivityReceiver locationRequester;
    public LocationUpdatesTask provider;

    public RealtimeLocationListener(LocationUpdatesTask provider) {
        this.provider = provider;
    }

    @Override
    public void onDisconnected() {
        provider.connected = false;
    }

    @Override
    public void onConnected() {
        provider.connected = true;
    }

    @Override
    public synchronized void onRealtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval) {
        LocationUpdatesTask provider = this.provider;
        synchronized (provider) {
            if (provider.realtimeUpdateInterval != realtimeUpdateInterval) {
                provider.realtimeUpdateInterval = realtimeUpdateInterval;
                provider.reschedule();
            }
        }
    }

    public final void dispatchLocation(BuildingLocation location, RealtimeState event) {
        LocationUpdatesTask provider = this.provider;
        synchronized (provider) {
            // The dispatch is queued on the provider's executor instead of run on the caller's
            // thread; locking the provider keeps it in step with interval changes.
            provider.executor.execute(new LocationDispatchTask(provider, location, event));
        }
    }

    @Override
    public synchronized void onLocationUpdate(Location location) {
        // The location's own building identifier is used.
        dispatchLocation(new BuildingLocation(location, location.getBuildingIdentifier(), null), new RealtimeState(location));
    }

}
