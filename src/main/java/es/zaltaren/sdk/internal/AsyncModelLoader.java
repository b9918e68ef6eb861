/*
 * Runs a once-per-second upload loop to the positioning connection held by a LoaderHolder. On each
 * tick, run() takes the latest sensor and scan data from SensorDataStore and keeps only what
 * changed since the previous tick, judged by the timestamps and MAC sets kept on the request, then
 * packs it into one ZaltarenMessage. When the finished flag is set, the next tick sends an init
 * message built from the last known location instead. sendMessage stamps the provider, writes the
 * bytes to the connection and passes the message to the session. stop() ends the loop, and
 * resetMotionState() hands model processing to a background ModelProcessingTask.
 */
package es.zaltaren.sdk.internal;

import android.location.Location;
import android.net.wifi.ScanResult;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.util.ArrayList;

import org.altbeacon.beacon.Beacon;

public final class AsyncModelLoader extends ServerBase implements Runnable {
    public static final String TAG = "qg";
    /**
     * The loop thread; stop() interrupts it so that a pending one-second sleep ends at once.
     */
    public Thread thread;
    /**
     * The holder from the constructor, typed as PositionMarker; each use casts it back to
     * LoaderHolder to reach its connection and flags.
     */
    public PositionMarker processor;

    public AsyncModelLoader(ParcelableRoute listener, LocationListener2 request, DiskRepository connection, MessageListener session
    ) {
        super(listener, request, session);
        // The holder comes from LoaderHolder.getInstance rather than being built here, and its
        // connection is the one that sendMessage and stop use.
        LoaderHolder holder = LoaderHolder.getInstance(connection);
        processor = holder;
        // this.session is set by the superclass constructor, so it can only be handed to the
        // holder after super() has run.
        holder.setCallback(this.session);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        paused = false;
        // running is cleared before the interrupt, so the loop wakes from its sleep, finds the
        // flag false and exits instead of starting another tick.
        running = false;
        thread.interrupt();
        ((LoaderHolder) processor).config.connection.stop();
    }

    @Override
    public void run() {
        // Sends one message per second while running
        while (running) {
            // Start time of the tick, used at the end to sleep only for the rest of the one-second
            // period.
            long start = System.currentTimeMillis();
            if (!paused) {
                // A set finished flag makes this tick send an init message instead of sensor data;
                // see the else branch.
                if (!finished) {
                    LocationListener2 request = this.request;
                    // The pending ground truth is taken and cleared in the same step, so each
                    // event is attached to at most one message.
                    GroundTruthEvent groundTruth = groundTruthEvent;
                    groundTruthEvent = null;
                    SensorDataStore store = SensorDataStore.INSTANCE;
                    PedometerData pedometer;
                    // Each store field is read under the store's lock, but in separate blocks, so
                    // pedometer, altimeter and Wi-Fi data may come from different updates.
                    synchronized (store) {
                        pedometer = store.pedometerData;
                    }
                    AltimeterData altimeter;
                    synchronized (store) {
                        altimeter = store.altimeterData;
                    }
                    WifiScanSnapshot wifiScan;
                    synchronized (store) {
                        wifiScan = store.wifiScan;
                    }
                    ArrayList<Messages.RadioReading> wifiReadings = new ArrayList<>();
                    for (ScanResult result : wifiScan.results) {
                        // At most 90 Wi-Fi readings go into one message; later results in the scan
                        // are dropped.
                        if (wifiReadings.size() >= 90) {
                            break;
                        }
                        // Results without a BSSID are skipped, because the MAC is parsed from it.
                        if (result == null || result.BSSID == null) {
                            continue;
                        }
                        // The colon-separated BSSID is read as one hex number, so
                        // "00:11:22:33:44:55" becomes 0x001122334455; text that is not hex throws
                        // NumberFormatException.
                        long mac = Long.parseLong(result.BSSID.replace(":", ""), 16);
                        // RSSI is sent as its absolute value, so a level of -67 becomes 67.
                        Messages.RadioReading.Builder readingBuilder = Messages.RadioReading.newBuilder().setMac(mac)
                                .setRssi(Math.abs(result.level));
                        // SSID and band go out only the first time a MAC is seen;
                        // request.sentWifiMacs remembers MACs across ticks, so later readings
                        // carry only MAC and RSSI.
                        if (!request.sentWifiMacs.contains(mac)) {
                            readingBuilder.setSsid(result.SSID);
                            int frequency = result.frequency;
                            // True only for frequencies strictly between 4900 and 5900 MHz: 5180
                            // gives true and 2437 gives false.
                            readingBuilder.setIs5GHz(frequency > 4900 && frequency < 5900);
                            request.sentWifiMacs.add(Long.valueOf(mac));
                        }
                        wifiReadings.add(readingBuilder.build());
                    }
                    BeaconScanResult beaconScan;
                    synchronized (store) {
                        beaconScan = store.beaconScan;
                    }
                    ArrayList<Messages.RadioReading> beaconReadings;
                    // Beacon readings are built only when this scan is newer than the last one
                    // sent; otherwise beaconReadings stays null and no BLE set is added.
                    if (request.lastBeaconTimestamp < beaconScan.timestamp) {
                        beaconReadings = new ArrayList<>();
                        for (Beacon beacon : beaconScan.beacons) {
                            if (beaconReadings.size() >= 90) {
                                break;
                            }
                            long mac = ZaltarenUtils.getBeaconMac(beacon);
                            int batteryLevel;
                            // Battery level is the first element of b(), read as a Long, or -1
                            // when b() is empty.
                            if (beacon.b().isEmpty()) {
                                batteryLevel = -1;
                            } else {
                                batteryLevel = ((Long) beacon.b().get(0)).intValue();
                            }
                            Messages.RadioReading.Builder readingBuilder = Messages.RadioReading.newBuilder().setMac(mac)
                                    .setRssi(Math.abs(beacon.getRssi())).setBatteryLevel(batteryLevel);
                            // As with Wi-Fi, the layout from identifier 0 is sent only on a MAC's
                            // first sighting, tracked in request.sentBeaconMacs.
                            if (!request.sentBeaconMacs.contains(mac)) {
                                readingBuilder.setLayout(beacon.getIdentifier(0).toString());
                                request.sentBeaconMacs.add(Long.valueOf(mac));
                            }
                            beaconReadings.add(readingBuilder.build());
                        }
                        // Recording the scan timestamp keeps the same beacon scan from being sent
                        // again on the next tick.
                        request.lastBeaconTimestamp = beaconScan.timestamp;
                    } else {
                        beaconReadings = null;
                    }
                    Messages.Set.Builder setBuilder = Messages.Set.newBuilder();
                    Messages.PedometerProperties.Builder propertiesBuilder = Messages.PedometerProperties.newBuilder();
                    propertiesBuilder.setGyroBiasX(pedometer.gyroBias[0]);
                    propertiesBuilder.setGyroBiasY(pedometer.gyroBias[1]);
                    propertiesBuilder.setGyroBiasZ(pedometer.gyroBias[2]);
                    setBuilder.setPedometer(Messages.PedometerReading.newBuilder().setX(pedometer.x).setY(pedometer.y)
                            .setYaw(pedometer.yaw).setMotionProb(pedometer.motionProbability)
                            .setPedometerProperties(propertiesBuilder));
                    setBuilder.setInertial(Messages.InertialReading.newBuilder().setIsPhoneInHand(pedometer.phoneInHand));
                    // altimeter.direction is truncated to an int and used as an index into
                    // AltimeterState.values(), so it must lie within that array's range.
                    int ordinal = LocationListener2.AltimeterState.values()[(int) altimeter.direction].ordinal();
                    // Ordinal 1 maps to UP, ordinal 2 to DOWN, and any other ordinal to
                    // WITHOUT_CHANGE.
                    Messages.AltimeterReading.Direction direction = ordinal != 1
                            ? ordinal != 2 ? Messages.AltimeterReading.Direction.WITHOUT_CHANGE
                            : Messages.AltimeterReading.Direction.DOWN : Messages.AltimeterReading.Direction.UP;
                    // statusChange is a float, and any non-zero value is sent as true.
                    setBuilder.setAltimeter(Messages.AltimeterReading.newBuilder().setElevation(altimeter.elevation)
                            .setProbability(altimeter.probability).setStatusChange(altimeter.statusChange != 0.0F)
                            .setDirection(direction));
                    // A Wi-Fi set is added whenever the snapshot has a non-zero timestamp, so an
                    // unchanged scan is sent again on every tick.
                    if (wifiScan.timestamp != 0L) {
                        setBuilder.setWifi(Messages.RadioReadingSet.newBuilder().setTimestamp(wifiScan.timestamp)
                                .addAllReadings(wifiReadings));
                    }
                    if (beaconReadings != null) {
                        setBuilder.setBle(Messages.RadioReadingSet.newBuilder().setTimestamp(beaconScan.timestamp)
                                .addAllReadings(beaconReadings));
                    }
                    MagnetometerData magnetometer = store.getMagnetometerData();
                    long magnetometerTimestamp = magnetometer.timestamp;
                    // Magnetometer, coarse and GNSS locations, visual odometry and barometer
                    // follow the same rule: each is sent only when its timestamp differs from the
                    // one stored on the request, which is then updated.
                    if (magnetometerTimestamp != request.lastMagnetometerTimestamp) {
                        request.lastMagnetometerTimestamp = magnetometerTimestamp;
                        float[] values = magnetometer.values;
                        setBuilder.setMagnetometer(Messages.MagnetometerReading.newBuilder().setX(values[0])
                                .setY(magnetometer.values[1]).setZ(magnetometer.values[2]));
                    }
                    // The compass needs both an available compass and a pedometer timestamp newer
                    // than the last compass sent; its accuracy comes from the magnetometer
                    // snapshot read above.
                    boolean sendCompass = pedometer.compassAvailable && request.lastCompassTimestamp < pedometer.timestamp;
                    if (sendCompass) {
                        setBuilder.setCompass(Messages.CompassReading.newBuilder().setAngle(pedometer.compassAngle)
                                .setIsCompassCorrect(pedometer.compassCorrect).setMagAccuracy(magnetometer.accuracy));
                        request.lastCompassTimestamp = pedometer.timestamp;
                    }
                    Location coarseLocation = store.getCoarseLocation();
                    if (coarseLocation.getTime() != request.lastCoarseLocationTime) {
                        request.lastCoarseLocationTime = coarseLocation.getTime();
                        setBuilder.setCoarseLocation(request.toLocationReading(coarseLocation));
                    }
                    Location gnssLocation = store.getGnssLocation();
                    if (gnssLocation.getTime() != request.lastGnssLocationTime) {
                        request.lastGnssLocationTime = gnssLocation.getTime();
                        setBuilder.setGnssLocation(request.toLocationReading(gnssLocation));
                    }
                    VisualOdometryData odometry = store.getVisualOdometry();
                    // A null or invalid visual odometry reading is skipped, and its timestamp is
                    // not recorded.
                    if (odometry != null && odometry.valid && odometry.timestamp != request.lastVisualOdometryTimestamp) {
                        // Degrees to radians
                        float yaw = (float) (odometry.yawDegrees * 0.017453292519943295);
                        setBuilder.setVisualOdometry(Messages.VisualOdometryReading.newBuilder().setTimestamp(odometry.timestamp)
                                .setCameraPose(CameraPose.newBuilder().setX(odometry.x).setY(odometry.y).setZ(odometry.z).setYaw(yaw)));
                        request.lastVisualOdometryTimestamp = odometry.timestamp;
                    }
                    BarometerData barometer = store.getBarometerData();
                    if (barometer.timestamp != request.lastBarometerTimestamp) {
                        setBuilder.setBarometer(Messages.BarometerReading.newBuilder().setPressure(barometer.pressure));
                        request.lastBarometerTimestamp = barometer.timestamp;
                    }
                    Messages.ZaltarenMessage.Builder messageBuilder = request.buildZaltarenMessage();
                    if (groundTruth != null) {
                        messageBuilder.setGt(Messages.GroundTruth.newBuilder().setX(groundTruth.getX()).setY(groundTruth.getY())
                                .setFloorID(groundTruth.getFloorId()).build());
                    }
                    // While a route is set on the request, every tick repeats the whole path with
                    // pathActived set to true.
                    if (request.routeNavigationRequested != null) {
                        Messages.PathPositions.Builder pathBuilder = Messages.PathPositions.newBuilder();
                        pathBuilder.setTimestamp(request.routeNavigationRequested.getTimestamp());
                        pathBuilder.setPathActived(true);
                        for (Point point : request.routeNavigationRequested.getPoints()) {
                            // Building and floor identifiers must be decimal integer strings,
                            // because Integer.parseInt throws on anything else; coordinates are
                            // narrowed to float.
                            pathBuilder.addPoints(Messages.PathPoint.newBuilder()
                                    .setBuildingId(Integer.parseInt(point.getBuildingIdentifier()))
                                    .setFloorId(Integer.parseInt(point.getFloorIdentifier()))
                                    .setCartesianCoordinate(CartesianPoint.newBuilder()
                                            .setX((float) point.getCartesianCoordinate().getX())
                                            .setY((float) point.getCartesianCoordinate().getY()).build())
                                    .setCoordinate(GeoPoint.newBuilder()
                                            .setLatitude((float) point.getCoordinate().getLatitude())
                                            .setLongitude((float) point.getCoordinate().getLongitude()).build())
                                    .build());
                        }
                        setBuilder.setPathPositions(pathBuilder);
                    }
                    sendMessage(messageBuilder.setSet(setBuilder).build());
                } else {
                    // finished is cleared first, so the init message is tried only once and the
                    // following ticks send sensor sets again, even when lastLocation is null and
                    // nothing was sent.
                    finished = false;
                    if (lastLocation != null) {
                        // The floor identifier must parse as a long; the bearing is sent in
                        // radians, and yawConf tells whether a bearing was present.
                        Messages.ZaltarenMessage message = request.buildZaltarenMessage()
                                .setInit(Messages.InitPositioned.newBuilder()
                                .setX((float) (lastLocation.getCartesianCoordinate().getX()))
                                .setY((float) (lastLocation.getCartesianCoordinate().getY()))
                                .setFloor(Long.parseLong(lastLocation.getFloorIdentifier()))
                                .setRadius(lastLocation.getAccuracy())
                                .setYawConf(lastLocation.hasCartesianBearing())
                                .setYaw((float) (lastLocation.getCartesianBearing().radians())))
                                .build();
                        sendMessage(message);
                    }
                }
            }
            // The tick sleeps for whatever remains of 1000 ms: work that took 230 ms leads to a
            // 770 ms sleep, while work over 1000 ms gives a negative value and no sleep.
            int remaining = (int) (1000 - (System.currentTimeMillis() - start));
            if (remaining > 0) {
                try {
                    // An interrupt only cuts the sleep short; the loop condition then decides
                    // whether to go on.
                    Thread.sleep(remaining);
                } catch (InterruptedException e) {
                    // Ignored
                }
            }
        }
    }

    public final void sendMessage(Messages.ZaltarenMessage msg) {
        // Every outgoing message, whether data or init, is stamped with the INPHONE provider here.
        Messages.ZaltarenMessage message = msg.toBuilder().setProvider(ProviderType.INPHONE).build();
        ((LoaderHolder) processor).config.connection.sendProtobufMessage(message.toByteArray());
        // The session receives the same stamped message after its bytes have been handed to the
        // connection.
        session.onMessage(message);
    }

    @Override
    public void onStart() {
        PositionMarker processor = this.processor;
        // Marks the holder as running; nothing happens when no holder is set.
        if (processor != null) {
            ((LoaderHolder) processor).running = true;
        }
    }

    @Override
    public void resetMotionState(int startingMode) {
        // Clearing the pending ground truth keeps an event from the previous run out of the new
        // one.
        groundTruthEvent = null;
        motionMode = SdkSettings.motionMode;
        ParcelableRoute route = listener;
        // An empty ModelLoaded callback replaces whatever callback the holder held.
        PositionMarker.ModelLoaded callback = new PositionMarker.ModelLoaded() {};
        LoaderHolder holder = (LoaderHolder) processor;
        // Holding the holder's lock makes the check and the setting of processing one step, so
        // concurrent calls start at most one ModelProcessingTask while processing stays true.
        synchronized (holder) {
            DebugLogger.log("Start processing model " + route.modelName, "time_measurement");
            holder.modelCallback = callback;
            holder.running = false;
            if (!holder.processing) {
                // The connection is stopped before the new processing thread starts.
                holder.config.connection.stop();
                holder.processing = true;
                new Thread(new ModelProcessingTask(holder, route)).start();
            }
        }
    }

}
