/*
 * Receives Android sensor callbacks, turns them into SDK samples and publishes them through the
 * shared SensorState instance. Magnetic field, accelerometer, gyroscope and pressure each keep a
 * last timestamp; the first event of a type only records it, and later events carry an epoch time
 * and the seconds since the previous event. Accelerometer events also drive a motion estimate
 * about every half second of summed sensor time, and pressure events pull altimeter data from the
 * same motion engine. Light readings only set lightLevel, which gates whether motion data is
 * marked valid.
 */
package es.zaltaren.sdk.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import es.zaltaren.sdk.location.LocationStatus;

public final class SensorCollector implements SensorEventListener {

    /**
     * Difference between wall-clock and elapsed-realtime milliseconds, taken once at construction
     * and added by toEpochMillis.
     */
    public final long timeOffset;

    /**
     * Nanosecond event timestamps of the last event per type; 0 means none seen yet, which is why
     * the first event of each type publishes nothing.
     */
    public long lastMagneticTimestamp = 0;
    public long lastLinearTimestamp = 0;
    public long lastGyroTimestamp = 0;
    public long lastPressureTimestamp = 0;

    /**
     * Starts at 2 so the magnetometer gate is open before any light event; a reading of 0 or less
     * closes it.
     */
    public float lightLevel = 2.f;
    /**
     * Follows whether the last motion estimate had the magnetometer armed.
     */
    public boolean inHandFlag = false;

    /**
     * Created as a MotionDataSource; the casts in onSensorChanged depend on that type.
     */
    public TravelModes sensorSource;

    // Accumulates accelerometer deltaT in seconds. Motion data is estimated less often than the
    // sensor callback events arrive.
    public float elapsedSinceUpdate = 0.0f;

    public SensorCollector(boolean sensorsEnabled) {
        sensorSource = new MotionDataSource(sensorsEnabled, SdkSettings.getInstance());
        timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Converts the event timestamp to epoch milliseconds.
     */
    public final long toEpochMillis(SensorEvent event) {
        // Integer division drops the sub-millisecond part; e.g. 5_000_000_000 ns becomes 5000 ms
        // before timeOffset is added.
        return event.timestamp / 1_000_000L + timeOffset;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetometer accuracy changes are reported; other sensors are ignored here.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Calibration is needed while the magnetometer accuracy is unreliable or low.
            boolean compassCalibrationNeededAndroid23or24 =
                    accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE ||
                            accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW;
            LocationStatus locationStatus = compassCalibrationNeededAndroid23or24
                    ? LocationStatus.COMPASS_CALIBRATION_NEEDED
                    : LocationStatus.COMPASS_CALIBRATION_NOT_NEEDED;
            LocationStatusNotifier.update(locationStatus);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Updates synchronize on this instance, the same monitor SensorState's synchronized
        // getters use, so a store and its listener calls do not interleave with them.
        SensorState currentState = SensorState.instance;
        int eventType = event.sensor.getType();
        switch (eventType) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (lastMagneticTimestamp != 0) {
                    long timestamp = toEpochMillis(event);
                    // Nanosecond difference scaled to seconds; e.g. events 20_000_000 ns apart
                    // give 0.02 s.
                    float deltaT = (event.timestamp - lastMagneticTimestamp) * 1e-9f;

                    SensorSample magneticField =
                            new SensorSample(timestamp, event.values, deltaT, event.accuracy);

                    synchronized (currentState) {
                        currentState.magneticField = magneticField;

                        for (SensorState.SensorStateListener l : currentState.listeners) {
                            l.onMagneticField(magneticField);
                        }
                    }
                }

                // Recorded after handling, so the next event measures its deltaT from this one.
                lastMagneticTimestamp = event.timestamp;
                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (lastLinearTimestamp != 0) {
                    long timestamp = toEpochMillis(event);
                    float deltaT = (event.timestamp - lastLinearTimestamp) * 1e-9f;
                    SensorSample2 linearAcceleration =
                            new SensorSample2(timestamp, event.values, deltaT);

                    synchronized (currentState) {
                        for (SensorState.SensorStateListener l : currentState.listeners) {
                            l.onLinearAcceleration(linearAcceleration);
                        }
                    }

                    // Do an estimation periodically. Do not do it as often as the sensor callback.
                    elapsedSinceUpdate += deltaT;
                    // With 0.02 s between accelerometer events the estimate runs about every 25
                    // events (25 × 0.02 = 0.5); resetting to 0 drops any excess over 0.5.
                    if (elapsedSinceUpdate >= 0.5) {
                        elapsedSinceUpdate = 0;
                        float[] deltaValues = ((MotionDataSource) sensorSource).motionEngine.getData();
                        PedometerEvent motionData =
                                new PedometerEvent(System.currentTimeMillis(), deltaValues);

                        // The shared phoneInHand and the event's synced field both take the
                        // engine's in-hand result.
                        currentState.phoneInHand = motionData.synced =
                                ((MotionDataSource) sensorSource).motionEngine.isPhoneInHand();

                        // Motion data is valid only when magnetometer use is enabled in settings
                        // and the last light reading is above 0.
                        boolean armedMagnetometer =
                                SdkSettings.magnetometerEnabled &&
                                        lightLevel > 0.f;

                        if (armedMagnetometer) {
                            motionData.valid = true;
                            if (!inHandFlag) {
                                inHandFlag = true;
                            }
                        } else {
                            motionData.valid = false;
                            if (inHandFlag) {
                                inHandFlag = false;
                            }
                        }

                        // The new motion data is stored before listeners run, so a listener
                        // reading the state sees it.
                        synchronized (currentState) {
                            currentState.motionData = motionData;
                            for (SensorState.SensorStateListener l : currentState.listeners) {
                                l.onMotion(currentState.motionData);
                            }
                        }
                    }
                }

                lastLinearTimestamp = event.timestamp;
                break;
            // Both gyroscope types share one last timestamp, so deltaT can span a switch between
            // them; the sample keeps the actual sensor type.
            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                if (lastGyroTimestamp != 0) {
                    long timestamp = toEpochMillis(event);
                    float deltaT = (event.timestamp - lastGyroTimestamp) * 1e-9f;

                    GyroscopeData gyroscopeSample = new GyroscopeData(
                            timestamp,
                            event.values, deltaT, event.sensor.getType());

                    synchronized (currentState) {
                        for (SensorState.SensorStateListener l : currentState.listeners) {
                            l.onGyroscope(gyroscopeSample);
                        }
                    }
                }

                lastGyroTimestamp = event.timestamp;
                break;
            case Sensor.TYPE_LIGHT:
                // Only values[0] is kept; the next motion estimate reads it.
                lightLevel = event.values[0];
                break;
            case Sensor.TYPE_PRESSURE:
                if (lastPressureTimestamp != 0) {
                    long timestamp = toEpochMillis(event);
                    float deltaT = (event.timestamp - lastPressureTimestamp) * 1e-9f;

                    BarometerEvent pressure = new BarometerEvent(timestamp, event.values[0], deltaT);
                    synchronized (currentState) {
                        currentState.pressure = pressure;

                        for (SensorState.SensorStateListener l : currentState.listeners) {
                            l.onPressure(pressure);
                        }
                    }

                    // Each pressure event after the first also publishes a fresh altimeter
                    // reading, stamped with wall-clock time rather than the event time.
                    float[] altimeterValues = ((MotionDataSource) sensorSource)
                            .motionEngine.getDataAltimeter();
                    SensorReading altimeterSample = new SensorReading(
                            System.currentTimeMillis(), altimeterValues);
                    synchronized (currentState) {
                        currentState.altimeterData = altimeterSample;

                        for (SensorState.SensorStateListener l : currentState.listeners) {
                            l.onAltimeter(currentState.altimeterData);
                        }
                    }
                }

                lastPressureTimestamp = event.timestamp;
                break;
        }

    }
}
