/*
 * Polling step that watches an IndoorOutdoorPositioner while it initializes and reposts itself on
 * the handler at one-second intervals. Each run first stops indoor positioning if the user is
 * outside, then returns if the engine is stopping. With neither a building detector nor an outdoor
 * location it counts a retry. Once either exists it moves the engine from INITIALIZING or
 * NO_OUTDOOR_LOCATION to STARTED.
 */
package es.zaltaren.sdk.internal;

import android.os.Handler;

public class InitRetryRunnable implements Runnable {

    public final IndoorOutdoorPositioner engine;
    public final Handler handler;

    public InitRetryRunnable(IndoorOutdoorPositioner engine, Handler handler) {
        this.engine = engine;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (engine.state == ServiceStatus.STOPPED) {
            return;
        }

        // This check runs before the stopping flag, so indoor positioning can still be stopped on
        // a run that then returns.
        if (engine.indoorPositioner.isUserOutside()) {
            IndoorOutdoorPositioner.stopIndoor(engine);
        }

        if (engine.stopping) {
            return;
        }

        if (engine.buildingDetector == null && engine.outdoorPositioner.lastLocation == null) {
            engine.detectionCount = engine.detectionCount + 1;
            // Exact equality means the error state is entered once, on retry 30; retries 31, 32
            // and on take the plain repost below.
            if (engine.detectionCount == 30) {
                engine.logger.onEvent("Error initializing: unable to get an outdoor location after 30 retries");
                engine.handleState(ServiceStatus.NO_OUTDOOR_LOCATION);
                IndoorOutdoorPositioner.postDelayed(engine, handler, this, 1000);
            } else {
                handler.postDelayed(this, 1000);
            }
        } else if (engine.state == ServiceStatus.INITIALIZING || engine.state == ServiceStatus.NO_OUTDOOR_LOCATION) {
            engine.logger.onEvent("Initialization success");
            if (engine.started) {
                handler.removeCallbacks(this);
                engine.handleState(ServiceStatus.STARTED);
                // With stopping set, any later run of this runnable returns right after the
                // outside check.
                IndoorOutdoorPositioner.setStopping(engine, true);
            } else {
                // Wait until started
                handler.postDelayed(this, 1000);
            }
        }
    }
}
