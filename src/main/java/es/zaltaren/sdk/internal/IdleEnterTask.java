/*
 * Puts positioning into battery-saving idle when the motion tracker still has a listener and the
 * device is not already STILL. It marks the state STILL, pauses positioning and schedules one
 * delayed runnable on the stopper's handler after the request interval. With a last known location
 * it schedules a low-quality copy of it and lowers realtime updates to SLOW. Without one it
 * schedules a not-in-building runnable instead. All shared state lives on the stopper, and
 * pendingRunnable is replaced only while holding the stopper's lock.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

public class IdleEnterTask implements Runnable {
  public final MotionTracker owner;

  public IdleEnterTask(MotionTracker owner) {
    this.owner = owner;
  }

  @Override public void run() {
    if (MotionTracker.hasListener(owner)) {
      Thread.currentThread().getName();
      Stopper stopper = owner.stopper;
      // Once the state is STILL, later runs do nothing until something else moves it out of STILL.
      if (!stopper.motionState.equals(Stopper.MotionState.STILL)) {
        EventTelemetry.logEvent("BatterySaver: onEnterIdle", "time_measurement");
        stopper.motionState = Stopper.MotionState.STILL;
        // Only a STARTED manager is paused: it stops scanning, location updates and sensors, then
        // is marked SAVING.
        stopper.positioningManager.pause();
        Location lastLocation = stopper.locationDispatcher.lastLocation;
        if (lastLocation != null) {

          // The copy keeps the last location's fields, pitch and roll, but marks the bearing
          // quality LOW.
          Location newLoc = new Location.Builder(lastLocation)
              .cartesianBearing(lastLocation.getCartesianBearing(), lastLocation.getCartesianBearing(),
                  Location.Quality.LOW)
              .pitch(lastLocation.getPitch())
              .roll(lastLocation.getRoll())
              .build();
          stopper.idleLocation = newLoc;

          synchronized (stopper) {
            // Removing the earlier callback first leaves at most one pending runnable on the
            // handler.
            if (stopper.pendingRunnable != null) {
              stopper.handler.removeCallbacks(stopper.pendingRunnable);
            }
            int intervalMs = stopper.locationDispatcher.request.getInterval();
            stopper.pendingRunnable = new BatterySaverRunnable(stopper, newLoc, intervalMs);
            stopper.handler.postDelayed(stopper.pendingRunnable, intervalMs);
          }

          // SLOW is applied only when the requested realtime interval is shorter than SLOW's; a
          // slower interval is kept.
          if (stopper.locationDispatcher.request.getRealtimeUpdateInterval().getInterval()
              < LocationRequest.RealtimeUpdateInterval.SLOW.getInterval()) {
            ServiceLocator.cacheManager.onRealtimeUpdateInterval(LocationRequest.RealtimeUpdateInterval.SLOW);
          }
        } else {
          synchronized (stopper) {
            if (stopper.pendingRunnable != null)
              stopper.handler.removeCallbacks(stopper.pendingRunnable);
            int intervalMs = stopper.locationDispatcher.request.getInterval();
            stopper.pendingRunnable = new UserNotInBuildingRunnable(stopper, intervalMs);
            stopper.handler.postDelayed(stopper.pendingRunnable, intervalMs);
          }
        }
        stopper.logState(true);
      }
    }
  }
}
