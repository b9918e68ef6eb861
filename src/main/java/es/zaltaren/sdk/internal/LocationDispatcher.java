/*
 * Runs positioning sessions and publishes their locations as local "ZALTAREN_POSE" broadcasts.
 * startUpdates either starts the PHONE server with optional recording and dead reckoning, or, when
 * external locations are configured, polls ExternalLocationSource on the handler. Server output
 * arrives through handleMessage and handleResponse. These write every message and response to the
 * RotatingProtoLogger and turn positioning responses into Location objects, which go either to the
 * dead-reckoning tracker or straight to the broadcaster. stopUpdates stops every server and the
 * poll, then finishes recording. startUpdates requires initialized to be true, and the
 * broadcaster, converter, sensor status and recorders must be set before a session runs.
 */
package es.zaltaren.sdk.internal;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

    public Building2 buildingId;
    public ParcelableRoute modelConfig;
    /**
     * Passed to the active server's resetMotionState at each session start.
     */
    public int pollIntervalMs = 1000;
    public LocationRequest request;
    public LocalBroadcastManager localBroadcaster;
    public DeadReckoningTracker deadReckoningTracker;
    /**
     * Overwritten from each request in startUpdates; it decides whether positioned responses go to
     * the tracker or are broadcast directly.
     */
    public boolean useDeadReckoning = true;
    public boolean initialized = false;
    public ServerBase activeServer;

    /**
     * startUpdates takes only the PHONE entry, but stopUpdates stops every server in the map.
     */
    public final EnumMap<ServerBase.ServerDescriptor, ServerBase> serversByType = new EnumMap<ServerBase.ServerDescriptor, ServerBase>(ServerBase.ServerDescriptor.class);
    public LogUploader recorder;
    public PositionBuffers positionBuffers;
    public final LocationLogger logger;
    public PoseConverter poseConverter;
    public final boolean logLocations;
    public CoordinateConverter coordinateConverter;
    public SensorStatus sensorStatus;
    /**
     * Stamped onto each response and handed to the recorders as the session identifier.
     */
    public long sessionTimestamp = 0L;
    /**
     * Set on each positioned response and cleared when the server reports the user outside the
     * building.
     */
    public Location lastLocation;
    /** Set once a location with high bearing quality has been seen; dead reckoning then rotates with the core. */
    public boolean hasHighBearingQuality;
    public MotionEstimator inertialRecorder;
    /**
     * The no-argument Android Handler runs its posts on the looper of the thread that constructed
     * the dispatcher.
     */
    public Handler handler = new Handler();
    public boolean running = false;
    /**
     * Reads the latest external fix under the source's lock and broadcasts it with provider
     * "INPHONE". It then reschedules itself after the request's interval, so it keeps repeating
     * until stopUpdates removes it. When no fix is available the tick only reschedules.
     */
    public Runnable positionPoller = new Runnable() {
        @Override
        public void run() {
            ExternalLocationSource source = ExternalLocationSource.getInstance();
            ExternalLocation externalLocation;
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
                    logger.onLocationChanged(sitLocation);
                }

                broadcastLocation(sitLocation);
            }
            handler.postDelayed(positionPoller, request.getInterval().intValue());
        }
    };

    public LocationDispatcher(PositionBuffers positionBuffers, LogUploader recorder,
                       LocationLogger logger, PoseConverter poseConverter, boolean logLocations) {
        this.positionBuffers = positionBuffers;
        this.recorder = recorder;
        this.poseConverter = poseConverter;
        this.logger = logger;
        this.logLocations = logLocations;
    }

    /**
     * A new Location is built from the given one before it is sent, so receivers get their own
     * instance.
     */
    public void broadcastLocation(Location sitLocation) {
        Intent intent = new Intent("ZALTAREN_POSE");
        intent.putExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION", new Location.Builder(sitLocation).build());
        localBroadcaster.sendBroadcast(intent);
    }


    /**
     * Converts the pose's cartesian x/y to geographic coordinates with the converter and uses the
     * level number as the floor identifier. The area identifier is added only when it is non-zero.
     * Quality is HIGH when positioning has converged and LOW otherwise.
     */
    public final Location convertResponse(Responses.Response response) {
        String buildingIdentifier = request.getBuildingIdentifier();
        Responses.Positioning positioning = response.getPositioning();
        Pose pose = positioning.getPose();
        CartesianCoordinate cartesianCoordinate = new CartesianCoordinate(pose.getX(), pose.getY());
        Coordinate coordinate = coordinateConverter.toCoordinate(cartesianCoordinate);
        Point point = new Point(buildingIdentifier, String.valueOf(positioning.getLevel()), coordinate, cartesianCoordinate);
        HashMap<String, String> customFields = new HashMap<>();
        if (positioning.getAreaIdentifier() != 0) {
            customFields.put("area_identifier", Integer.toString(positioning.getAreaIdentifier()));
        }
        Location.Builder builder = new Location.Builder(response.getTimestamp(), "ZALTAREN_PROVIDER", point,
                positioning.getRadius())
                .quality(positioning.getConverged() ? Location.Quality.HIGH : Location.Quality.LOW).customFields(customFields)
                .deviceId(String.valueOf(ZaltarenSdk.getDeviceID()));
        // The yaw in radians becomes degrees in [0, 360): a yaw of −π/2 gives −90, then 270.
        float yawDegrees = (float) Math.toDegrees(pose.getYaw());
        float cartesianDegrees = yawDegrees < 0.0F ? yawDegrees + 360.0F : yawDegrees;
        // The geographic bearing is the converter's angle for the yaw plus 90 degrees; a converted
        // angle of 10° gives 100°.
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
        // For every message except PING, the phone-in-hand flag is sent only when it differs from
        // the last value sent, and the stored value is then updated.
        if (message.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.PING) {
            SensorStatus status = this.sensorStatus;
            boolean phoneInHand = SensorState.instance.phoneInHand;
            if (status.phoneInHand != phoneInHand) {
                status.sendFeatureFlag(Messages.Feature.Features.PHONE_IN_HAND, phoneInHand);
                status.phoneInHand = phoneInHand;
            }
        }
        ((RotatingProtoLogger) recorder).writeZaltarenMessage(message);
        ServiceLocator.broadcaster.notifyMessageInfo(message);
    }

    @Override
    public void handleResponse(Responses.Response response) {
        // Protobuf messages are immutable, so the session timestamp is set by rebuilding the
        // response before it is recorded.
        response = Responses.Response.newBuilder(response).setTimestampSession(sessionTimestamp).build();
        response.getProvider();
        response.getResponseSubmessageCase();
        response.getTimestamp();
        response.toString().replace("\n", " ").replaceAll("\\s+", " ");
        RotatingProtoLogger poseRecorder = (RotatingProtoLogger) recorder;
        // Writes use the recorder's lock, the same lock startUpdates and stopUpdates hold while
        // opening and closing its streams.
        synchronized (poseRecorder) {
            response.getResponseSubmessageCase();
            response.getTimestamp();
            poseRecorder.writeResponse(response);
        }
        // The switch is on the enum ordinal: 0 is a positioning result, 1 means the user is
        // outside the building, and 2 and 5 mean still calculating. Reordering the enum's
        // constants changes this mapping.
        switch (response.getResponseSubmessageCase().ordinal()) {
            case 0: {
                if (response.getPositioning().hasPose()) {
                    Location location = convertResponse(response);
                    lastLocation = location;
                    if (logLocations && response.getProvider() == ProviderType.INPHONE) {
                        logger.onLocationChanged(location);
                    }
                    LocationHolder.location = location;
                    // When dead reckoning is on and a tracker exists, every path below returns
                    // early. In that case the server location is only fed to the tracker, and
                    // broadcastLocation runs only when dead reckoning is off or there is no
                    // tracker.
                    if (useDeadReckoning) {
                        DeadReckoningTracker tracker = deadReckoningTracker;
                        if (tracker != null) {
                            boolean tracking;
                            synchronized (tracker) {
                                tracking = tracker.running;
                            }
                            // The tracker is started if needed, and its running flag is read again
                            // under its lock. If it is still not running, the response is dropped
                            // without a broadcast.
                            if (!tracking) {
                                deadReckoningTracker.start();
                            }
                            DeadReckoningTracker currentTracker = deadReckoningTracker;
                            Location serverLocation = new Location.Builder(convertResponse(response)).build();
                            boolean currentlyTracking;
                            synchronized (currentTracker) {
                                currentlyTracking = currentTracker.running;
                            }
                            if (!currentlyTracking) {
                                return;
                            }
                            currentTracker.startLocation = serverLocation;
                            if (serverLocation != null) {
                                NativePedometer pedometer = currentTracker.pedometer;
                                if (pedometer != null) {
                                    // The pedometer gets the server pose as x, y and the cartesian
                                    // bearing in radians, taken from the location just stored as
                                    // startLocation.
                                    pedometer.setServerPose((float) serverLocation.getCartesianCoordinate().getX(),
                                            (float) currentTracker.startLocation.getCartesianCoordinate().getY(),
                                            (float) currentTracker.startLocation.getCartesianBearing().radians());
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
                lastLocation = null;
                if (useDeadReckoning) {
                    DeadReckoningTracker tracker = deadReckoningTracker;
                    if (tracker != null) {
                        // Under the tracker's lock, dead reckoning is stopped and the tracker
                        // marked not running, but only when a pedometer exists.
                        synchronized (tracker) {
                            NativePedometer pedometer = tracker.pedometer;
                            if (pedometer != null) {
                                pedometer.stopDeadReckoning();
                                tracker.running = false;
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
     * Synchronized with stopUpdates, so a session cannot start while another is being torn down.
     */
    public synchronized void startUpdates(LocationRequest request, boolean noRecordingMode) {
        if (!initialized) {
            throw new IllegalStateException("ServerDispatcher is not initialized. You must call initialize() first");
        }

        this.request = request;

        // The tracker is created once and reused by later sessions; each session only restarts it.
        useDeadReckoning = request.useDeadReckoning();
        if (useDeadReckoning) {

            if (deadReckoningTracker == null) {
                deadReckoningTracker = new DeadReckoningTracker(this);
            }
            deadReckoningTracker.start();
        }

        // Each session starts with empty scan and step timestamp lists.
        positionBuffers.scanTimestamps = new ArrayList<>();
        positionBuffers.stepTimestamps = new ArrayList<>();
        positionBuffers.locationRequest = request;

        if (!ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            activeServer = serversByType.get(ServerBase.ServerDescriptor.PHONE);

            this.sensorStatus.sessionTimestamp = sessionTimestamp;
            this.sensorStatus.request = request;
            // The state monitor is started only once; its own flag keeps it from registering a
            // second receiver or a second timer.
            this.sensorStatus.monitor.start();

            final Location lastLoc = LocationHolder.location;
            // A previous position is restored only when the request allows the location cache, the
            // held location is indoor, and it belongs to the requested building.
            if (request.useLocationsCache()) {
                Location cachedLocation = LocationHolder.location;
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
                Building2 building = this.buildingId;
                if (building != null) {
                    buildingName = building.getName();
                    buildingTimestamp = building.getUpdatedAt();
                } else {
                    buildingTimestamp = null;
                }

                RotatingProtoLogger poseRecorder = (RotatingProtoLogger) recorder;
                synchronized (poseRecorder) {
                    poseRecorder.locationRequest = request;
                    LocationRequest.RealtimeUpdateInterval realtimeUpdateInterval = request.getRealtimeUpdateInterval();
                    LocationRequest.RealtimeUpdateInterval batterySaver = LocationRequest.RealtimeUpdateInterval.BATTERY_SAVER;
                    // In battery saver mode the recorder rotates at that mode's interval.
                    // Otherwise it rotates every 900000 ms, which is 15 minutes.
                    if (realtimeUpdateInterval == batterySaver) {
                        poseRecorder.rotationIntervalMillis = batterySaver.getInterval();
                    } else {
                        poseRecorder.rotationIntervalMillis = 900000;
                    }
                    poseRecorder.sessionIdentifier = sessionTimestamp;
                    poseRecorder.sessionTag = buildingName;
                    poseRecorder.startDate = buildingTimestamp;
                    // The file counter restarts at 1 for each session.
                    poseRecorder.fileCounter = 1;
                    // Store the pair of files left over from a previous session
                    File[] files = poseRecorder.tempDirectory.listFiles();
                    // Leftovers are zipped only when exactly two files share a session name once
                    // their suffixes are stripped. For example, "123_loc.proto.sim" and
                    // "123.proto.sim" both reduce to "123".
                    if (files != null && files.length == 2) {
                        File firstFile = files[0];
                        File secondFile = files[1];
                        String sessionName = firstFile.getName().replace("_loc.proto.sim", "").replace(".proto.sim", "");
                        if (sessionName.equals(secondFile.getName().replace("_loc.proto.sim", "").replace(".proto.sim", ""))) {
                            poseRecorder.zipAndDeleteFiles(new File[]{firstFile, secondFile}, sessionName);
                        }
                    }
                    // The recording flag is set before the files open, and the first rotation is
                    // scheduled only once the streams exist.
                    poseRecorder.recording = true;
                    poseRecorder.openLogFiles();
                    poseRecorder.handler.postDelayed(poseRecorder.rotationTask, poseRecorder.rotationIntervalMillis);
                }

                ((RotatingProtoLogger) recorder).pendingMessage = activeServer.buildZaltarenMessage();
                // Inertial recording
                inertialRecorder.startRecording(sessionTimestamp);

                long loggedSession = sessionTimestamp;
                LocationLogger fileLogger = logger;
                // The request is written as a length-delimited message to a file named
                // prefix_sessionTimestamp, then handed to the logger. A write failure is
                // swallowed, and the session still starts.
                AbstractMessageLite requestMessage = ZaltarenUtils.buildLocationMessage(fileLogger.context, request,
                        loggedSession, buildingName, buildingTimestamp);
                String sessionSuffix = String.valueOf(loggedSession);
                String logFileName = fileLogger.filePrefix + "_" + sessionSuffix;
                File logFile = new File(fileLogger.directory, logFileName);
                try {
                    try (FileOutputStream outputStream = new FileOutputStream(logFile)) {
                        requestMessage.writeDelimitedTo(outputStream);
                    }
                    fileLogger.handleNewFile(logFile);
                } catch (IOException ignored) {}
            }
            sensorStatus.listener = new SensorStatus.Listener() {};
            activeServer.start();
        } else {
            // In external mode no server or recorder is started; only the poller runs.
            handler.post(positionPoller);
        }

    }


    public synchronized void stopUpdates(boolean noRecordingMode) {
        // Whether the server was running is captured before the servers are stopped.
        boolean wasRunning = activeServer != null && activeServer.isRunning();
        for (ServerBase server : serversByType.values()) {
            server.stop();
        }

        handler.removeCallbacks(positionPoller);

        // When the active server was not running, only the servers and the poller are stopped;
        // recording, the tracker and sensor status are left as they are.
        if (!wasRunning) {
            return;
        }

        if (!noRecordingMode) {
            RotatingProtoLogger poseRecorder = (RotatingProtoLogger) recorder;
            synchronized (poseRecorder) {
                // The rotation task is cancelled before the streams close, so it cannot write to
                // a closed stream.
                if (poseRecorder.recording) {
                    poseRecorder.handler.removeCallbacks(poseRecorder.rotationTask);
                    try {
                        poseRecorder.protoFileStream.close();
                        poseRecorder.locationFileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The current pair of files is zipped under the suffix for the current file
                    // counter.
                    poseRecorder.zipAndDeleteFiles(new File[]{poseRecorder.protoFile, poseRecorder.locationFile},
                            poseRecorder.buildFileSuffix(poseRecorder.fileCounter));
                    // Clearing the flag means a later stop skips closing and zipping these streams
                    // a second time.
                    poseRecorder.recording = false;
                }
            }
            inertialRecorder.stopRecording();
        }

        if (useDeadReckoning && deadReckoningTracker != null) {
            deadReckoningTracker.stop();
        }

        sensorStatus.stop();
        if (ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            ExternalLocationSource.getInstance().clearListeners();
        }
    }
}
