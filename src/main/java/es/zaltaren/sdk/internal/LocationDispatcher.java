package es.zaltaren.sdk.internal;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;

import com.google.protobuf.AbstractMessageLite;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.ExternalLocation;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.nat.NativePedometer;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Starts and stops positioning sessions and broadcasts the resulting locations.
 */
public final class LocationDispatcher implements LocationListener2 {

    public BuildingRef buildingId;
    public int pollIntervalMs = 1000;
    public LocationRequest request;
    public b1.a_2 localBroadcaster;
    public DeadReckoningTracker deadReckoningTracker;
    public boolean useDeadReckoning = true;
    public boolean initialized = false;
    public ServerBase activeServer;
    public BuildingDataStore buildingStore;

    public final EnumMap<ServerBase.ServerDescriptor, ServerBase> serversByType = new EnumMap<ServerBase.ServerDescriptor, ServerBase>(ServerBase.ServerDescriptor.class);
    public PoseRecorder recorder;
    public PositionBuffers positionBuffers;
    public final LocationLogger logger;
    public PoseConverter poseConverter;
    public final boolean logLocations;
    public CoordinateConverter coordinateConverter;
    public SensorStatus sensorStatus;
    public long sessionTimestamp = 0L;
    public Location lastLocation;
    /** Set once a location with high bearing quality has been seen; dead reckoning then rotates with the core. */
    public boolean hasHighBearingQuality;
    public InertialRecorderHolder inertialRecorder;
    public Handler handler = new Handler();
    public boolean running = false;
    /**
     * Used only when external locations are configured: it reposts itself after each run, so it
     * keeps polling until stopUpdates removes it from the handler.
     */
    public Runnable positionPoller = new Runnable() {
        @Override
        public void run() {
            ExternalLocationSource source = ExternalLocationSource.getInstance();
            ExternalLocation externalLocation;
            // The external source is read under its own lock so that a half-updated lastLocation
            // is never seen. Only the reference is copied here.
            synchronized (source) {
                externalLocation = source.lastLocation;
            }
            if (externalLocation!=null) {
                Point point = new Point(buildingId, externalLocation.getFloorId(), new Coordinate(externalLocation.getLatLng().getLatitude(), externalLocation.getLatLng().getLongitude()));
                Location.Builder builder = new Location.Builder(System.currentTimeMillis(), "INPHONE", point, externalLocation.getAccuracy());
                if (externalLocation.hasBearing()) {
                    builder.bearing(externalLocation.getBearing());
                }
                Location sitLocation = builder.build();
                if (logLocations) {
                    SdkState.locationLog.onLocationChanged(sitLocation);
                }

                broadcastLocation(sitLocation);
            }
            // This reschedules even when no external location was available, so polling goes on
            // until one arrives. It relies on request being set, which startUpdates does before
            // posting.
            handler.postDelayed(positionPoller, request.getInterval().intValue());
        }
    };

    public LocationDispatcher(PositionBuffers positionBuffers, PoseRecorder recorder,
                       LocationLogger logger, PoseConverter poseConverter, boolean logLocations) {
        this.positionBuffers = positionBuffers;
        this.recorder = recorder;
        this.poseConverter = poseConverter;
        this.logger = logger;
        this.logLocations = logLocations;
    }

    public void broadcastLocation(Location sitLocation) {
        Intent intent = new Intent("ZALTAREN_POSE");
        // A copy of the location is broadcast rather than the caller's instance.
        intent.putExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION", new Location.Builder(sitLocation).build());
        localBroadcaster.c(intent);
    }


    /**
     * Builds a Location from a server positioning response, using the building of the current
     * request and the level number as the floor id. It needs request and coordinateConverter to be
     * set first.
     */
    public final Location convertResponse(Responses.Response response) {
        String buildingIdentifier = request.getBuildingIdentifier();
        Responses.Positioning positioning = response.getPositioning();
        Pose pose = positioning.getPose();
        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(pose.getX(), pose.getY());
        Coordinate coordinate = coordinateConverter.toCoordinate(cartesianCoordinate);
        Point point = new Point(buildingIdentifier, String.valueOf(positioning.getLevel()), coordinate, cartesianCoordinate);
        HashMap<String, String> customFields = new HashMap<>();
        // An area identifier of 0 means no area, so the custom field is added only for non-zero
        // values.
        if (positioning.getAreaIdentifier() != 0) {
            customFields.put("area_identifier", Integer.toString(positioning.getAreaIdentifier()));
        }
        Location.Builder builder = new Location.Builder(response.getTimestamp(), "ZALTAREN_PROVIDER", point,
                positioning.getRadius())
                .quality(positioning.getConverged() ? Location.Quality.HIGH : Location.Quality.LOW).customFields(customFields)
                .deviceId(String.valueOf(ZaltarenSdk.getDeviceID()));
        float yawDegrees = (float) Math.toDegrees(pose.getYaw());
        // The yaw is turned into a cartesian bearing in [0, 360). For example, -90 degrees becomes
        // 270.
        float cartesianDegrees = yawDegrees < 0.0F ? yawDegrees + 360.0F : yawDegrees;
        // The geographic bearing is the converter's angle plus 90 degrees. It is not normalized
        // here, so it can reach 360 or more.
        Angle bearing = Angle.fromDegrees(coordinateConverter.toAngle(Angle.fromRadians(pose.getYaw())).degrees() + 90.0);
        Location.Quality bearingQuality = positioning.getYawConverged() ? Location.Quality.HIGH : Location.Quality.LOW;
        builder.cartesianBearing(Angle.fromDegrees(cartesianDegrees), bearing, bearingQuality);
        return builder.build();
    }

    @Override
    public void handleMessage(Messages.ZaltarenMessage message) {
        message.getTimestamp();
        message.getSubmessageCase();
        message.toString().replace("\n", " ").replaceAll("\\s+", " ");
        if (message.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.PING) {
            SensorStatus status = this.sensorStatus;
            boolean phoneInHand = SensorHub.instance.phoneInHand;
            // The phone-in-hand feature is pushed only when it changes, so unchanged state does
            // not resend the same feature on every message. PING messages never trigger this.
            if (status.phoneInHand != phoneInHand) {
                status.updateFeature(Messages.Feature.Features.PHONE_IN_HAND, phoneInHand);
                status.phoneInHand = phoneInHand;
            }
        }
        ((FilePoseRecorder) recorder).writeMessage(message);
        SdkState.messageInfoListener.notifyMessageInfo(message);
    }

    @Override
    public void handleResponse(Responses.Response response) {
        // Every response is stamped with the current session timestamp before it is recorded, so
        // recorded files can be matched to their session.
        response = Responses.Response.newBuilder(response).setTimestampSession(sessionTimestamp).build();
        response.getProvider();
        response.getResponseSubmessageCase();
        response.getTimestamp();
        response.toString().replace("\n", " ").replaceAll("\\s+", " ");
        FilePoseRecorder poseRecorder = (FilePoseRecorder) recorder;
        // The write is done under the recorder lock so it cannot interleave with stopUpdates
        // closing the streams.
        synchronized (poseRecorder) {
            response.getResponseSubmessageCase();
            response.getTimestamp();
            poseRecorder.writeResponse(response, poseRecorder.responseStream);
        }
        // The branch is chosen by the ordinal of the submessage case, so reordering that enum
        // changes which branch runs: 0 is a positioning result, 1 means the user is not in the
        // building, and 2 and 5 mean still calculating.
        switch (response.getResponseSubmessageCase().ordinal()) {
            case 0: {
                if (response.getPositioning().hasPose()) {
                    Location location = convertResponse(response);
                    lastLocation = location;
                    if (logLocations && response.getProvider() == ProviderType.INPHONE) {
                        SdkState.locationLog.onLocationChanged(location);
                    }
                    LocationCache.lastLocation = location;
                    // When dead reckoning is active, the server pose is handed to the pedometer
                    // instead of being broadcast, and the method returns before broadcastLocation.
                    // This holds even if tracking could not start.
                    if (useDeadReckoning) {
                        DeadReckoningTracker tracker = deadReckoningTracker;
                        if (tracker != null) {
                            boolean tracking;
                            synchronized (tracker) {
                                tracking = tracker.tracking;
                            }
                            if (!tracking) {
                                deadReckoningTracker.start();
                            }
                            // Tracking is checked a second time after start(), because start() may
                            // leave tracking false. In that case the pose is dropped.
                            DeadReckoningTracker currentTracker = deadReckoningTracker;
                            Location serverLocation = new Location.Builder(convertResponse(response)).build();
                            boolean currentlyTracking;
                            synchronized (currentTracker) {
                                currentlyTracking = currentTracker.tracking;
                            }
                            if (!currentlyTracking) {
                                return;
                            }
                            currentTracker.lastServerLocation = serverLocation;
                            if (serverLocation != null) {
                                NativePedometer pedometer = currentTracker.pedometer;
                                if (pedometer != null) {
                                    pedometer.setServerPose((float) serverLocation.getCartesianCoordinate().getX(),
                                            (float) currentTracker.lastServerLocation.getCartesianCoordinate().getY(),
                                            (float) currentTracker.lastServerLocation.getCartesianBearing().radians());
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    broadcastLocation(location);
                }
                break;
            }
            case 1: {
                // Clearing lastLocation and stopping dead reckoning keeps stale poses from being
                // extrapolated after the user leaves the building.
                lastLocation = null;
                if (useDeadReckoning) {
                    DeadReckoningTracker tracker = deadReckoningTracker;
                    if (tracker != null) {
                        synchronized (tracker) {
                            NativePedometer pedometer = tracker.pedometer;
                            if (pedometer != null) {
                                pedometer.stopDeadReckoning();
                                tracker.tracking = false;
                            }
                        }
                    }
                }
                LocationStatusNotifier.notifyStatus(LocationStatus.USER_NOT_IN_BUILDING);
                break;
            }
            case 2:
            case 5: {
                LocationStatusNotifier.notifyStatus(LocationStatus.CALCULATING);
                break;
            }
            default:
                response.getResponseSubmessageCase();
                break;
        }
    }

    /**
     * This throws IllegalStateException unless initialized. noRecordingMode skips all file
     * recording and logging. With external locations it only starts the poller.
     */
    public synchronized void startUpdates(LocationRequest request, boolean noRecordingMode) {
        if (!initialized) {
            throw new IllegalStateException("ServerDispatcher is not initialized. You must call initialize() first");
        }

        this.request = request;

        useDeadReckoning = request.useDeadReckoning();
        if (useDeadReckoning) {

            // The tracker is created once and reused in later sessions.
            if (deadReckoningTracker == null) {
                deadReckoningTracker = new DeadReckoningTracker(this);
            }
            deadReckoningTracker.start();
        }

        // Fresh buffers are made each session so data from the previous session never leaks into
        // the new one.
        positionBuffers.inputBuffer = new ArrayList<>();
        positionBuffers.outputBuffer = new ArrayList<>();
        positionBuffers.request = request;

        if (!ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            activeServer = serversByType.get(ServerBase.ServerDescriptor.PHONE);

            this.sensorStatus.sessionTimestamp = sessionTimestamp;
            DeviceStateMonitor rtm = this.sensorStatus.monitor;
            // The state monitor is started only once. Its started flag keeps it from registering a
            // second receiver or a second timer. The timer first runs after 10 s and then every 60
            // s.
            if (rtm.listener != null && !rtm.started) {
                DeviceStateMonitor.StateCheckTask checkTask = rtm.new StateCheckTask();
                (rtm.timer = new Timer()).scheduleAtFixedRate(checkTask, 10000, 60000);
                synchronized (rtm) {
                    rtm.networkState = NetworkInfo.State.UNKNOWN;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.intent.action.SCREEN_ON");
                    filter.addAction("android.intent.action.SCREEN_OFF");
                    filter.addAction("android.net.wifi.STATE_CHANGE");
                    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    filter.addAction("android.intent.action.AIRPLANE_MODE");
                    filter.addAction("android.net.wifi.SCAN_RESULTS");
                    filter.addAction("android.location.MODE_CHANGED");
                    filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                    filter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
                    StateReceiver receiver = new StateReceiver(rtm, "android.location.MODE_CHANGED");
                    rtm.receiver = receiver;
                    rtm.context.registerReceiver(receiver, filter);
                }
                synchronized (rtm) {
                    SdkState.mainHandler.post(new StateRefresh(rtm));
                }
                rtm.started = true;
            }

            final Location lastLoc = SdkState.locationCache.get();
            if (request.useLocationsCache()) {
                Location cachedLocation = LocationCache.lastLocation;
                // A cached position is restored only if the last cached location was indoors and
                // the stored location is in the same building as the request.
                if ((cachedLocation == null ? false : cachedLocation.isIndoor()) && lastLoc != null
                        && lastLoc.getBuildingIdentifier().equals(request.getBuildingIdentifier())) {
                    activeServer.restorePosition = true;
                    activeServer.restoredLocation = lastLoc;
                }
            }
            activeServer.resetMotionState(pollIntervalMs);

            if (!noRecordingMode){
                String buildingName = "";
                java.util.Date buildingTimestamp;
                BuildingInfo building = this.buildingStore.building;
                if (building != null) {
                    buildingName = building.name;
                    buildingTimestamp = building.getDate();
                } else {
                    buildingTimestamp = null;
                }

                FilePoseRecorder poseRecorder = (FilePoseRecorder) recorder;
                synchronized (poseRecorder) {
                    poseRecorder.request = request;
                    LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval = request.getRealtimeUpdateInterval();
                    LocationRequest.RealtimeUpdateInterval batterySaver = LocationRequest.RealtimeUpdateInterval.BATTERY_SAVER;
                    // In battery saver mode the recorder flushes at that mode's interval.
                    // Otherwise it flushes every 900000 ms, which is 15 minutes.
                    if (realtimeUpdateInterval == batterySaver) {
                        poseRecorder.flushInterval = batterySaver.getInterval();
                    } else {
                        poseRecorder.flushInterval = 900000;
                    }
                    poseRecorder.sessionTimestamp = sessionTimestamp;
                    poseRecorder.buildingName = buildingName;
                    poseRecorder.buildingDate = buildingTimestamp;
                    poseRecorder.fileIndex = 1;
                    // Store the pair of files left over from a previous session
                    File[] files = poseRecorder.directory.listFiles();
                    // When exactly two files remain with the same session name, for example
                    // "X_loc.proto.sim" and "X.proto.sim", they are taken as an unfinished
                    // previous session and stored before new files are opened.
                    if (files.length == 2) {
                        File firstFile = files[0];
                        File secondFile = files[1];
                        String sessionName = firstFile.getName().replace("_loc.proto.sim", "").replace(".proto.sim", "");
                        if (sessionName.equals(secondFile.getName().replace("_loc.proto.sim", "").replace(".proto.sim", ""))) {
                            poseRecorder.storeFiles(new File[]{firstFile, secondFile}, sessionName);
                        }
                    }
                    PoseRecorder.cleanUp(poseRecorder.storageDirectory);
                    poseRecorder.recording = true;
                    poseRecorder.openFiles();
                    poseRecorder.handler.postDelayed(poseRecorder.flushTask, poseRecorder.flushInterval);
                }

                ((FilePoseRecorder) recorder).initialMessage = activeServer.buildZaltarenMessage();
                // Inertial recording
                long inertialSession = sessionTimestamp;
                DefaultInertialRecorder defaultInertialRecorder = (DefaultInertialRecorder) inertialRecorder;
                if (defaultInertialRecorder.enabled) {
                    long currentTimeMillis = System.currentTimeMillis();
                    InertialFileWriter writer = defaultInertialRecorder.writer;
                    synchronized (writer) {
                        writer.startTimestamp = currentTimeMillis;
                        File inertialDirectory = StorageUtils.getDirectory("inertial");
                        // File names look like Inertial_<session>_<startMillis>_<formatted date>,
                        // so files from one session sort together.
                        String inertialFileName = String.format(Locale.getDefault(), "Inertial_%d_%d_%s",
                                inertialSession, currentTimeMillis, SdkUtils.dateFormat.format(new Date(currentTimeMillis)));
                        writer.file = new File(inertialDirectory, inertialFileName);
                        writer.recording = true;
                    }
                    SensorHub sensorHub = defaultInertialRecorder.sensorHub;
                    synchronized (sensorHub) {
                        sensorHub.listeners.add(defaultInertialRecorder);
                    }
                }

                long loggedSession = sessionTimestamp;
                FileLocationLogger fileLogger = (FileLocationLogger) logger;
                AbstractMessageLite requestMessage = ZaltarenUtils.buildLocationRequestMessage(fileLogger.deviceInfo, request,
                        loggedSession, buildingName, buildingTimestamp);
                String sessionSuffix = String.valueOf(loggedSession);
                String logFileName = fileLogger.filePrefix + "_" + sessionSuffix;
                File logFile = new File(fileLogger.directory, logFileName);
                try {
                    try (FileOutputStream outputStream = new FileOutputStream(logFile)) {
                        requestMessage.writeDelimitedTo(outputStream);
                    }
                    fileLogger.handleNewFile();
                } catch (IOException ignored) {}
            }
            sensorStatus.listener = new SensorStatus.StatusListener() {};
        } else {
            handler.post(positionPoller);
        }

    }


    /**
     * Stops polling, servers, recording and dead reckoning. If no active server is running, it
     * returns after removing the poller and leaves recording untouched.
     */
    public synchronized void stopUpdates(boolean noRecordingMode) {
        for (ServerBase server : serversByType.values()) {
            server.onStart();
        }

        handler.removeCallbacks(positionPoller);

        if (activeServer == null || !activeServer.isRunning()) {
            return;
        }

        for (ServerBase server : serversByType.values()) {
            server.stop();
        }

        if (!noRecordingMode) {
            FilePoseRecorder poseRecorder = (FilePoseRecorder) recorder;
            synchronized (poseRecorder) {
                // The flush task is cancelled before the streams close, so it cannot write to a
                // closed stream.
                if (poseRecorder.recording) {
                    poseRecorder.handler.removeCallbacks(poseRecorder.flushTask);
                    synchronized (poseRecorder) {
                        if (poseRecorder.recording) {
                            try {
                                poseRecorder.messageStream.close();
                                poseRecorder.responseStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The files are stored under the name of the current index and then recording
                    // is marked off, so a later session does not store them again.
                    poseRecorder.storeFiles(new File[]{poseRecorder.messageFile, poseRecorder.responseFile},
                            poseRecorder.fileName(poseRecorder.fileIndex));
                    poseRecorder.recording = false;
                    PoseRecorder.cleanUp(poseRecorder.storageDirectory);
                }
            }
            DefaultInertialRecorder defaultInertialRecorder = (DefaultInertialRecorder) inertialRecorder;
            synchronized (defaultInertialRecorder) {
                if (defaultInertialRecorder.enabled) {
                    SensorHub sensorHub = defaultInertialRecorder.sensorHub;
                    synchronized (sensorHub) {
                        sensorHub.listeners.remove(defaultInertialRecorder);
                    }
                    InertialFileWriter writer = defaultInertialRecorder.writer;
                    synchronized (writer) {
                        writer.flush(writer.buffer);
                        writer.recording = false;
                    }
                }
            }
        }

        if (useDeadReckoning && deadReckoningTracker != null) {
            deadReckoningTracker.stop();
        }

        sensorStatus.reset();
        if (ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            ExternalLocationSource.getInstance().clearListeners();
        }
    }
}
