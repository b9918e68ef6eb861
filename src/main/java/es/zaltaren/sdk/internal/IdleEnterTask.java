package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.location.Location;

/**
 * Runs when the motion tracker reports idle. It moves the Stopper to STILL, pauses positioning and
 * schedules the periodic output used while idle.
 */
public class IdleEnterTask implements Runnable {
  public final MotionTracker owner;

  public IdleEnterTask(MotionTracker owner) {
    this.owner = owner;
  }

  @Override public void run() {
    if (MotionTracker.hasListener(owner)) {
      IdleDetector.Listener listener = (IdleDetector.Listener) owner.listener;
      String source = listener.outer.source;
      Thread.currentThread().getName();
      Stopper stopper = (Stopper) listener.outer.listener;
      // Repeated idle events are no-ops until the motion state leaves STILL.
      if (!stopper.motionState.equals(Stopper.MotionState.STILL)) {
        EventTelemetry.logEvent("BatterySaver: onEnterIdle", "time_measurement");
        stopper.motionState = Stopper.MotionState.STILL;
        stopper.locationController.setIdle(true);
        PositioningManager pm = stopper.positioningManager;
        // Only a STARTED manager is paused. It stops scanning, pauses whichever provider is
        // active, unregisters each sensor that exists, then marks the state SAVING.
        if (pm.state.equals(PositioningManager.State.STARTED)) {
          pm.scanner.stop();
          if (pm.useSecondaryProvider) {
            pm.secondaryProvider.pause();
          } else {
            pm.primaryProvider.pause();
          }
          SensorsHolder sensorsHolder = pm.sensors;

          if (sensorsHolder.gyroscopeSensor != null) {
            sensorsHolder.sensorManager.unregisterListener(sensorsHolder.sensorListener, sensorsHolder.gyroscopeSensor);
          }
          if (sensorsHolder.accelerometerSensor != null) {
            sensorsHolder.sensorManager.unregisterListener(sensorsHolder.sensorListener, sensorsHolder.accelerometerSensor);
          }
          if (sensorsHolder.magneticSensor != null) {
            sensorsHolder.sensorManager.unregisterListener(sensorsHolder.sensorListener, sensorsHolder.magneticSensor);
          }
          if (sensorsHolder.barometerSensor != null) {
            sensorsHolder.sensorManager.unregisterListener(sensorsHolder.sensorListener, sensorsHolder.barometerSensor);
          }
          pm.state = PositioningManager.State.SAVING;
        }

        Location lastLocation = stopper.locationController.lastLocation;
        if (lastLocation != null) {

          // Repeats the last location with bearing quality LOW. Pitch and roll are copied
          // explicitly.
          Location newLoc = new Location.Builder(lastLocation)
              .cartesianBearing(lastLocation.getCartesianBearing(), lastLocation.getCartesianBearing(),
                  Location.Quality.LOW)
              .pitch(lastLocation.getPitch())
              .roll(lastLocation.getRoll())
              .build();
          stopper.idleLocation = newLoc;

          // Under the stopper lock, any pending runnable is cancelled before the new one is
          // posted, so at most one is scheduled. The delay is the request interval in ms.
          synchronized (stopper) {
            if (stopper.pendingRunnable != null) {
              stopper.handler.removeCallbacks(stopper.pendingRunnable);
            }
            int intervalMs = stopper.locationController.locationRequest.getInterval();
            stopper.pendingRunnable = new BatterySaverRunnable(stopper, newLoc, intervalMs);
            stopper.handler.postDelayed(stopper.pendingRunnable, intervalMs);
          }

          // Slows realtime updates to SLOW only if the current interval is shorter than SLOW. A
          // slower setting is left unchanged.
          if (stopper.locationController.locationRequest.getRealtimeUpdateInterval().getInterval()
              < LocationRequest.RealtimeUpdateInterval.SLOW.getInterval()) {
            ServiceLocator.realtimeUploader.setUpdateInterval(LocationRequest.RealtimeUpdateInterval.SLOW);
          }
        } else {
          // Without a last location, a UserNotInBuildingRunnable is scheduled instead, with the
          // same cancel-then-post rule.
          synchronized (stopper) {
            if (stopper.pendingRunnable != null)
              stopper.handler.removeCallbacks(stopper.pendingRunnable);
            int intervalMs = stopper.locationController.locationRequest.getInterval();
            stopper.pendingRunnable = new UserNotInBuildingRunnable(stopper, intervalMs);
            stopper.handler.postDelayed(stopper.pendingRunnable, intervalMs);
          }
        }
        // A message is written on every transition into STILL, whether or not a last location
        // exists.
        stopper.messageWriter.writeZaltarenMessage(
            stopper.messageFactory.create(stopper.messageContext, true, stopper.messageMetadata));
      }
    }
  }
}
