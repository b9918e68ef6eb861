/*
 * Looks up the device's default gyroscope, magnetometer, accelerometer, light and pressure sensors
 * once at construction. It keeps them together with the SensorManager and a collector field for
 * later use.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorsHolder {

    public boolean hasGyroscope;
    public final SensorManager sensorManager;
    public final Sensor gyroscope;
    public final Sensor magnetometer;
    public final Sensor accelerometer;
    public final Sensor light;
    public final Sensor pressure;

    public SensorCollector collector;

    public SensorsHolder(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Gyroscope presence comes from the package manager's feature list, separately from the
        // sensor lookup below.
        hasGyroscope = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        Object systemServiceSensors = context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager = (SensorManager) systemServiceSensors;
        // getDefaultSensor returns null when the device lacks that sensor type, so any of these
        // fields may be null.
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
    }
}
