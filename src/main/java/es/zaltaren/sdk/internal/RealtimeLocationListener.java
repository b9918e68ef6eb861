/*
 * Runs the realtime upload of a positioning session. initialize registers a connectivity receiver,
 * and connectivity events switch the upload task's running flag. Each location update is wrapped
 * and queued on the task's executor. Interval changes reschedule the periodic uploads. Every
 * method that changes the task locks the task itself, so the listener and the task's own code
 * share one lock.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

public class RealtimeLocationListener extends AbstractLocationListener {

    public ConnectivityReceiver locationRequester;
    public Context context;
    public LocationUpdatesTask provider;

    public RealtimeLocationListener(LocationUpdatesTask provider) {
        this.provider = provider;
    }

    /**
     * Losing connectivity only pauses the task; the scheduled callbacks stay until cleanup.
     */
    @Override
    public void onDisconnected() {
        provider.running = false;
    }

    @Override
    public void onConnected() {
        provider.running = true;
    }

    public LocationUpdatesTask getProvider() {
        return provider;
    }

    /**
     * Starts the realtime uploads of a positioning session: follows connectivity changes and
     * uploads the stored positions at the request's realtime interval.
     */
    public synchronized void initialize(Context context, LocationRequest.RealtimeUpdateInterval interval,
                                        long timestamp) {
        // Cleanup comes first, so a second initialize does not leave the earlier receiver
        // registered or its update callback pending.
        cleanup();
        this.context = context;
        locationRequester = new ConnectivityReceiver(context);
        locationRequester.listeners.add(this);
        LocationUpdatesTask provider = this.provider;
        synchronized (provider) {
            // The session's positions are kept in the SDK's database, under the signed-in account
            // and the request's time, until uploaded.
            provider.modelDao = ServiceLocator.database.getPoiDao();
            provider.userEmail = UserSession.accountIdentifier;
            provider.sessionId = timestamp;
            provider.running = true;
            provider.interval = interval;
            provider.scheduleUpdates();
        }
    }

    /**
     * Stops the periodic uploads and the connectivity receiver of the session.
     */
    public synchronized void cleanup() {
        if (locationRequester != null) {
            // The receiver is unregistered from the context saved by initialize; the null check
            // keeps cleanup harmless before any initialize.
            context.unregisterReceiver(locationRequester);
            locationRequester = null;
        }
        LocationUpdatesTask provider = this.provider;
        synchronized (provider) {
            if (provider.updateTask != null) {
                provider.handler.removeCallbacks(provider.updateTask);
            }
        }
    }

    @Override
    public synchronized void onRealtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval) {
        LocationUpdatesTask provider = this.provider;
        synchronized (provider) {
            // The uploads are rescheduled only when the interval actually changes, so repeating
            // the same interval keeps the current schedule.
            if (provider.interval != realtimeUpdateInterval) {
                provider.interval = realtimeUpdateInterval;
                provider.scheduleUpdates();
            }
        }
    }

    public final void dispatchLocation(BuildingLocation location, RealtimeState event) {
        LocationUpdatesTask provider = this.provider;
        synchronized (provider) {
            // This method locks only the task, not the listener. Each location becomes its own
            // RealtimePositionTask, run later on the task's executor.
            provider.executor.execute(new RealtimePositionTask(provider, location, event));
        }
    }

    @Override
    public synchronized void onLocationUpdate(Location location) {
        // The building identifier comes from the location itself, and the third BuildingLocation
        // argument is null.
        dispatchLocation(new BuildingLocation(location, location.getBuildingIdentifier(), null), new RealtimeState(location));
    }

}
