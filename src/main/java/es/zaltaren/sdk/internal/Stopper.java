/*
 * Holds the battery-saver state of one session: the motion state, a handler for the pending
 * repeated report, and the idle location to resume from. reset cancels the pending runnable.
 * onStopped also returns the state to MOVEMENT and forgets the idle location. logState writes a
 * battery-saver message for the session through the log uploader.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

import es.zaltaren.sdk.model.location.Location;

/**
 * The battery saver of a positioning session. When the motion tracker reports the phone still,
 * it pauses the sensors and scans and repeats the last location at the request's interval; when
 * movement comes back, it restarts them and resumes the session from that location.
 */
public class Stopper {

    public enum MotionState {
        MOVEMENT,
        STILL
    }

    public final String tag = "BatterySaver";
    public final PositioningManager positioningManager;
    public final LocationDispatcher locationDispatcher;
    public final LogUploader logUploader;
    public final BatterySaverMessageFactory messageFactory;
    public final Building2 building;
    public final long sessionTimestamp;
    /** False for movable buildings, where repeating a still location makes no sense. */
    public final boolean enabled;
    public MotionState motionState = MotionState.MOVEMENT;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the Stopper; that thread must have a looper.
     */
    public final Handler handler = new Handler();
    public Runnable pendingRunnable;
    /** The repeated location while still; the session resumes from it. */
    public Location idleLocation;

    public Stopper(PositioningManager positioningManager, LocationDispatcher locationDispatcher,
                   LogUploader logUploader, BatterySaverMessageFactory messageFactory, Building2 building,
                   long sessionTimestamp, boolean enabled) {
        this.positioningManager = positioningManager;
        this.locationDispatcher = locationDispatcher;
        this.logUploader = logUploader;
        this.messageFactory = messageFactory;
        this.building = building;
        this.sessionTimestamp = sessionTimestamp;
        this.enabled = enabled;
    }

    /**
     * Writes the battery-saver state change to the session log.
     */
    public void logState(boolean saving) {
        ((RotatingProtoLogger) logUploader).writeZaltarenMessage(
                messageFactory.buildBatterySaverMessage(building, saving, sessionTimestamp));
    }

    /**
     * Cancels the repeated location or not-in-building report.
     */
    public synchronized void reset() {
        // Only this runnable is removed from the handler. The field is nulled afterwards, so a
        // second reset does nothing.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * The motion tracking stopped with the session.
     */
    public void onStopped() {
        // The pending report is cancelled first, so no queued runnable fires after the state is
        // reset.
        reset();
        motionState = MotionState.MOVEMENT;
        idleLocation = null;
    }
}
