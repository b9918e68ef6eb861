/*
 * Runs one indoor positioning session at a time through a small state machine held in the state
 * field. startTask waits for STOPPED, builds a fresh LocationDispatcher, then either goes straight
 * to downloadBuildingInfo or first calls downloadModel. downloadModel retries and on success hands
 * over to downloadBuildingInfo, which finds the building, wires it into the engine, starts updates
 * and schedules the battery-saver tracker. stop() can arrive while these async steps run: it
 * leaves STOPPING behind, and each step calls consumeStoppingState at set checkpoints to abort and
 * finish the teardown.
 */
package es.zaltaren.sdk.v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.Building2;
import es.zaltaren.sdk.internal.BuildingDownloader;
import es.zaltaren.sdk.internal.ErrorFactory;
import es.zaltaren.sdk.internal.EstimatorConfig;
import es.zaltaren.sdk.internal.FileUtils;
import es.zaltaren.sdk.internal.LocationDispatcher;
import es.zaltaren.sdk.internal.LocationLogger;
import es.zaltaren.sdk.internal.LocationStatusNotifier;
import es.zaltaren.sdk.internal.LogUploader;
import es.zaltaren.sdk.internal.Lifecycle2;
import es.zaltaren.sdk.internal.BatterySaverMessageFactory;
import es.zaltaren.sdk.internal.MotionEstimator;
import es.zaltaren.sdk.internal.MotionTracker;
import es.zaltaren.sdk.internal.NoOpTracker;
import es.zaltaren.sdk.internal.ParcelableRoute;
import es.zaltaren.sdk.internal.PhoneServer;
import es.zaltaren.sdk.internal.PoseConverter;
import es.zaltaren.sdk.internal.PositionBuffers;
import es.zaltaren.sdk.internal.EventTelemetry;
import es.zaltaren.sdk.internal.RequestFactory;
import es.zaltaren.sdk.internal.RequestNetworkOptions;
import es.zaltaren.sdk.internal.RequestOptions;
import es.zaltaren.sdk.internal.RotatingProtoLogger;
import es.zaltaren.sdk.internal.RunState;
import es.zaltaren.sdk.internal.ScanMode;
import es.zaltaren.sdk.internal.SensorHubAdapter;
import es.zaltaren.sdk.internal.SensorState;
import es.zaltaren.sdk.internal.SensorStatus;
import es.zaltaren.sdk.internal.ZaltarenUtils;
import es.zaltaren.sdk.internal.Stopper;
import es.zaltaren.sdk.internal.TaskController;
import es.zaltaren.sdk.internal.TimeSource;
import es.zaltaren.sdk.internal.MainThreadHandler;
import es.zaltaren.sdk.internal.ServiceLocator;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class PositioningManager {

    public static final String targetIdentifier = "a";

    /**
     * Source of the building list that downloadBuildingInfo searches by identifier.
     */
    public final BuildingDownloader logger = ServiceLocator.getCartographyManager();

    /**
     * Moves STOPPED -> STARTING (startTask) -> STARTED (downloadBuildingInfo); stop() turns
     * STARTING into STOPPING, which a later checkpoint turns back into STOPPED.
     */
    public RunState state = RunState.STOPPED;
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
     * object; startTask, resetTask and batterySaverInitTask all run here.
     */
    public Handler handler = new Handler();

    /**
     * Posted 90,000 ms after updates start, so the battery-saver model (TaskController or
     * NoOpTracker) only begins after 90 seconds. stop() removes it if it has not run yet.
     */
    public Runnable batterySaverInitTask = new Runnable() {
        @Override
        public void run() {
            EventTelemetry.log("BatterySaver: init", "time_measurement");
            positioningModel.start();
        }
    };

    public es.zaltaren.sdk.internal.PositioningManager positioningController;
    public PositionBuffers positionBuffers;

    public LocationDispatcher engine;
    public LogUploader logCache;
    public PoseConverter poseConverter;
    public LocationLogger contextProvider;
    public ParcelableRoute modelConfig;
    public boolean logEnabled;

    public BatterySaverMessageFactory measurements;
    public Lifecycle2 positioningModel;

    public HandlerThread batterySaverThread;

    public LocalBroadcastManager broadcastManager;
    /** Set with each request: the model to position with and the session's update flags. */
    public long extraInfoInterval;
    public boolean doUpdate;

    /**
     * Merges only the route fields of an incoming request (route delimiting, route id, route
     * points) into the engine's current request. The Builder starts from that current request, so
     * all other settings are kept.
     */
    public BroadcastReceiver locationRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocationRequest request = intent.getParcelableExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST");

            PositionBuffers positionBuffers = engine.positionBuffers;
            positionBuffers.locationRequest = new LocationRequest
                    .Builder(positionBuffers.locationRequest)
                    .locationDelimitedByRoute(request.isLocationDelimitedByRoute())
                    .routeId(request.getRouteId())
                    .addRoutePoints(request.getRoutePoints())
                    .build();

            // Reports which route id was applied so listeners learn the update took effect.
            ServiceLocator.broadcaster.notifyAppliedLocationUpdate(request.getRouteId());
        }
    };

    public LocationRequest locationRequest;

    /**
     * Tears down every part a session may have set up: pending tasks, the status listener, the
     * scan controller, engine updates, the battery-saver model and its thread, and the broadcast
     * receiver. It can be called again, as the abort paths do, because consumeStoppingState leaves
     * the state at STOPPED first.
     */
    public void stop() {
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(resetTask);

        // Clearing the listener under the class lock stops further status and error notifications
        // from reaching the app for this session.
        synchronized (LocationStatusNotifier.class) {
            LocationStatusNotifier.listener = null;
        }
        positioningController.stop();
        positioningController.reset();

        if (engine != null) {
            engine.stopUpdates(false);
        }

        handler.removeCallbacks(batterySaverInitTask);
        positioningModel.stop();

        // The battery-saver thread exists only if the last session used the battery saver.
        // quitSafely lets messages already due run before the looper ends.
        if ((batterySaverThread != null) && (batterySaverThread.isAlive())) {
            batterySaverThread.quitSafely();
        }

        broadcastManager.unregisterReceiver(locationRequestReceiver);

        // If a start is still in flight (STARTING), STOPPING is left as a marker so the pending
        // download callbacks abort at their next checkpoint. Otherwise the state goes straight to
        // STOPPED.
        state = state.equals(RunState.STARTING) ? RunState.STOPPING : RunState.STOPPED;
    }

    /**
     * Checkpoint used between async start steps: it returns true and resets STOPPING to STOPPED,
     * so the caller should abandon the start and call stop(). It returns false in every other
     * state.
     */
    public final boolean consumeStoppingState() {
        if (state.equals(RunState.STOPPING)) {
            state = RunState.STOPPED;
            return true;
        }
        return false;
    }

    /**
     * Setting STOPPED before stop() makes stop() leave the state at STOPPED rather than STOPPING.
     * Failure paths use it, so no later checkpoint waits on a start that has already failed.
     */
    public final void forceStop() {
        state = RunState.STOPPED;
        stop();
    }

    public long startTime;

    /**
     * Fetches buildings with a cache-first network policy, picks the one whose identifier equals
     * buildingIdentifier, and finishes the session start with it. Callbacks come through a
     * MainThreadHandler.
     */
    public final void downloadBuildingInfo(final String buildingIdentifier) {

        BuildingDownloader buildingDownloader = this.logger;

        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder().setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST).build();

        RequestNetworkOptions options = RequestFactory.create(new RequestOptions.ImageRequestOptions(), networkOptions);

        es.zaltaren.sdk.utils.Handler callback = new es.zaltaren.sdk.utils.Handler() {
            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                EventTelemetry.log("8005 - Failed to download buildingInfo", "time_measurement");
                LocationStatusNotifier.notifyError(ZaltarenUtils.downloadErrorOf(error));
                // A failed fetch ends the session; forceStop keeps the state at STOPPED.
                forceStop();
            }

            @Override
            public void onSuccess(Object buildingList) {

                Building2 target = null;

                for (Building2 building1 : (List<Building2>) buildingList) {
                    if (building1.getIdentifier().equals(buildingIdentifier)) {
                        target = building1;
                        break;
                    }
                }

                // No building in the list matches the identifier. It is reported with the same
                // DOWNLOADING error type that downloadModel uses when it runs out of retries.
                if (target == null) {

                    Exception ex = new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name());
                    LocationStatusNotifier.notifyError(ErrorFactory.fromException(ex));
                    forceStop();
                    return;
                }


                // First checkpoint: a stop() that came during the fetch ends the start here.
                if (consumeStoppingState()) {
                    stop();
                    return;
                }

                if (ServiceLocator.appContext == null) {
                    forceStop();
                    return;
                }

                final Building2 building = target;
                // Holding the manager's lock serialises this setup with downloadModel and
                // startTask's body, which use the same monitor. The checkpoint is repeated inside
                // the lock.
                synchronized (PositioningManager.this) {
                    if (!consumeStoppingState()) {
                        Handler batterySaverHandler = null;
                        // The battery saver gets its own looper thread for motion tracking. The
                        // main-looper handler below goes to the tracker as its UI-side handler.
                        if (locationRequest.useBatterySaver()) {
                            batterySaverThread = new HandlerThread("BatterySavingHandlerThread");
                            batterySaverThread.start();
                            batterySaverHandler = new Handler(batterySaverThread.getLooper());
                        }

                        Handler uiHandler = new Handler(Looper.getMainLooper());

                        es.zaltaren.sdk.internal.PositioningManager positioningController = PositioningManager.this.positioningController;


                        SensorState sensorState = SensorState.instance;

                        LocationDispatcher engine = PositioningManager.this.engine;
                        Boolean useBatterySaver = locationRequest.useBatterySaver();
                        // Stopping is allowed only for buildings that the custom fields do not
                        // mark as movable. The flag is passed to Stopper.
                        boolean readyToStopEnabled = !BuildingCustomFieldsUtils.isMovable(building);

                        Lifecycle2 positioningModel;

                        // With the battery saver on, a MotionTracker and a Stopper are combined in
                        // a TaskController. Otherwise a NoOpTracker fills the slot, so stop() and
                        // batterySaverInitTask always have a model to call.
                        if (useBatterySaver) {
                            MotionTracker tracker = new MotionTracker(batterySaverHandler, uiHandler, sensorState);
                            Stopper stopper = new Stopper(positioningController, engine, logCache, measurements, building, startTime, readyToStopEnabled);
                            positioningModel = new TaskController(tracker, stopper);
                        } else {
                            positioningModel = new NoOpTracker();
                        }
                        PositioningManager.this.positioningModel = positioningModel;

                        LocationStatusNotifier.notifyStatus(LocationStatus.STARTING_POSITIONING);

                        ParcelableRoute modelConfig = PositioningManager.this.modelConfig;
                        Context context = ServiceLocator.appContext;
                        long start = startTime;
                        // All session data is set on the engine while holding its monitor: the
                        // timestamp, the building, a CoordinateConverter built from the building's
                        // dimensions, center and rotation, the buffers, the PHONE server, the
                        // inertial estimator and the sensor status. initialized is set last.
                        synchronized (engine) {
                            engine.sessionTimestamp = start;
                            engine.buildingId = building;
                            CoordinateConverter converter = engine.coordinateConverter = new CoordinateConverter(
                                    building.getDimensions(), building.getCenter(), building.getRotation());
                            engine.modelConfig = modelConfig;
                            engine.localBroadcaster = broadcastManager;
                            PositionBuffers buffers = engine.positionBuffers;
                            buffers.timestampSession = start;
                            buffers.building = building;
                            buffers.coordinateConverter = converter;
                            SensorHubAdapter sensorAdapter = new SensorHubAdapter(sensorState);
                            PhoneServer phoneServer = new PhoneServer(modelConfig, engine.positionBuffers, sensorAdapter, engine);
                            engine.serversByType.put(ServerBase.ServerDescriptor.PHONE, phoneServer);
                            engine.inertialRecorder = new MotionEstimator(false, sensorState, TimeSource.SYSTEM, new EstimatorConfig());
                            engine.sensorStatus = new SensorStatus(context, engine.recorder);
                            engine.initialized = true;
                        }

                        // Final checkpoint before STARTED, in case stop() came during the wiring.
                        // Updates start and the battery-saver timer is armed only if no stop came.
                        if (!consumeStoppingState()) {
                            state = RunState.STARTED;
                            engine.startUpdates(locationRequest, false);
                            handler.postDelayed(batterySaverInitTask, 90000);
                        } else {
                            stop();
                        }
                    } else {
                        stop();
                    }
                }
            }
        };

        buildingDownloader.fetchBuildings(options, new MainThreadHandler(buildingDownloader, callback));

    }

    {
        // Gets the shared scan controller and location buffers from ServiceLocator.
        // positioningModel starts as a NoOpTracker so stop() has a model to stop before any
        // session has picked one.
        positioningController = ServiceLocator.getScanManager();
        positionBuffers = ServiceLocator.getLocationListener();
        poseConverter = new PoseConverter();
        measurements = new BatterySaverMessageFactory();
        positioningModel = new NoOpTracker();
        broadcastManager = LocalBroadcastManager.getInstance(ServiceLocator.getAppContext());
    }

    /**
     * Synchronized on the manager. trial counts attempts: 0 is the first, and 1 and 2 are retries
     * that report RETRY_DOWNLOAD_POSITIONING_MODEL. A retryable error at trial 2 calls trial 3,
     * which reports the download error and force-stops.
     */
    public final synchronized void downloadModel(final int trial) {

        if (consumeStoppingState()) {
            stop();
            return;
        }

        // With external locations configured, no model is downloaded; the label goes straight to
        // the building lookup.
        if (ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            downloadBuildingInfo(modelConfig.label);
            return;
        }

        if (trial > 2) {
            EventTelemetry.log("8005 - Failed to download model", "time_measurement");
            Exception ex = new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name());
            LocationStatusNotifier.notifyError(ErrorFactory.fromException(ex));
            forceStop();
            return;
        }

        if (trial > 0) {
            LocationStatusNotifier.notifyStatus(LocationStatus.RETRY_DOWNLOAD_POSITIONING_MODEL);
        }

        // Asks for the model for modelConfig.startPoint. The callback turns progress into status
        // updates and continues the start or ends it.
        ZaltarenDataManager.getZaltarenDataManager().retrieveModelForBuilding(
                modelConfig.startPoint,
                RequestFactory.create(new RequestOptions.ImageRequestOptions(), null),
                new ZaltarenModelTask.ModelOfBuildingTaskCallback() {
            @Override
            public void onAddedToQueue(String buildingIdentifier) {

            }

            @Override
            public void onStarted(String buildingIdentifier) {

            }

            @Override
            public void onStep(String buildingIdentifier, ZaltarenModelTask.ProcessingSteps step, float percent) {
                // Only the exact 0% step of DOWNLOADING and of INSTALLING produce a status, so
                // each phase is announced once when it begins; every other progress value is
                // ignored.
                LocationStatus status;
                if (step == ZaltarenModelTask.ProcessingSteps.DOWNLOADING && percent == 0) {
                    status = LocationStatus.START_DOWNLOADING_POSITIONING_MODEL;
                } else if (step == ZaltarenModelTask.ProcessingSteps.INSTALLING && percent == 0) {
                    status = LocationStatus.PROCESSING_POSITIONING_MODEL;
                } else {
                    return;
                }
                LocationStatusNotifier.notifyStatus(status);
            }

            @Override
            public synchronized void onFinish(String s) {

                // Checkpoint between the model download and the building lookup.
                if (consumeStoppingState()) {
                    PositioningManager.this.stop();
                    return;
                }
                PositioningManager.this.downloadBuildingInfo(modelConfig.label);
            }

            @Override
            public void onCancel(String buildingId) {
            }

            @Override
            public void onError(String buildingId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType error) {
                // Only the error type with ordinal 0 is retried
                if (error.ordinal() != 0) {
                    LocationStatusNotifier.notifyError(ZaltarenUtils.buildingModelError());
                    forceStop();
                } else {
                    // Retries recursively with the next trial number, so the limit check at the
                    // top of downloadModel applies.
                    downloadModel(trial + 1);
                }
            }

        });
    }

    /**
     * Restarts the scan controller by stopping it and then starting it. startTask posts it at the
     * start of every session.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {

            PositioningManager.this.positioningController.stop();
            PositioningManager.this.positioningController.start();
        }
    };

    /**
     * While a previous session has not reached STOPPED, the task reposts itself every 500 ms. So a
     * new start waits for an earlier stop to finish.
     */
    public Runnable startTask = new Runnable() {
        @Override
        public void run() {

            if (!state.equals(RunState.STOPPED)) {
                handler.postDelayed(this, 500);
                return;
            }

            state = RunState.STARTING;

            synchronized (PositioningManager.this) {
                Context context = ServiceLocator.appContext;
                String identifier = locationRequest.getBuildingIdentifier();
                // Each session gets new logging objects and a new LocationDispatcher. Logs go to
                // the app's "logs" directory with "logs/tmp" as the second directory.
                logCache = new RotatingProtoLogger(context, identifier, FileUtils.getAppDir(ServiceLocator.appContext, "logs"), FileUtils.getAppDir(ServiceLocator.appContext, "logs/tmp"));
                LocationLogger context1 = new LocationLogger(ServiceLocator.appContext);
                contextProvider = context1;
                engine = new LocationDispatcher(positionBuffers, logCache, context1, poseConverter, logEnabled);


                handler.post(resetTask);

                // Beacon-proximity sessions (POWER_PROXIMITY) have no positioning model to download
                if (modelConfig.mode == ScanMode.POWER_PROXIMITY) {
                    // The building is looked up by the request's building identifier here, while
                    // downloadModel and onFinish use modelConfig.label.
                    downloadBuildingInfo(locationRequest.getBuildingIdentifier());
                } else {
                    downloadModel(0);
                }
            }
        }
    };

    /**
     * Returns false when there is no engine yet or the engine has no active server. Otherwise the
     * event is stored on the active server and true is returned.
     */
    public boolean setGroundTruthEvent(GroundTruthEvent event) {

        boolean result = false;
        LocationDispatcher engine = this.engine;
        if (engine == null) {
            return false;
        }

        ServerBase server = engine.activeServer;
        if (server == null) {
            return false;
        }

        server.groundTruthEvent = event;
        result = true;

        return result;
    }
}
