/*
 * Records one calibration walk: ground-truth coordinates passed to addCoordinate cut the walk into
 * SensorBuffer segments, and each sensor callback appends its reading to the newest segment and
 * adds a timestamped event to messageBuilder, whose header sendHeader writes during construction.
 * Wifi and beacon scans also fill deduplicated registries and feed the two CountItem timeout
 * trackers. Readings are stored only once started is true and at least one coordinate exists. Scan
 * callbacks throw whenever listener is null, while addCoordinate and onMotion throw only once
 * started. buildReport then summarises the segments or gives the reason it cannot.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import es.zaltaren.sdk.calibration.CalibrationListener;
import es.zaltaren.sdk.calibration.CalibrationManager;
import es.zaltaren.sdk.calibration.CalibrationRequest;
import es.zaltaren.sdk.model.calibration.CalibrationReport;
import es.zaltaren.sdk.model.calibration.LocalCalibration;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.altbeacon.beacon.Beacon;

public class CalibrationSession implements SensorState.SensorStateListener {

    public final String tag = "a";

    /**
     * Accumulates the header and every recorded event in arrival order; nothing in this class
     * removes events.
     */
    public BuildingInfoProto.Builder messageBuilder;

    /**
     * Sum of ground-truth distances between consecutive coordinates, reported to the listener
     * after each addCoordinate that closes a segment.
     */
    public float totalDistance;
    /**
     * Pedometer distance gathered since the last speed report; set back to zero each time onMotion
     * reports a speed.
     */
    public float stepDistance;
    /**
     * Holds the previous motion event's averageSpeed, so each onMotion uses the value stored by
     * the call before it and the first one uses zero.
     */
    public float stepLength;
    /**
     * Time of the last pedometer speed report; zero means no motion event has been handled while
     * recording.
     */
    public long lastStepTime;
    /**
     * Position from the previous recorded motion event, the start point of the next displacement.
     */
    public CartesianCoordinate lastCoordinate;

    public final long startTime;
    /**
     * One buffer per ground-truth coordinate; every buffer except the last is closed with an
     * origin and endTime, and the last one receives incoming sensor readings.
     */
    public final List<SensorBuffer> samples;
    /**
     * Cached size of samples, refreshed in addCoordinate; buildReport loops up to this value
     * rather than samples.size().
     */
    public int sampleCount;
    public final LocalCalibration calibration;
    /**
     * A timestamp is added to a tracker whenever a non-empty scan of its kind arrives; the session
     * counts as timed out only when both trackers report expiry.
     */
    public CountItem<Beacon> beaconTimeout;
    public CountItem<ScanResult> wifiTimeout;
    public ItemList2 wifiRegistry;
    public BeaconRegistry beaconRegistry;
    public boolean recordAcc;
    public boolean recordGyro;
    public CalibrationRequest request;
    public CalibrationManagerImpl manager;
    public CalibrationListener listener;
    /**
     * Gates recording: while false, sensor callbacks store nothing and addCoordinate returns
     * false.
     */
    public boolean started;

    public CalibrationSession(long startTime, List<SensorBuffer> samples, String deviceVendor,
                              CalibrationRequest request, CountItem<Beacon> beaconTimeout, CountItem<ScanResult> wifiTimeout,
                              CalibrationManagerImpl manager) {

        this.startTime = startTime;
        this.samples = samples;
        this.sampleCount = samples.size();
        // Colons are removed and letters upper-cased, so "aa:bb:cc" becomes "AABBCC"; this form
        // goes to both the calibration and the header.
        deviceVendor = deviceVendor.replace(":", "").toUpperCase();
        // The floor identifier must parse as an int here and the building identifier as a long
        // below, or NumberFormatException aborts construction.
        this.calibration = new LocalCalibration(deviceVendor, request.getBuilding().getIdentifier(),
                Integer.valueOf(request.getFloor().getIdentifier()), new Date(), startTime);
        this.beaconTimeout = beaconTimeout;
        this.wifiTimeout = wifiTimeout;
        this.recordAcc = request.isRecordAcc();
        this.recordGyro = request.isRecordGyro();
        this.manager = manager;
        this.request = request;

        beaconRegistry = new BeaconRegistry();
        wifiRegistry = new ItemList2();


        // The end timestamp is the construction time and is not changed later in this class; width
        // and height are narrowed to float.
        messageBuilder =
                BuildingInfoProto.newBuilder()
                        .setBuildingId(Long.parseLong(request.getBuilding().getIdentifier()))
                        .setFloor(request.getFloor().getIdentifier())
                        .setEndTimestamp(System.currentTimeMillis())
                        .setWidth((float) request.getBuilding().getDimensions().getWidth())
                        .setHeight((float) request.getBuilding().getDimensions().getHeight());

        // Must run after messageBuilder is assigned, because sendHeader stores the device metadata
        // into it.
        sendHeader(deviceVendor, request.getBeaconFilters(), recordAcc);
    }

    /**
     * Called before any listener notification, so a missing listener fails with this message
     * instead of a NullPointerException.
     */
    public final void requireListener() {
        if (listener == null) {
            throw new RuntimeException("CalibrationListener is null");
        }
    }

    /**
     * True only with at least two buffers, at least one non-empty wifi or BLE scan among them, and
     * not both timeouts expired while started.
     */
    public boolean canReport() {
        return samples.size() >= 2
                && !hasNoScans(samples)
                && !(started
                && (beaconTimeout.isExpired() && wifiTimeout.isExpired()));
    }

    public CalibrationReport buildReport() {
        if (canReport()) {
            // Sums, over each closed buffer, the distance from its start point to the coordinate
            // that closed it; the last buffer is skipped because its origin is not yet set. With
            // three buffers only indices 0 and 1 count.
            float distance = 0;
            for (int i = 0; i < sampleCount - 1; i++) {
                SensorBuffer current = samples.get(i);
                distance += GeometryUtils.distance(current.position, current.origin);
            }
            // Counts every reading in every wifi snapshot, so the same access point seen twice
            // counts twice.
            int rssiCount = 0;
            for (int i = 0; i < sampleCount; i++) {
                for (WifiScanSnapshot wifi : samples.get(i).locationEvents) {
                    rssiCount += wifi.scanResults.size();
                }
            }
            int beaconCount = 0;
            for (int i = 0; i < sampleCount; i++) {
                for (BeaconScanResult ble : samples.get(i).signalEvents) {
                    beaconCount += ble.beacons.size();
                }
            }
            // Distinct BSSID strings across all wifi snapshots.
            HashSet<String> macs = new HashSet<>();
            for (int i = 0; i < sampleCount; i++) {
                for (WifiScanSnapshot wifi : samples.get(i).locationEvents) {
                    for (ScanResult rss : wifi.scanResults) {
                        macs.add(rss.BSSID);
                    }
                }
            }
            int uniqueMacs = macs.size();

            // Distinct beacons, keyed by ZaltarenUtils.beaconId widened to long.
            HashSet<Long> uniques = new HashSet<>();
            for (int i = 0; i < sampleCount; i++) {
                for (BeaconScanResult ble : samples.get(i).signalEvents) {
                    for (Beacon b : ble.beacons) {
                        uniques.add((long) ZaltarenUtils.beaconId(b));
                    }
                }
            }
            int uniqueBeacons = uniques.size();

            return new CalibrationReport(distance, sampleCount, rssiCount, beaconCount, uniqueMacs,
                    uniqueBeacons);
        } else {
            // Reasons are tested in priority order: both timeouts expired, then no non-empty
            // scans, then fewer than two buffers, otherwise UNKNOWN. One buffer with no scans
            // therefore yields EMPTY_SCAN, not NOT_ENOUGH_SCANS.
            CalibrationManager.Code reason;
            if (beaconTimeout.isExpired() && wifiTimeout.isExpired()) {
                reason = CalibrationManager.Code.TIMEOUT;
            } else if (hasNoScans(samples)) {
                reason = CalibrationManager.Code.EMPTY_SCAN;
            } else if (!(samples.size() >= 2)) {
                reason = CalibrationManager.Code.NOT_ENOUGH_SCANS;
            } else {
                reason = CalibrationManager.Code.UNKNOWN;
            }
            return new CalibrationReport(reason);
        }
    }

    @Override
    public void onLocation(Location location) {

    }

    @Override
    public void onAltimeter(SensorReading altitude) {

    }

    @Override
    public void onOrientation(ArCoreData orientation) {

    }

    public boolean addCoordinate(CartesianCoordinate coordinate) {
        // Before start the coordinate is ignored and no buffer is created.
        if (!started) {
            return false;
        }
        if (manager == null) {
            throw new RuntimeException("CalibrationManager is null");
        }
        requireListener();

        // Check for timeout
        boolean beaconTimedOut = beaconTimeout.isExpired();
        boolean wifiTimedOut = wifiTimeout.isExpired();
        // Both kinds of scan must have expired; the trackers are reset and the error reported, but
        // the coordinate is still recorded below.
        if (beaconTimedOut && wifiTimedOut) {
            beaconTimeout.reset();
            wifiTimeout.reset();
            listener.onError(CalibrationManager.Code.TIMEOUT);
        }

        // Generate coordinate
        double height = this.request.getBuilding().getDimensions().getHeight();
        // The y axis is flipped against the building height: with height 50 and y 10 the stored y
        // is 40.
        CartesianCoordinate t =
                new CartesianCoordinate(coordinate.getX(), height - (coordinate.getY()));

        // Set origin !
        long timestamp = System.currentTimeMillis();
        CartesianCoordinate origin = t;
        // Closes the open buffer: the new coordinate becomes its origin, the end point of that
        // segment, and now its end time. The first coordinate has no buffer to close.
        if (!samples.isEmpty()) {
            SensorBuffer lastSample = samples.get(samples.size() - 1);
            lastSample.origin = origin;
            lastSample.endTime = timestamp;
        }

        // Add GroundTruth to message
        SensorEvent2.SensorEventBuilder mbuilder = SensorEvent2.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setGt(PointMessage.newBuilder().setX((float) origin.getX()).setY((float) origin.getY()));
        // The ground-truth event takes its own clock reading, which can differ slightly from
        // timestamp used for the buffers.
        messageBuilder.addEvents(mbuilder.build());

        // 5. Add to current array
        // New sensor buffer, where all the events from now on will be generated
        SensorBuffer newSample = new SensorBuffer();
        // The new open buffer starts at the instant and point where the previous one ended, so
        // consecutive segments join up.
        newSample.startTime = timestamp;
        newSample.position = t;
        samples.add(newSample);
        sampleCount = samples.size();

        // 6. Add distance
        if (samples.size() > 1) {
            // The buffer just closed is second to last. Its speed is straight-line distance over
            // duration, e.g. 6 m over 4000 ms gives 1.5; that distance is then added to
            // totalDistance.
            SensorBuffer currentSample = samples.get(samples.size() - 2);
            CartesianCoordinate start = currentSample.position;
            CartesianCoordinate end = currentSample.origin;
            double distance = GeometryUtils.distance(start, end);
            double seconds = (currentSample.endTime - currentSample.startTime) / 1000.;
            float speed = (float) (distance / seconds);
            listener.onSpeedUpdate(speed);
            totalDistance += distance;
            listener.onDistanceCalibratedUpdate(totalDistance);
        }
        return true;
    }

    /**
     * Returns true when no buffer holds a wifi snapshot with results or a BLE scan with beacons;
     * an empty list also gives true. Each kind stops being searched once one is found.
     */
    public final boolean hasNoScans(List<SensorBuffer> samples) {
        boolean hasBLE = false;
        boolean hasWIFI = false;
        for (SensorBuffer sample : samples) {
            if (!hasWIFI) {
                for (WifiScanSnapshot event : sample.locationEvents) {
                    if (event.scanResults.size() > 0) {
                        hasWIFI = true;
                        break;
                    } else {
                        hasWIFI = false;
                    }
                }
            }
            if (!hasBLE) {
                for (BeaconScanResult event : sample.signalEvents) {
                    if (event.beacons.size() > 0) {
                        hasBLE = true;
                        break;
                    } else {
                        hasBLE = false;
                    }
                }
            }
        }
        return !(hasBLE || hasWIFI);
    }

    @Override
    public void onLinearAcceleration(SensorSample2 sample) {
        // Acceleration is kept only when the request asked for it; values must hold at least three
        // entries, used as x, y and z.
        if (recordAcc && !samples.isEmpty() && started) {
            samples.get(samples.size() - 1).accelerometerEvents.add(sample);

            // Add Acc event to message
            SensorEvent2 mbuilder = SensorEvent2.newBuilder()
                    .setTimestamp(sample.timestamp)
                    .setAccEvent(
                            AccelerometerSample.newBuilder()
                                    .setAccx(sample.values[0])
                                    .setAccy(sample.values[1])
                                    .setAccz(sample.values[2]))
                    .build();
            messageBuilder.addEvents(mbuilder);
        }
    }

    @Override
    public void onPressure(BarometerEvent event) {
        // Pressure is stored whenever recording is active, with no request flag.
        if (!samples.isEmpty() && started) {
            samples.get(samples.size() - 1).barometerEvents.add(event);
            PressureMessage acc = PressureMessage.newBuilder().setPressure(event.pressure).build();

            // Add Bar event to message
            SensorEvent2 mbuilder = SensorEvent2.newBuilder()
                    .setTimestamp(event.timestamp)
                    .setBarometer(acc).build();
            messageBuilder.addEvents(mbuilder);
        }
    }

    @Override
    public void onWifiScan(BeaconScanResult scan) {
        // Checked before the started test, because the listener is notified at the end even when
        // nothing is recorded.
        requireListener();
        if (!samples.isEmpty() && started) {
            samples.get(samples.size() - 1).signalEvents.add(scan);

            // Add BLE event to message
            SensorEvent2.SensorEventBuilder mbuilder = SensorEvent2.newBuilder()
                    .setTimestamp(scan.timestamp);
            SensorReadings.Builder wifiSamples = SensorReadings.newBuilder();
            for (Beacon b : scan.beacons) {
                WifiSignalProto.WifiSignalBuilder signal = WifiSignalProto.newBuilder();
                // Beacons use the same signal shape as wifi, keyed by beaconId, with RSSI made
                // positive: -70 becomes 70.
                signal.setMac((long) ZaltarenUtils.beaconId(b));
                signal.setRssi(Math.abs(b.getRssi()));
                wifiSamples.addReadings(signal.build());
            }
            mbuilder.setBle(wifiSamples.build());
            messageBuilder.addEvents(mbuilder.build());
        }

        // Beacon registry
        for (Beacon beacon : scan.beacons) {
            // Registry and timeout are updated even before start; an entry is added only if no
            // equal MacLayout is present, and each check scans the whole list.
            long mac = ZaltarenUtils.beaconId(beacon);
            String layout = beacon.getIdentifier(0).toString();
            MacLayout entry = MacLayout.newBuilder().setMac(mac).setLayout(layout).build();
            if (!beaconRegistry.beacons.contains(entry)) {
                beaconRegistry.beacons.add(entry);
            }
        }
        ArrayList<Beacon> scannedBeacons = new ArrayList<>(scan.beacons);
        // Only scans that found beacons refresh the beacon timeout.
        if (!scannedBeacons.isEmpty()) {
            beaconTimeout.timestamps.add(System.currentTimeMillis());
        }

        // Notify listener calibration
        listener.onBleScanned(scan.beacons.size());
    }

    @Override
    public void onGyroscope(GyroscopeData gyro) {
        // Gyroscope readings are kept only when the request asked for them; values must hold at
        // least three entries.
        if (recordGyro && !samples.isEmpty() && started) {
            samples.get(samples.size() - 1).gyroscopeEvents.add(gyro);

            // Add Gyro event
            Point3DMessage.Builder rot = Point3DMessage.newBuilder()
                    .setX(gyro.values[0])
                    .setY(gyro.values[1])
                    .setZ(gyro.values[2]);
            SensorEvent2 mbuilder = SensorEvent2.newBuilder()
                    .setTimestamp(gyro.timestamp)
                    .setGyroEvent(rot.build()).build();
            messageBuilder.addEvents(mbuilder);
        }
    }

    @Override
    public void onMagneticField(SensorSample sample) {
        // Magnetometer readings are stored whenever recording is active, with no request flag;
        // values must hold at least three entries.
        if (!samples.isEmpty() && started) {
            samples.get(samples.size() - 1).magnetometerEvents.add(sample);

            // Add Mag event
            SensorEvent2 mbuilder = SensorEvent2.newBuilder()
                    .setTimestamp(sample.timestamp)
                    .setMag(
                            MagneticVector.newBuilder()
                                    .setMagneticX(sample.values[0])
                                    .setMagneticY(sample.values[1])
                                    .setMagneticZ(sample.values[2]))
                    .build();
            messageBuilder.addEvents(mbuilder);
        }
    }

    @Override
    public void onMotion(PedometerEvent event) {
        // The pedometer's pose: x and y of its position vector and its heading.
        float theta = event.vector[0];
        float distance = event.vector[1];
        float rotation = event.heading;
        long timestamp = System.currentTimeMillis();
        CartesianCoordinate currentPosition;
        if (!samples.isEmpty() && started) {
            requireListener();
            // Add Odom event to message
            SensorEvent2.SensorEventBuilder mbuilder = SensorEvent2.newBuilder();
            MotionPoseMessage.Builder modom = MotionPoseMessage.newBuilder();
            modom.setMotionProb(this.stepLength);
            modom.setX(theta);
            modom.setY(distance);
            modom.setYaw(rotation);
            mbuilder.setTimestamp(timestamp);
            mbuilder.setInertial(modom);
            messageBuilder.addEvents(mbuilder.build());

            // Speed is reported at most about once a second: the first event only starts the
            // clock, later events within 1000 ms add stepLength times the displacement from the
            // previous position, and an event 1000 ms or more later reports stepDistance over the
            // elapsed seconds and resets it, e.g. 3 over 1500 ms gives 2. The reporting event's
            // own displacement is not added.
            long diff = timestamp - lastStepTime;
            currentPosition = new CartesianCoordinate(theta, distance);
            if (lastStepTime != 0 && diff >= 1000) {
                listener.onPedometerSpeedUpdate((float) (stepDistance / (diff / 1000.)));

                this.lastStepTime = timestamp;
                stepDistance = 0;
            } else if (lastStepTime == 0) {
                this.lastStepTime = timestamp;
            } else {
                stepDistance += stepLength * currentPosition.distanceTo(lastCoordinate);
            }
            lastCoordinate = currentPosition;
        }
        // Stored even when not recording, so the next recorded event uses this event's
        // averageSpeed.
        this.stepLength = event.averageSpeed;
    }

    @Override
    public void onScanResults(WifiScanSnapshot scan) {
        requireListener();
        if (!samples.isEmpty() && started) {
            samples.get(samples.size() - 1).locationEvents.add(scan);
            // Add WIFI event to message
            SensorEvent2.SensorEventBuilder mbuilder = SensorEvent2.newBuilder()
                    .setTimestamp(scan.timestamp);
            ReadingsMessage.Builder wifiSamples = ReadingsMessage.newBuilder();
            // At most 90 readings per scan go into the message; null results or BSSIDs are skipped
            // without using up the quota, and results past the cap are left out of the message
            // only.
            int remoteCalibrationWifis = 0;
            int maxRemoteCalibrationWifis = 90;
            for (ScanResult r : scan.scanResults) {
                if (remoteCalibrationWifis < maxRemoteCalibrationWifis) {
                    if (r == null || r.BSSID == null) {
                        continue;
                    }
                    WifiSignalProto.WifiSignalBuilder signal = WifiSignalProto.newBuilder();
                    // BSSID hex digits without colons are parsed as one base-16 long, e.g.
                    // 00:00:00:00:01:0f gives 271; a BSSID that is not hex throws
                    // NumberFormatException.
                    long mac = Long.parseLong(r.BSSID.replace(":", ""), 16);
                    signal.setMac(mac);
                    signal.setRssi(Math.abs(r.level));
                    Math.abs(r.level);
                    wifiSamples.addReadings(signal);
                    remoteCalibrationWifis++;
                }
            }
            mbuilder.setWifi(wifiSamples);
            messageBuilder.addEvents(mbuilder.build());
            scan.scanResults.size();
        }

        // Wifi registry
        for (ScanResult result : scan.scanResults) {
            // The registry takes every result with a BSSID, not only the first 90.
            if (result == null || result.BSSID == null) {
                continue;
            }
            long mac = Long.parseLong(result.BSSID.replace(":", ""), 16);
            String ssid = result.SSID;
            int frequency = result.frequency;
            WifiSsid.Builder accessPointBuilder = WifiSsid.newBuilder();
            accessPointBuilder.setMac(mac);
            // Frequencies between 4900 and 5900 MHz belong to the 5 GHz band
            accessPointBuilder.setIs5Ghz(frequency > 4900 && frequency < 5900);
            // Entries compare by mac, band flag and SSID, so one access point seen under a new
            // SSID adds a new entry.
            WifiSsid entry = accessPointBuilder.setSsid(ssid).build();
            if (!wifiRegistry.items.contains(entry)) {
                wifiRegistry.items.add(entry);
            }
        }
        // Non-empty scans refresh the wifi timeout even before start.
        if (!scan.scanResults.isEmpty()) {
            wifiTimeout.timestamps.add(System.currentTimeMillis());
        }
        // The count includes results skipped above for a missing BSSID.
        listener.onWifiScanned(scan.scanResults.size());
    }

    /**
     * Builds device metadata from the vendor, the OS release and API level, and SdkSettings flags,
     * adds one proximity UUID per beacon filter, and sets it as the message metadata; startTime
     * doubles as the device id.
     */
    public final void sendHeader(String deviceVendor, List<BeaconFilter> beaconFilters, boolean acc) {
        DeviceConfig.Builder mdevice = DeviceConfig.newBuilder()
                .setDeviceId(startTime)
                .setDeviceVendor(deviceVendor)
                .setOsVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                .setSdkVersion("Android 3.20.0")
                .setUseBle(SdkSettings.bleEnabled)
                .setUseWifi(SdkSettings.barometerEnabled)
                .setUseAccelerometer(acc);
        for (BeaconFilter uuid : beaconFilters) {
            ProximityUuid proximityUuid = ProximityUuid.newBuilder()
                    .setProximityUuid(uuid.getUuid())
                    .build();
            mdevice.addBeaconFilters(proximityUuid);
        }
        mdevice.setEnableWifiVirtualMacSupport(SdkSettings.debugMode);
        messageBuilder.setMetadata(mdevice.build());
    }
}
