/*
 * Listener on SensorState that converts each pedometer, Wi-Fi, beacon, magnetometer and barometer
 * event into a Set message. The position buffers wrap that message and it is forwarded to the
 * current target. attach must come first, because it sets target and buffers before subscribing.
 * detach unsubscribes under the source's lock and then clears target. Location, orientation,
 * linear acceleration, altimeter and gyroscope events produce nothing.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.net.wifi.ScanResult;

import es.zaltaren.sdk.v1.messages.Messages;

import org.altbeacon.beacon.Beacon;

/**
 * Turns the readings of the sensor state into Set messages for the positioning engine (steps,
 * Wi-Fi and BLE scans, magnetic field, pressure) and hands them to the server it is attached to.
 */
public class SensorHubAdapter implements SensorState.SensorStateListener {

    public final SensorState source;
    /** The server the messages go to; null while detached. */
    public MessageListener target;
    /**
     * Left as it is on detach; only target decides whether send does anything.
     */
    public PositionBuffers buffers;

    public SensorHubAdapter(SensorState source) {
        this.source = source;
    }

    public void attach(MessageListener target, PositionBuffers buffers) {
        this.target = target;
        this.buffers = buffers;
        source.addListener(this);
    }

    public void detach() {
        synchronized (source) {
            source.listeners.remove(this);
        }
        target = null;
    }

    public void send(Messages.Set.Builder set) {
        // Read once into a local, so a detach between the null check and the call cannot null the
        // reference in between.
        MessageListener target = this.target;
        if (target == null) {
            return;
        }
        target.onMessage(buffers.buildZaltarenMessage().setSet(set).build());
    }

    @Override
    public void onMotion(PedometerEvent event) {
        float[] vector = event.vector;
        // The pedometer vector supplies x and y, and motion probability is reduced to exactly 1 or
        // 0 from the moving flag.
        send(Messages.Set.newBuilder().setPedometer(Messages.PedometerReading.newBuilder()
                .setX(vector[0])
                .setY(vector[1])
                .setYaw(event.heading)
                .setMotionProb(event.moving ? 1f : 0f)));
    }

    @Override
    public void onScanResults(WifiScanSnapshot snapshot) {
        Messages.RadioReadingSet.Builder readings = Messages.RadioReadingSet.newBuilder()
                .setTimestamp(snapshot.timestamp);
        for (ScanResult result : snapshot.scanResults) {
            // Null results and results without a BSSID are skipped rather than sent with an empty
            // identifier.
            if (result == null || result.BSSID == null) {
                continue;
            }
            // The BSSID's colons are stripped and its six hex pairs are parsed as one 48-bit
            // number; a malformed BSSID throws NumberFormatException. Frequencies above 4900 MHz
            // count as 5 GHz.
            readings.addReadings(Messages.RadioReading.newBuilder()
                    .setMac(Long.parseLong(result.BSSID.replace(":", ""), 16))
                    .setRssi(result.level)
                    .setSsid(result.SSID == null ? "" : result.SSID)
                    .setIs5GHz(result.frequency > 4900));
        }
        send(Messages.Set.newBuilder().setWifi(readings));
    }

    @Override
    public void onWifiScan(BeaconScanResult scan) {
        Messages.RadioReadingSet.Builder readings = Messages.RadioReadingSet.newBuilder()
                .setTimestamp(scan.timestamp);
        for (Beacon beacon : scan.beacons) {
            readings.addReadings(Messages.RadioReading.newBuilder()
                    .setMac(ZaltarenUtils.beaconId(beacon))
                    .setRssi(beacon.getRssi())
                    .setLayout(beacon.getIdentifier(0).toString()));
        }
        send(Messages.Set.newBuilder().setBle(readings));
    }

    @Override
    public void onMagneticField(SensorSample sample) {
        // Only the first three values are read, so the sample must hold at least x, y and z.
        send(Messages.Set.newBuilder().setMagnetometer(Messages.MagnetometerReading.newBuilder()
                .setX(sample.values[0])
                .setY(sample.values[1])
                .setZ(sample.values[2])));
    }

    @Override
    public void onPressure(BarometerEvent event) {
        send(Messages.Set.newBuilder().setBarometer(Messages.BarometerReading.newBuilder()
                .setPressure(event.pressure)));
    }

    @Override
    public void onLocation(Location location) {
    }

    @Override
    public void onOrientation(ArCoreData data) {
    }

    @Override
    public void onLinearAcceleration(SensorSample2 sample) {
    }

    @Override
    public void onAltimeter(SensorReading reading) {
    }

    @Override
    public void onGyroscope(GyroscopeData data) {
    }
}
