/*
 * Broadcasts USER_NOT_IN_BUILDING, then schedules the owner's pending runnable on the owner's
 * handler after delayMs milliseconds.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationStatus;

public class UserNotInBuildingRunnable implements Runnable {
    public final Stopper owner;
    public final int delayMs;

    public UserNotInBuildingRunnable(Stopper stopper, int delayMs) {
        this.owner = stopper;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        LocationStatusNotifier.notifyStatus(LocationStatus.USER_NOT_IN_BUILDING);
        // If pendingRunnable is this runnable, the notice repeats every delayMs.
        this.owner.handler.postDelayed(this.owner.pendingRunnable, (long) this.delayMs);
    }
}
