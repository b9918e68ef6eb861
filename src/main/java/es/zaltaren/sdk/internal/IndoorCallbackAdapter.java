/*
 * Adapts a location callback to a LocationListener: locations and errors are forwarded, selected
 * service states become status changes, and some results reset the owning scheduled task's
 * timestamp or cancel its pending task.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.location.Location;

public class IndoorCallbackAdapter implements LocationCallback {
    public final ScheduledTask owner;

    public final LocationListener listener;

    public IndoorCallbackAdapter(ScheduledTask owner, LocationListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        // The owner's timestamp is reset to zero before the listener hears of the error.
        this.owner.timestamp = 0L;
        this.listener.onError(error);
    }

    @Override
    public void onLocation(Location location) {
        // The listener receives a new Location built from the incoming one, not the incoming
        // instance.
        Location locationCopy = new Location.Builder(location).build();
        this.listener.onLocationChanged(locationCopy);
    }

    @Override
    public void onResult(ServiceStatus processStatus) {
        // Dispatch is by ordinal: 0 stops the scheduled task, 2 reports CALCULATING, 3 reports
        // GLOBAL_LOCATION_NOT_FOUND, any other is ignored; reordering the ServiceStatus constants
        // changes this mapping.
        int ordinal = processStatus.ordinal();
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    return;
                }
                this.listener.onStatusChanged(LocationStatus.GLOBAL_LOCATION_NOT_FOUND);
                return;
            } else {
                this.listener.onStatusChanged(LocationStatus.CALCULATING);
                return;
            }
        }
        ScheduledTask scheduledTask = this.owner;
        // Locks the owner while clearing its timestamp and removing its pending task from the
        // handler, so both change together.
        synchronized (scheduledTask) {
            scheduledTask.timestamp = 0L;
            scheduledTask.handler.removeCallbacks(scheduledTask.task);
        }
    }
}
