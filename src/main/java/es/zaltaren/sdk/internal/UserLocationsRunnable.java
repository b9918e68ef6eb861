/*
 * When run, delivers one set of real-time user locations to the listener wrapped by its owner;
 * MainThreadRealTimeListener posts it to the main looper.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.realtime.RealTimeData;

public class UserLocationsRunnable implements Runnable {
    public final MainThreadRealTimeListener owner;
    public final RealTimeData data;

    public UserLocationsRunnable(MainThreadRealTimeListener owner, RealTimeData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.listener.onUserLocations(data);
    }
}
