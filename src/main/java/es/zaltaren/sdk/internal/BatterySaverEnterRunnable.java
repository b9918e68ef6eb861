/*
 * Handles the switch back to movement after battery saving, once MotionTracker.hasListener accepts
 * the state. It runs only when the stopper is not already in MOVEMENT, and it sets MOVEMENT
 * straight away, so later runs do nothing until something else changes the state. It resumes
 * positioning, resets the stopper, restarts location updates with the dispatcher's own request and
 * then logs the state.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.hardware.Sensor;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

public class BatterySaverEnterRunnable implements Runnable {
    public final MotionTracker state;

    public BatterySaverEnterRunnable(MotionTracker state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (MotionTracker.hasListener(state)) {
            Stopper stopper = this.state.stopper;
            if (!stopper.motionState.equals(Stopper.MotionState.MOVEMENT)) {
                EventTelemetry.logEvent("BatterySaver: onEnterRun", "time_measurement");
                stopper.motionState = Stopper.MotionState.MOVEMENT;
                stopper.positioningManager.resume();
                // With an earlier fix, the realtime upload interval is pushed to the cache manager
                // again, and any idle location is handed to the active server as its last
                // location.
                if (stopper.locationDispatcher.lastLocation != null) {
                    stopper.reset();
                    ServiceLocator.cacheManager.onRealtimeUpdateInterval(stopper.locationDispatcher.request.getRealtimeUpdateInterval());
                    LocationDispatcher provider = stopper.locationDispatcher;
                    Location lastPositionReceived = stopper.idleLocation;
                    ServerBase activeServer = provider.activeServer;
                    if (lastPositionReceived != null) {
                        // The server is marked finished only when an idle location exists; with a
                        // null idle location it is left as it was.
                        activeServer.finished = true;
                        activeServer.lastLocation = lastPositionReceived;
                    }
                } else {
                    stopper.reset();
                }

                LocationDispatcher locationDispatcher = stopper.locationDispatcher;
                // The restart reuses the dispatcher's current request object, passing true as the
                // second argument.
                locationDispatcher.startUpdates(locationDispatcher.request, true);

                // A battery-saver message with false as its flag is logged after resuming.
                stopper.logState(false);
            }
        }
    }
}
