/*
 * Looks up the default rotation-vector sensor once, at construction. sensor is null when there is
 * no sensor service or no such sensor, so callers must check it before registering.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * The rotation-vector sensor that the indoor-outdoor positioner registers its SensorListener on;
 * listener is set while a positioning session holds the sensor.
 */
public final class SensorObserver {

    public final SensorManager sensorManager;
    public final Sensor sensor;
    /**
     * Plain mutable field with no locking; whoever holds the sensor sets it and clears it.
     */
    public SensorListener listener;

    public SensorObserver(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
    }
}
