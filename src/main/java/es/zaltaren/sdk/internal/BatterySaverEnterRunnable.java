package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.hardware.Sensor;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

/**
 * Runs when the battery saver leaves its saving state and movement is detected, restarting the
 * sensors and location updates that saving stopped.
 */
public class BatterySaverEnterRunnable implements Runnable {
    public final MotionTracker state;

    public BatterySaverEnterRunnable(MotionTracker state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Does nothing when the tracker has no listener.
        if (MotionTracker.hasListener(state)) {
            TaskController taskController = ((TaskController$Callback) this.state.callback).this$0;
            String controllerTag = taskController.tag;
            BatterySaver stopper = (BatterySaver) taskController.listener;
            // Skipped if already in MOVEMENT mode, so running it twice does not start scanners and
            // updates twice.
            if (!stopper.mode.equals(BatterySaver.Mode.MOVEMENT)) {
                EventTelemetry.logEvent("BatterySaver: onEnterRun", "time_measurement");
                stopper.mode = BatterySaver.Mode.MOVEMENT;

                // Hardware is restarted only when the positioning manager is in SAVING; it is
                // marked STARTED only after every source is running again.
                if (stopper.positioningManager.state.equals(PositioningManager.State.SAVING)) {
                    PositioningManager positioningManager = stopper.positioningManager;
                    BleScanner2 eventBus = positioningManager.eventBus;
                    Notification notification = NotificationHolder.notification;
                    boolean barometerEnabled = SdkSettings.barometerEnabled;
                    boolean bleEnabled = SdkSettings.bleEnabled;
                    boolean gpsEnabled = SdkSettings.gpsEnabled;
                    eventBus.start(notification, barometerEnabled, bleEnabled, gpsEnabled);
                    boolean useGooglePlayServices = positioningManager.useGooglePlayServices;
                    if (useGooglePlayServices) {
                        // Location updates come from either Google Play Services or the platform
                        // provider, never both.
                        positioningManager.googleLocator.startUpdates();
                    } else {
                        positioningManager.androidLocator.startUpdates();
                    }

                    SensorCollector sensorManager = positioningManager.sensorManager;
                    Sensor sensor = sensorManager.slowSensor;
                    if (sensor != null) {
                        // Sampling periods are in microseconds: 100000 is 10 Hz and 5000 is 200
                        // Hz; 3 is passed as a raw value, which Android reads as the
                        // SENSOR_DELAY_NORMAL constant.
                        sensorManager.androidSensorManager.registerListener(sensorManager.sensorListener, sensor, 100000);
                    }

                    sensor = sensorManager.fastSensor;
                    if (sensor != null) {
                        sensorManager.androidSensorManager.registerListener(sensorManager.sensorListener, sensor, 5000);
                    }

                    sensor = sensorManager.normalSensor;
                    if (sensor != null) {
                        sensorManager.androidSensorManager.registerListener(sensorManager.sensorListener, sensor, 3);
                    }

                    sensor = sensorManager.secondFastSensor;
                    if (sensor != null) {
                        sensorManager.androidSensorManager.registerListener(sensorManager.sensorListener, sensor, 5000);
                    }

                    positioningManager.state = PositioningManager.State.STARTED;
                }

                // With a previous fix, the realtime interval is reapplied and the last received
                // position is handed to the active server so positioning resumes from it.
                if (stopper.locationDispatcher.lastLocation != null) {
                    stopper.reset();
                    ServiceLocator.realtimeListener.onRealtimeUpdateInterval(stopper.locationDispatcher.request.getRealtimeUpdateInterval());
                    LocationDispatcher provider = stopper.locationDispatcher;
                    Location lastPositionReceived = stopper.lastPositionReceived;
                    ServerBase activeServer = provider.activeServer;
                    if (lastPositionReceived != null) {
                        activeServer.finished = true;
                        activeServer.lastLocation = lastPositionReceived;
                    }
                } else {
                    stopper.reset();
                }

                LocationDispatcher locationDispatcher = stopper.locationDispatcher;
                // Updates restart with the original request in either branch.
                locationDispatcher.startUpdates(locationDispatcher.request, true);

                LogUploader logUploader = stopper.logUploader;
                String tag = stopper.tag;
                // A status message with false as its flag is logged after resuming.
                Messages.ZaltarenMessage message = stopper.messageFactory.createMessage(tag, false, stopper.extras);
                ((RotatingProtoLogger) logUploader).writeZaltarenMessage(message);
            }
        }
    }
}
