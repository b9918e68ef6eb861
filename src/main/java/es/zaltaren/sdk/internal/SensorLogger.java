/*
 * Writes sensor events as comma-separated text lines through a FileLogger, with the timestamp
 * first and a type tag second. Magnetometer, accelerometer, gyroscope and pedometer events are
 * skipped when enabled is false. Magnetometer, altimeter and pedometer lines are written only
 * while the writer is active, and accelerometer and gyroscope samples go to the writer's
 * logSample. Step, location, signal, barometer and location-change events are ignored.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

public class SensorLogger extends SensorEventListener2 {

    public final boolean enabled;
    public final SensorState sensorOptions;
    public final SdkSettings activityRecognizer;
    public FileLogger writer;

    public SensorLogger(boolean enabled, SensorState sensorOptions, SdkSettings activityRecognizer, FileLogger writer) {
        this.enabled = enabled;
        this.sensorOptions = sensorOptions;
        this.activityRecognizer = activityRecognizer;
        this.writer = writer;
    }

    @Override
    public void onStepEvent(ArCoreData arCoreData) {

    }

    @Override
    public void onLocationEvent(WifiScanSnapshot scanSnapshot) {

    }

    @Override
    public void onSignalEvent(BeaconScanResult btScanResult) {

    }

    @Override
    public void onMagnetometerEvent(SensorSample magnetometerEvent) {
        // Line layout is timestamp,MAG,bias,accuracy and then every value. For example, timestamp
        // 100, bias 0.5, accuracy 3 and values {1, 2} give "100,MAG,0.5,3,1.0,2.0".
        if(!enabled) return;
        FileLogger writer = this.writer;
        float bias = magnetometerEvent.bias;
        float[] values = magnetometerEvent.values;
        int accuracy = magnetometerEvent.accuracy;
        long timestamp = magnetometerEvent.timestamp;
        if (writer.active) {
            String line = Long.toString(timestamp).concat(",").concat("MAG").concat(",").concat(Float.toString(bias)).concat(",")
                    .concat(Integer.toString(accuracy));
            for (float value : values) {
                line = line.concat(",").concat(Float.toString(value));
            }
            writer.writeLine(line.concat("\n"));
        }
    }

    @Override
    public void onAccelerometerEvent(SensorSample2 accelerometerEvent) {
        if(!enabled) return;
        // Line formatting is left to FileLogger.logSample.
        this.writer.logSample("ACC", accelerometerEvent.confidence, accelerometerEvent.values, accelerometerEvent.timestamp);
    }

    @Override
    public void onBarometerEvent(BarometerEvent barometerEvent) {

    }

    @Override
    public void onAltimeterEvent(SensorReading altimeterEvent) {
        // Packs the four components so the loop below writes them in x, y, z, w order.
        float[] values = new float[4];
        values[0] = altimeterEvent.x;
        values[1] = altimeterEvent.y;
        values[2] = altimeterEvent.z;
        values[3] = altimeterEvent.w;
        FileLogger writer = this.writer;
        long timestamp = altimeterEvent.timestamp;
        if (writer.active) {
            // Line layout is timestamp,ALTIMETER,x,y,z,w.
            String line = Long.toString(timestamp).concat(",").concat("ALTIMETER");
            for (int i = 0; i < 4; i++) {
                line = line.concat(",").concat(Float.toString(values[i]));
            }
            writer.writeLine(line.concat("\n"));
        }
    }

    @Override
    public void onGyroscopeEvent(GyroscopeData gyroscopeData) {
        if(!enabled) return;
        this.writer.logSample("GYRO", gyroscopeData.accuracy, gyroscopeData.values, gyroscopeData.timestamp);
    }

    @Override
    public void onLocationChanged(Location location) {

    }


    @Override
    public void onPedometerEvent(PedometerEvent pedometerEvent) {
        if(!enabled) return;
        // Reads the static SdkSettings.motionMode, not the activityRecognizer field; ordinal 1 is
        // logged as BY_CAR and any other as BY_FOOT.
        String motionMode = SdkSettings.motionMode.ordinal() != 1 ? "BY_FOOT" : "BY_CAR";
        FileLogger writer = this.writer;
        // Only these six values are logged, with moving as 1.0 or 0.0, so a line reads like
        // "5,PEDOMETER,BY_FOOT,1.2,0.8,1.9,0.7,90.0,1.0"; vector is left out.
        float[] values = new float[6];
        values[0] = pedometerEvent.distance;
        values[1] = pedometerEvent.speed;
        values[2] = pedometerEvent.cadence;
        values[3] = pedometerEvent.averageSpeed;
        values[4] = pedometerEvent.heading;
        values[5] = pedometerEvent.moving ? 1f : 0f;
        long timestamp = pedometerEvent.timestamp;
        if (writer.active) {
            String line = Long.toString(timestamp).concat(",").concat("PEDOMETER").concat(",").concat(motionMode);
            for (int i = 0; i < 6; i++) {
                line = line.concat(",").concat(Float.toString(values[i]));
            }
            writer.writeLine(line.concat("\n"));
        }
    }
}
