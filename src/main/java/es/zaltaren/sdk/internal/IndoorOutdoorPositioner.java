/*
 * Chooses between outdoor fixes from a ScanSession and indoor positioning from a MapLoader, and
 * forwards the chosen location to the client's LocationCallback. start() sets up the outdoor
 * session and either a GPS-proximity detector or a scan-based building detector. It then fetches
 * buildings, attaches the rotation sensor listener and enters INITIALIZING. handleState(STARTED)
 * posts the environment-detection and building-detection runnables on Handlers. onBuildingDetected
 * starts indoor positioning narrowed to that building, and indoor results return through
 * buildingListener. sendLocationOrLast chooses between a fresh location, the last indoor one, or a
 * self-reposting outdoor loop, and sendNearestBuildingLocation also passes each location to a
 * LocationPoster for realtime dispatch. stop() must run before a second start(), because start()
 * throws while the sensor listener is still attached.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class IndoorOutdoorPositioner {
    public static final String TAG = "x9";
    public LocationRequest locationRequest;
    public IndoorState buildingDetector;
    public GpsProximityDetector gpsProximityDetector;
    public RepositoryCoroutineScope coroutineScope;
    public TrackingConfig trackingConfig;
    public EnvironmentTypes detectorConfig;
    public LocationCallback listener;
    public List<Building2> buildings;
    public Handler lastLocationHandler;
    public Runnable lastLocationRunnable;
    public Handler updateHandler;
    public Runnable updateRunnable;
    public Handler detectEnvironmentHandler;
    public Runnable gmsRunnable;
    public int detectionInterval;
    public Context context;
    /**
     * Records events to a debug writer when the options ask for debug logs; otherwise events go to
     * a sink that does nothing.
     */
    public final EventSink logger = ServiceLocator.options.saveDebugLogs() ? new DebugIndoorOutdoorWriter() : new NoOpUploadCallback();
    public final BleScanner2 wifiScanner = ServiceLocator.scanManager.eventBus;
    /** The matcher the building selector's geofences are indexed with. */
    public final GeofenceMatcher buildingDetectorState = new GeofenceMatcher();
    /** Set once the building selector's geofences are downloaded; null until then. */
    public GeofenceIndex geofenceIndex;
    public final LocationPoster locationBuffer = new LocationPoster();
    public String currentBuildingId = "";
    /**
     * Last state reported to the listener; stop() uses it to avoid re-stopping, and handleState
     * uses it to reject a second start.
     */
    public ServiceStatus state = ServiceStatus.STOPPED;
    public int detectionCount = 0;
    public boolean started = false;
    public boolean stopping = false;
    public EnvironmentTypes.Environment2 buildingDetectorMode = EnvironmentTypes.Environment2.OUTDOOR;
    public int sensorCount = 0;
    public int sensorIndex = 0;
    /**
     * Default request until a building is detected; onBuildingDetected replaces it with one
     * narrowed to that building.
     */
    public LocationRequest buildingRequest = new LocationRequest.Builder().build();
    public long startTime = 0L;
    public boolean prioritizeIndoor = false;
    /**
     * While false, sendOutdoorLocation may emit an outdoor fix; sendIndoorLocation sets it back to
     * false whenever an indoor location goes out.
     */
    public boolean sentOutdoorLocation = false;
    /**
     * Milliseconds between ticks of the outdoor update loop; start() overwrites it from the
     * outdoor options.
     */
    public int updateInterval = 1000;
    /**
     * Guards scheduleStateUpdates so that only one outdoor loop is posted at a time;
     * cancelStateUpdates clears it.
     */
    public boolean updateScheduled = false;
    /**
     * Receives callbacks from indoor positioning. Errors and states pass straight to the client.
     * Locations are forwarded only when the request uses dead reckoning, and they go with isIndoor
     * false, so they reach sendLocation directly.
     */
    public final LocationCallback buildingListener = new LocationCallback(){

        @Override
        public void onError(es.zaltaren.sdk.error.Error error) {
            IndoorOutdoorPositioner.this.listener.onError(error);
        }

        @Override
        public void onLocation(Location location) {
            if (IndoorOutdoorPositioner.this.locationRequest.useDeadReckoning()) {
                IndoorOutdoorPositioner.this.sendLocationOrLast(location, false);
            }
        }

        @Override
        public void onResult(ServiceStatus state) {
            IndoorOutdoorPositioner.this.listener.onResult(state);
        }
    };
    public final MapLoader indoorPositioner = new MapLoader();
    public final ScanSession outdoorPositioner = new ScanSession();

    /**
     * Creates the shared SensorObserver on first use, so that start() and stop() can read its
     * listener and sensor.
     */
    public IndoorOutdoorPositioner() {
        if (ServiceLocator.sensorObserver == null) {
            ServiceLocator.sensorObserver = new SensorObserver(ServiceLocator.appContext);
        }
    }

    public static boolean setStarted(IndoorOutdoorPositioner indoorOutdoorPositioner, boolean bl) {
        indoorOutdoorPositioner.started = bl;
        return bl;
    }

    /**
     * Gives the update runnable access to the private sendOutdoorLocation.
     */
    public static void requestOutdoorLocation(IndoorOutdoorPositioner indoorOutdoorPositioner) {
        indoorOutdoorPositioner.sendOutdoorLocation();
    }

    /**
     * Before start() sets a listener, the error is only logged.
     */
    public final void sendError(es.zaltaren.sdk.error.Error error) {
        this.logger.onEvent("send error: " + error);
        LocationCallback locationCallback = this.listener;
        if (locationCallback != null) {
            locationCallback.onError(error);
        }
    }

    /**
     * Does nothing if no loop was ever scheduled; clearing the flag lets a later
     * scheduleStateUpdates start a new loop.
     */
    public final void cancelStateUpdates() {
        if (this.updateHandler != null && this.updateRunnable != null) {
            this.updateScheduled = false;
            this.updateHandler.removeCallbacks(this.updateRunnable);
        }
    }

    public static void stopIndoor(IndoorOutdoorPositioner indoorOutdoorPositioner) {
        indoorOutdoorPositioner.indoorPositioner.reset();
        indoorOutdoorPositioner.logger.onEvent("stop indoor");
    }

    /**
     * The state is stored before the listener is notified, so a callback that reads it sees the
     * new value.
     */
    public void sendState(ServiceStatus state) {
        this.state = state;
        this.logger.onEvent("send state: " + state);
        LocationCallback locationCallback = this.listener;
        if (locationCallback != null) {
            locationCallback.onResult(state);
        }
    }

    /**
     * The scan-based detector, Wi-Fi scanner and coroutine scope are torn down even when already
     * STOPPED. The rest runs only once per run, so a repeated stop() does not notify the listener
     * again.
     */
    public void stop() {
        Objects.toString(Thread.currentThread());
        Thread.currentThread().equals(Looper.getMainLooper().getThread());
        this.logger.onEvent("Stop indoor-outdoor");
        this.logger.onClear();

        if (this.buildingDetector != null) {
            this.wifiScanner.stop();
            this.buildingDetector.stop();
            RepositoryCoroutineScope repositoryCoroutineScope = this.coroutineScope;
            if(repositoryCoroutineScope != null){
                CoroutineScopeKt.cancel(repositoryCoroutineScope, null);
            }
        }
        if (this.state == ServiceStatus.STOPPED) {
            return;
        }
        this.indoorPositioner.reset();
        if (this.outdoorPositioner.running) {
            this.outdoorPositioner.stop();
        }
        // Releases the rotation sensor, so that the next start finds no listener attached.
        SensorObserver sensorObserver = ServiceLocator.sensorObserver;
        if (sensorObserver.listener != null) {
            if (sensorObserver.sensor != null) {
                sensorObserver.sensorManager.unregisterListener(sensorObserver.listener);
            }
            sensorObserver.listener = null;
        }
        this.cancelStateUpdates();
        // Removes the pending building-detection and environment-detection runnables, so they
        // cannot run after STOPPED is reported.
        if (this.lastLocationHandler != null && this.lastLocationRunnable != null) {
            this.lastLocationHandler.removeCallbacks(this.lastLocationRunnable);
        }
        if (this.detectEnvironmentHandler != null && this.gmsRunnable != null) {
            this.detectEnvironmentHandler.removeCallbacks(this.gmsRunnable);
        }
        this.sendState(ServiceStatus.STOPPED);
    }

    public static boolean setStopping(IndoorOutdoorPositioner indoorOutdoorPositioner, boolean bl) {
        indoorOutdoorPositioner.stopping = bl;
        return bl;
    }

    /**
     * Logs either building, floor and x/y for an indoor location, or latitude and longitude
     * otherwise, with the accuracy. It records on the MapLoader whether the location is indoor,
     * then delegates to sendLocation.
     */
    public final void sendIndoorLocation(Location location) {
        StringBuilder info = new StringBuilder();
        if (location.isIndoor()) {
            this.sentOutdoorLocation = false;
            CartesianCoordinate cartesianCoordinate = location.getCartesianCoordinate();
            info.append("indoor building: ");
            info.append(location.getBuildingIdentifier());
            info.append(" floor: ");
            info.append(location.getFloorIdentifier());
            info.append(" x: ");
            info.append(cartesianCoordinate.getX());
            info.append(" y: ");
            info.append(cartesianCoordinate.getY());
        } else {
            Coordinate coordinate = location.getCoordinate();
            info.append("outdoor lat: ");
            info.append(coordinate.getLatitude());
            info.append(" lon: ");
            info.append(coordinate.getLongitude());
        }
        info.append(" acc: ");
        info.append(location.getAccuracy());
        this.indoorPositioner.indoor = location.isIndoor();
        this.logger.onEvent("send location: " + info.toString());
        this.sendLocation(location);
    }

    public static void postDelayed(IndoorOutdoorPositioner indoorOutdoorPositioner, Handler lHandler, Runnable runnable, int delay) {
        lHandler.postDelayed(runnable, delay);
    }

    /**
     * Linear search by identifier; the first match wins, and Building2.defaultBuilding is returned
     * when none matches. The buildings list must already be loaded.
     */
    public static Building2 findBuilding(IndoorOutdoorPositioner indoorOutdoorPositioner, String identifier) {
        Building2 buildingRef = Building2.defaultBuilding;
        for (Building2 buildingRef2 : indoorOutdoorPositioner.buildings) {
            if (!buildingRef2.getIdentifier().equals(identifier)) {
                continue;
            }
            buildingRef = buildingRef2;
            break;
        }
        return buildingRef;
    }

    /**
     * Binds a new Handler to the calling thread's Looper and runs the first tick at once. Each
     * tick (sendOutdoorLocation) reposts itself every updateInterval ms until cancelStateUpdates
     * removes it.
     */
    public final void scheduleStateUpdates() {
        if (this.updateScheduled) {
            return;
        }
        Handler handler = this.updateHandler = new Handler();
        Runnable runnable = this.updateRunnable = new Runnable() {
            @Override
            public void run() {
                IndoorOutdoorPositioner.requestOutdoorLocation(IndoorOutdoorPositioner.this);
            }
        };
        this.updateScheduled = true;
        handler.postDelayed(runnable, 0L);
    }

    /**
     * Passing null makes sendLocationOrLast choose between the last indoor location and the
     * outdoor loop.
     */
    public static void sendLastKnownLocation(IndoorOutdoorPositioner indoorOutdoorPositioner) {
        indoorOutdoorPositioner.sendLocationOrLast(null, false);
    }

    /**
     * STOPPED delegates to stop(). INITIALIZING posts an InitRetryRunnable after 1 s and reports
     * INITIALIZING. STARTED sets up detection, or sends error 8000 if already started.
     * NO_OUTDOOR_LOCATION is only reported, and any other state is ignored.
     */
    public final void handleState(final ServiceStatus newState) {
        switch (newState) {
            case STOPPED: {
                this.stop();
                return;
            }
            case INITIALIZING: {
                Handler handler = new Handler();
                handler.postDelayed(new InitRetryRunnable(this, handler), 1000L);
                this.sendState(ServiceStatus.INITIALIZING);
                return;
            }
            case STARTED: {
                RemoteConfigLogger.logEvent("Start building detection", "time_measurement");
                if (this.state == ServiceStatus.STARTED) {
                    this.sendError(ZaltarenUtils.locationError(8000, "The Positioning Service is already running, please stop it first"));
                    return;
                }
                OutdoorLocationOptions outdoorLocationOptions = this.locationRequest.getOutdoorLocationOptions();
                this.locationRequest.getBuildingIdentifier();
                // A compute interval of 0 selects EnvironmentDetectionTask with a 1000 ms delay; a
                // non-zero interval selects EnvironmentDetectionTask2 at that delay, e.g. 5000
                // gives a first run after 5000 ms.
                this.gmsRunnable = outdoorLocationOptions.getComputeInterval() == 0 ? new EnvironmentDetectionTask(this) : new EnvironmentDetectionTask2(this);
                this.detectionInterval = outdoorLocationOptions.getComputeInterval() == 0 ? 1000 : outdoorLocationOptions.getComputeInterval();
                this.detectEnvironmentHandler = new Handler();
                Handler handler = this.detectEnvironmentHandler;
                IndoorOutdoorPositioner.postDelayed(this, handler, this.gmsRunnable, this.detectionInterval);
                this.lastLocationHandler = new Handler();
                this.lastLocationRunnable = new BuildingDetectionRunnable(this, this.lastLocationHandler);
                // Building detection runs for the first time one second after STARTED.
                this.lastLocationHandler.postDelayed(this.lastLocationRunnable, 1000L);
                this.sendState(ServiceStatus.STARTED);
                return;
            }
            case NO_OUTDOOR_LOCATION: {
                this.sendState(ServiceStatus.NO_OUTDOOR_LOCATION);
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Prefers the ScanSession's lastLocation and falls back to accurateLocation. If both are null,
     * nothing is sent, but the loop still reposts. A rotation matrix is attached when SensorState
     * has orientation data.
     */
    private void sendOutdoorLocation() {
        synchronized (this) {
            if (!this.sentOutdoorLocation) {
                Objects.toString(Thread.currentThread());
                Thread.currentThread().equals(Looper.getMainLooper().getThread());
                android.location.Location location = this.outdoorPositioner.lastLocation;
                if (location == null) {
                    location = this.outdoorPositioner.accurateLocation;
                }
                if (location != null) {
                    Point position = new Point(new Coordinate(location.getLatitude(), location.getLongitude()));
                    Location.Builder builder = new Location.Builder(System.currentTimeMillis(), "ZALTAREN_PROVIDER", position, location.getAccuracy()).deviceId(String.valueOf(ZaltarenSdk.getDeviceID())).bearing(Angle.fromDegrees(location.getBearing()));
                    SensorState sensor = SensorState.instance;
                    if (sensor.dataOrientCoord != null) {
                        RemoteConfigLogger.logEvent("RotationSource: GOOGLE", "rotation_source");
                        builder.rotationMatrix(sensor.dataOrientCoord.rotationMatrix);
                    }
                    // Goes through sendIndoorLocation so that the fix is logged and the
                    // MapLoader's indoor flag is updated before sendLocation.
                    this.sendIndoorLocation(builder.build());
                    Objects.toString(Thread.currentThread());
                    Thread.currentThread().equals(Looper.getMainLooper().getThread());
                    System.currentTimeMillis();
                }
            }
        }
        // Reposts outside the lock, using the handler and runnable set by scheduleStateUpdates;
        // this line is what keeps the loop alive.
        updateHandler.postDelayed(updateRunnable, updateInterval);
    }

    /**
     * For a location that is not outdoor in a building whose custom fields mark it movable, it
     * keeps the building, floor, cartesian position, quality, bearing, pitch, roll and device id.
     * The coordinate and accuracy are replaced by the latest accurate outdoor fix, and a
     * RealtimeState carries the building. The client receives this possibly rewritten location,
     * not the original.
     */
    public void sendLocation(Location location) {
        Location.Builder builder = new Location.Builder(location);
        if (!location.isOutdoor()) {
            Building building = null;
            Iterator<Building2> iterator = this.buildings.iterator();
            while (iterator.hasNext()) {
                Building next = iterator.next();
                if (!next.getIdentifier().equals(location.getBuildingIdentifier())) {
                    continue;
                }
                building = next;
                break;
            }
            if (building != null && BuildingCustomFieldsUtils.isMovable(building)) {
                android.location.Location outdoorLocation = this.outdoorPositioner.accurateLocation;
                if (outdoorLocation != null) {
                    Point newPosition = new Point(location.getPosition().getBuildingIdentifier(), location.getPosition().getFloorIdentifier(), new Coordinate(outdoorLocation.getLatitude(), outdoorLocation.getLongitude()), location.getPosition().getCartesianCoordinate());
                    builder = new Location.Builder(System.currentTimeMillis(), location.getProvider(), newPosition, outdoorLocation.getAccuracy()).quality(location.getQuality()).customFields(location.getCustomFields()).cartesianBearing(location.getCartesianBearing(),location.getBearing(), location.getBearingQuality()).pitch(location.getPitch()).roll(location.getRoll()).deviceId(location.getDeviceId());
                }
                RealtimeState realTimeState = new RealtimeState(builder.build());
                realTimeState.building = building;
                this.sendNearestBuildingLocation(builder.build(), realTimeState);
            } else {
                this.sendNearestBuildingLocation(builder.build(), null);
            }
        } else {
            this.sendNearestBuildingLocation(location, null);
        }
        LocationCallback locationCallback = this.listener;
        if (locationCallback != null) {
            locationCallback.onLocation(builder.build());
        }
    }

    /**
     * A non-null location cancels the outdoor loop and is sent at once. With null and no indoor
     * history, the outdoor loop starts. With an indoor history but no accurate outdoor fix,
     * nothing happens.
     */
    public final void sendLocationOrLast(Location location, boolean isIndoor) {
        if (location != null) {
            this.cancelStateUpdates();
            if (isIndoor) {
                this.sendIndoorLocation(location);
            } else {
                this.sendLocation(location);
            }
        } else {
            this.logger.onEvent("sendLastKnownPosition");
            MapLoader mapLoader = this.indoorPositioner;
            Location lastIndoorLocation;
            // The last indoor location is read while holding the MapLoader's lock.
            synchronized (mapLoader) {
                lastIndoorLocation = mapLoader.lastLocation;
            }
            if (lastIndoorLocation == null) {
                this.scheduleStateUpdates();
            } else {
                android.location.Location lastOutdoorLocation = this.outdoorPositioner.accurateLocation;
                if (lastOutdoorLocation != null) {
                    long timestampIndoor = lastIndoorLocation.getTime();
                    long timestampOutdoor = lastOutdoorLocation.getTime();
                    this.logger.onEvent(String.format("sendLastKnownPosition: timestampIndoor: %s timestampOutdoor: %s", timestampIndoor, timestampOutdoor));
                    // The outdoor path wins unless the outdoor fix is at least 30 s older than the
                    // indoor one. Indoor at 100000 with outdoor at 60000 gives 90000 > 100000,
                    // false, so the indoor fix is resent with the current time. Outdoor at 80000
                    // gives 110000 > 100000, true, so the outdoor loop is scheduled.
                    if (timestampOutdoor + 30000L > timestampIndoor) {
                        this.scheduleStateUpdates();
                    } else {
                        this.cancelStateUpdates();
                        Location indoorLocation = new Location.Builder(lastIndoorLocation).timestamp(System.currentTimeMillis()).build();
                        this.sendIndoorLocation(indoorLocation);
                    }
                }
            }
        }
    }

    /**
     * Skipped when realtime updates are NEVER. It measures with Location.distanceTo from the
     * location to each building's center and keeps the strict minimum, so the first of tied
     * buildings wins. An empty list yields id "" and distance Float.MAX_VALUE.
     */
    public final void sendNearestBuildingLocation(Location location, RealtimeState builder) {
        if (this.locationRequest.getRealtimeUpdateInterval() != LocationRequest.RealtimeUpdateInterval.NEVER) {
            Coordinate coordinate = location.getCoordinate();
            String nearestBuildingId = "";
            float distance = Float.MAX_VALUE;
            for (Building b : this.buildings) {
                android.location.Location currentBuilding = new android.location.Location("");
                currentBuilding.setLatitude(b.getCenter().getLatitude());
                currentBuilding.setLongitude(b.getCenter().getLongitude());
                android.location.Location currentPosition = new android.location.Location("");
                currentPosition.setLatitude(coordinate.getLatitude());
                currentPosition.setLongitude(coordinate.getLongitude());
                float d = currentBuilding.distanceTo(currentPosition);
                if (!(d < distance)) continue;
                nearestBuildingId = b.getIdentifier();
                distance = d;
            }

            // The distance to the nearest building travels with the location to the realtime
            // dispatch.
            if (builder != null) {
                locationBuffer.postLocation(location, nearestBuildingId, distance, builder);
            } else {
                locationBuffer.postLocation(location, nearestBuildingId, distance, new RealtimeState(location));
            }
        }
    }

    /**
     * Resets the run's counters and flags, then sets up outdoor filtering and the building
     * detector. It fetches buildings asynchronously through BuildingsHandler, configures the SNR
     * threshold, starts the outdoor session and attaches the rotation listener. Handlers created
     * later bind to the calling thread's Looper.
     */
    public void start(Context context, LocationCallback locationCallback, LocationRequest locationRequest, long time) throws ConfigurationException, SdkException {
        this.listener = locationCallback;
        this.locationRequest = locationRequest;

        this.detectionCount = 0;

        this.started = false;
        this.stopping = false;

        this.updateInterval = locationRequest.getOutdoorLocationOptions().getUpdateInterval();

        this.startTime = time;
        OutdoorLocationOptions.BuildingDetector buildingDetectorMode =
                locationRequest.getOutdoorLocationOptions().getBuildingDetector();
        Objects.toString(buildingDetectorMode);

        this.outdoorPositioner.accuracyThreshold = this.locationRequest.getOutdoorLocationOptions().getMinimumOutdoorLocationAccuracy();
        this.outdoorPositioner.filterEnabled = this.locationRequest.getOutdoorLocationOptions().isOutdoorPositionsEnabled();

        if (buildingDetectorMode == OutdoorLocationOptions.BuildingDetector.GPS_PROXIMITY) {
            this.indoorPositioner.centerPositionInBuilding = false;
            this.gpsProximityDetector = new GpsProximityDetector();
        } else {
            // Each radio is scanned if either the request or the detector mode asks for it; e.g. a
            // request without Wi-Fi and a mode with Wi-Fi still scans Wi-Fi.
            boolean useWifi = locationRequest.useWifi() || buildingDetectorMode.useWifi();
            boolean useBle = locationRequest.useBle() || buildingDetectorMode.useBle();
            this.indoorPositioner.centerPositionInBuilding = locationRequest.getOutdoorLocationOptions().centerPositionInBuildingDuringTransition();

            this.wifiScanner.start(NotificationHolder.notification, useWifi, useBle, this.locationRequest
                    .autoEnableBleDuringPositioning());

            BleScanner2 manager = this.wifiScanner;
            EventSink logger = this.logger;
            ModelApsDao modelApsDao = ServiceLocator.database.modelApsDao();

            this.buildingDetector = new IndoorState(new OutdoorScanController(buildingDetectorMode, manager, new ApScanMatcher(modelApsDao, 1), logger, Dispatchers.getDefault()));
            this.buildingDetector.start();
            this.logger.onEvent("scansBasedBuildingDetector: : start");
        }

        this.prioritizeIndoor = ServiceLocator.options.hasToPrioritizeIndoorOverGps();
        BuildingDownloader buildingService = ServiceLocator.cartographyManager;
        BuildingsHandler requestCallback = new BuildingsHandler(this);
        buildingService.fetchBuildings(new RequestOptions(), new MainThreadHandler(buildingService, requestCallback));
        this.context = context;
        sensorCount = 0;
        this.sensorIndex = 0;
        OutdoorLocationOptions outdoorLocationOptions = locationRequest.getOutdoorLocationOptions();
        outdoorLocationOptions.getAverageSnrThreshold();
        EnvironmentAnalyzer environmentAnalyzer = new EnvironmentAnalyzer();
        this.detectorConfig = environmentAnalyzer;
        environmentAnalyzer.threshold = SnrConfig.fromOptions(outdoorLocationOptions);
        this.outdoorPositioner.start(context);
        SensorObserver sensorObserver = ServiceLocator.sensorObserver;
        // A listener still attached means stop() was not called after the previous run, so start
        // refuses to register a second one.
        if (sensorObserver.listener != null) {
            throw new RuntimeException("alguien no paro...antes de rearrancar...");
        }
        SensorListener sensorListener = sensorObserver.listener = new SensorListener();
        Sensor sensor = sensorObserver.sensor;
        if (sensor != null) {
            // The sampling period is given in microseconds: 62500 µs is 16 samples per second.
            sensorObserver.sensorManager.registerListener(sensorListener, sensor, 62500);
        }
        this.handleState(ServiceStatus.INITIALIZING);
    }

    /**
     * When the scan-based detector exists and is not set to stay on, the first detection stops it.
     * Otherwise, indoor positioning already running for this building returns early, and
     * positioning for another building is reset first.
     */
    public final void onBuildingDetected(final Building building) {
        if (!this.locationRequest.getOutdoorLocationOptions().isScansBasedDetectorAlwaysOn() && this.buildingDetector != null) {
            this.buildingDetector.stop();
            this.logger.onEvent("scansBasedBuildingDetector: : stop");
        } else if (this.indoorPositioner.isPositioning()) {
            if (this.indoorPositioner.buildingId.equals(building.getIdentifier())) {
                return;
            }
            this.indoorPositioner.reset();
        }
        RemoteConfigLogger.logEvent("Building detected - " + building.getIdentifier(), "time_measurement");

        final LocationRequest.Builder locationRequestBuilder = new LocationRequest.Builder(this.locationRequest).buildingIdentifier(building.getIdentifier());
        if (this.locationRequest.isLocationDelimitedByRoute()) {
            List<Point> desiredRoutePoints;
            // Route points in the request take precedence over the building's points for this
            // device; an empty result adds none.
            if (this.locationRequest.getRoutePoints().size() > 0) {
                desiredRoutePoints = this.locationRequest.getRoutePoints();
            } else {
                desiredRoutePoints = building.routePointsForDevice(String.valueOf(ZaltarenSdk.getDeviceID()));
            }
            Objects.toString(desiredRoutePoints);
            if (desiredRoutePoints.size() > 0) {
                locationRequestBuilder.addRoutePoints(desiredRoutePoints);
            }
        }
        LocationRequest request = locationRequestBuilder.build();
        this.buildingRequest = request;
        MapLoader mapLoader = this.indoorPositioner;
        LocationCallback callback = this.buildingListener;
        long time = this.startTime;
        // A run already in progress is left alone. Otherwise positioning starts unless this same
        // building was flagged as having no calibrations less than 1200000 ms ago: e.g. 10 minutes
        // after is skipped, 25 minutes after is retried.
        if (!mapLoader.isPositioning()) {
            mapLoader.listener = callback;
            long currentTimeMillis = System.currentTimeMillis();
            // A building known to have no calibrations is only retried after 20 minutes
            if (!mapLoader.buildingId.equals(request.getBuildingIdentifier())
                    || mapLoader.state != MapLoader.Status.BUILDING_WITH_NO_CALIBRATIONS
                    || currentTimeMillis - mapLoader.lastTimestamp >= 1200000L) {
                // The MapLoader is reset before starting; the timestamp stored here is the one the
                // 20-minute check compares against next time.
                mapLoader.lastLocation = null;
                mapLoader.userOutsideCount = 0;
                mapLoader.state = MapLoader.Status.STARTING;
                mapLoader.lastTimestamp = System.currentTimeMillis();
                mapLoader.buildingId = request.getBuildingIdentifier();
                ServiceLocator.eventBus.startPositioning(request, mapLoader.locationListener, false, time, false);
            }
        }
        // Logged even when positioning was not (re)started.
        this.logger.onEvent("Starting indoor at " + building.getIdentifier());
        this.logger.onEvent("Indoor LocationRequest: " + this.buildingRequest);
    }
}
