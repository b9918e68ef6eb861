/*
 * Starts and stops dead reckoning on the shared NativePedometer and registers itself as its pose
 * listener. It keeps a running flag plus a start timestamp and start location, which start()
 * resets. Both methods are synchronized on the tracker.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.nat.NativePedometer;

public class DeadReckoningTracker implements NativePedometer.PoseListener {
    public LocationDispatcher callback;
    public NativePedometer pedometer;
    public boolean running;
    public long startTimestamp;
    public Location startLocation;
    /** Time of the last pose taken from the pedometer, to take at most one every 100 ms. */
    public long lastPoseTime;

    public DeadReckoningTracker(LocationDispatcher callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        startTimestamp = 0L;
        startLocation = null;
        pedometer = NativePedometer.INSTANCE;
        pedometer.initDeadReckoning();
        pedometer.poseListener = this;
        running = true;
    }


    public synchronized void stop() {
        // stop() does nothing until start() has set the pedometer.
        if (pedometer != null){
            pedometer.stopDeadReckoning();
            running = false;
        }
    }

}
