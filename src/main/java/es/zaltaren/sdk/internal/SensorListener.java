/*
 * Turns rotation-vector sensor events into a rotation matrix and stores it in the SensorState
 * singleton as the latest orientation, with an epoch-millisecond timestamp and the raw vector.
 * Other sensor types are ignored.
 */
package es.zaltaren.sdk.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public final class SensorListener implements SensorEventListener {
    // Wall-clock time of boot, used to turn event timestamps into epoch milliseconds.
    public final long bootTimeMillis;

    public SensorListener() {
        // Computed once at construction, so later wall-clock changes do not shift the converted
        // timestamps.
        this.bootTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        SensorState sensorState = SensorState.instance;
        Sensor sensor;
        Integer num = null;
        if (sensorEvent != null && (sensor = sensorEvent.sensor) != null) {
            num = Integer.valueOf(sensor.getType());
        }
        // 11 is Sensor.TYPE_ROTATION_VECTOR.
        if (num != null && num.intValue() == 11) {
            float[] rotationVector = {sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], sensorEvent.values[3], sensorEvent.values[4]};
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
            // Event timestamps are nanoseconds since boot: 5,000,000,000 ns becomes 5000 ms, plus
            // the boot time.
            sensorState.dataOrientCoord = new RotationMatrixData(((sensorEvent.timestamp / 1000000) + this.bootTimeMillis), rotationMatrix, rotationVector);
        }
    }
}
