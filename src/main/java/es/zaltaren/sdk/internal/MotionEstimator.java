/*
 * Appends a session's inertial samples to a file through a bounded buffer. startRecording picks
 * the file and sets recording before subscribing to the SensorState. The accelerometer, gyroscope
 * and magnetic callbacks then feed add, which writes the buffer out whenever it fills, and
 * stopRecording unsubscribes and flushes the rest. When disabled, start and stop return at once
 * and nothing is written.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records the inertial samples (acceleration, gyroscope, magnetic field) of a session into a text
 * file, one "type;time;x;y;z" line each, when enabled.
 */
public class MotionEstimator implements SensorState.SensorStateListener {

    public final boolean enabled;
    public final SensorState source;
    public final TimeSource timeSource;
    public final EstimatorConfig config;
    /**
     * Formatted lines waiting to be appended; guarded by this object's lock, since add and flush
     * are synchronized.
     */
    public final List<String> buffer = new ArrayList<>();
    public File file;
    public boolean recording;
    public long startTimestamp;

    public MotionEstimator(boolean enabled, SensorState source, TimeSource timeSource, EstimatorConfig config) {
        this.enabled = enabled;
        this.source = source;
        this.timeSource = timeSource;
        this.config = config;
    }

    /**
     * Opens Inertial_<session>_<startMillis>_<date> in the inertial folder and starts listening.
     */
    public void startRecording(long session) {
        if (!enabled) {
            return;
        }
        // The file and flag are set under the same lock add uses, so no sample is buffered before
        // the file exists; the listener is added only after the lock is released.
        synchronized (this) {
            startTimestamp = timeSource.now();
            File directory = FileUtils.getAppDir(ServiceLocator.appContext, config.directoryName);
            String date = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(new Date(startTimestamp));
            // For session 7 the name is Inertial_7_, then the start time in milliseconds, then
            // that same instant as yyyyMMdd-HHmmss.
            file = new File(directory, String.format(Locale.getDefault(), "Inertial_%d_%d_%s",
                    session, startTimestamp, date));
            recording = true;
        }
        source.addListener(this);
    }

    public void stopRecording() {
        if (!enabled) {
            return;
        }
        // The listener is removed first, then the remaining buffer is written and recording
        // cleared; add ignores any later sample once recording is false.
        synchronized (source) {
            source.listeners.remove(this);
        }
        synchronized (this) {
            flush();
            recording = false;
        }
    }

    public synchronized void add(String type, long timestamp, float[] values) {
        if (!recording) {
            return;
        }
        // Only the first three values are written, in the ENGLISH locale so decimals use a dot;
        // e.g. ACC at 1000 with 0.1, 0.2, 9.8 gives ACC;1000;0.100000;0.200000;9.800000.
        buffer.add(String.format(Locale.ENGLISH, "%s;%d;%f;%f;%f", type, timestamp, values[0], values[1], values[2]));
        // With bufferSize 50 the fiftieth line triggers a write, so during recording at most 49
        // lines wait in memory.
        if (buffer.size() >= config.bufferSize) {
            flush();
        }
    }

    public synchronized void flush() {
        if (file == null || buffer.isEmpty()) {
            return;
        }
        // The file is opened in append mode on each flush, so successive flushes extend the same
        // file.
        try (FileWriter writer = new FileWriter(file, true)) {
            for (String line : buffer) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException ignored) {
            // Samples that cannot be written are dropped with the buffer.
        }
        buffer.clear();
    }

    @Override
    public void onLinearAcceleration(SensorSample2 sample) {
        add("ACC", sample.timestamp, sample.values);
    }

    @Override
    public void onGyroscope(GyroscopeData data) {
        add("GYRO", data.timestamp, data.values);
    }

    @Override
    public void onMagneticField(SensorSample sample) {
        add("MAG", sample.timestamp, sample.values);
    }

    @Override
    public void onMotion(PedometerEvent event) {
    }

    @Override
    public void onLocation(Location location) {
    }

    @Override
    public void onOrientation(ArCoreData data) {
    }

    @Override
    public void onPressure(BarometerEvent event) {
    }

    @Override
    public void onAltimeter(SensorReading reading) {
    }

    @Override
    public void onScanResults(WifiScanSnapshot snapshot) {
    }

    @Override
    public void onWifiScan(BeaconScanResult result) {
    }
}
