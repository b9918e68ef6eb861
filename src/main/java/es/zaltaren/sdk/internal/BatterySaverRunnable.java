/*
 * Replays a stored location as if it were fresh. Each run stamps a copy with the current time,
 * broadcasts it through the owner's dispatcher and schedules the owner's pending runnable again,
 * so repeated runs produce a periodic stream of copies.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

public class BatterySaverRunnable implements Runnable {
    public final Stopper owner;
    public final Location location;
    public final int interval;

    public BatterySaverRunnable(Stopper owner, Location location, int interval) {
        this.owner = owner;
        this.location = location;
        this.interval = interval;
    }

    @Override
    public void run() {
        Location fakeLocation = (new Location.Builder(this.location)).timestamp(System.currentTimeMillis()).build();
        EventTelemetry.logEvent("BatterySaver: " + this.location, "time_measurement");
        // The copy reaches the cache manager only while the owner is enabled and realtime updates
        // are not NEVER; the broadcast below happens either way.
        if (this.owner.enabled && !this.owner.locationDispatcher.request.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) {
            ServiceLocator.cacheManager.onLocationUpdate(fakeLocation);
        }

        this.owner.locationDispatcher.broadcastLocation(fakeLocation);
        this.owner.handler.postDelayed(this.owner.pendingRunnable, (long)this.interval);
    }
}
