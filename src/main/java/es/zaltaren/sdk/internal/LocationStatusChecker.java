/*
 * Runnable that reads the current location priority from the context, broadcasts LOCATION_DISABLED
 * when it is OFF, and then passes the priority to the provider controller's observer.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;

import es.zaltaren.sdk.location.LocationStatus;

public class LocationStatusChecker implements Runnable {
    public final LocationStatusProvider parent;
    public final Context context;

    public LocationStatusChecker(LocationStatusProvider locationStatusProvider, Context context) {
        this.parent = locationStatusProvider;
        this.context = context;
    }

    @Override
    public void run() {
        LocationPriority priority = ZaltarenUtils.getLocationPriority(this.context);
        // The observer gets the priority in every case, OFF included, after any disabled notice.
        if (priority == LocationPriority.OFF) {
            LocationStatusNotifier.notifyStatus(LocationStatus.LOCATION_DISABLED);
        }
        ((LocationPriorityObserver) this.parent.controller.observer).onPriorityChanged(priority);
    }
}
