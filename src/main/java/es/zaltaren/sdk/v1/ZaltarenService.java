/*
 * Runs indoor positioning as an Android service whose work unfolds in stages. onStartCommand reads
 * the start parameters from the intent, may promote the service to the foreground, and on the
 * first start calls startPositioning, which builds the positioning controller and runs a
 * BuildingTask. When that task finishes, either downloadModel fetches the positioning model and
 * then calls loadBuildingInfo, or loadBuildingInfo is called directly. Once the building info
 * arrives, a positioning strategy is chosen and the controller is set up and started. The service
 * monitor and the destroyed flag, set in onDestroy, let these late asynchronous callbacks stop
 * early. A local broadcast receiver patches route data into the active request, and bound clients
 * pass ground-truth events through send.
 */
package es.zaltaren.sdk.v1;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.internal.AppFileProvider;
import es.zaltaren.sdk.internal.BatteryAwareBuilder;
import es.zaltaren.sdk.internal.BatterySaverHandlers;
import es.zaltaren.sdk.internal.BatterySavingLocator;
import es.zaltaren.sdk.internal.BuildingInfoCallback;
import es.zaltaren.sdk.internal.BuildingModel;
import es.zaltaren.sdk.internal.DefaultLocator;
import es.zaltaren.sdk.internal.ErrorMapper;
import es.zaltaren.sdk.internal.ExecutorProvider;
import es.zaltaren.sdk.internal.FileLogStorage;
import es.zaltaren.sdk.internal.FileLogWriter;
import es.zaltaren.sdk.internal.ForegroundServiceHelper;
import es.zaltaren.sdk.internal.LocationDispatcher;
import es.zaltaren.sdk.internal.LocationErrorFactory;
import es.zaltaren.sdk.internal.LocationRequestHolder;
import es.zaltaren.sdk.internal.LocationServicesProvider;
import es.zaltaren.sdk.internal.LogStorage;
import es.zaltaren.sdk.internal.NetworkRequest;
import es.zaltaren.sdk.internal.NotificationProvider;
import es.zaltaren.sdk.internal.PositionListenerRegistry;
import es.zaltaren.sdk.internal.PositioningController;
import es.zaltaren.sdk.internal.PositioningStrategy;
import es.zaltaren.sdk.internal.SdkScheduler;
import es.zaltaren.sdk.internal.SdkServiceLocator;
import es.zaltaren.sdk.internal.ServiceLifecycleController;
import es.zaltaren.sdk.internal.ServiceLogWriter;
import es.zaltaren.sdk.internal.ServiceLogger;
import es.zaltaren.sdk.internal.StatusNotifier;
import es.zaltaren.sdk.internal.ThreadProvider;
import es.zaltaren.sdk.internal.TimeMeasurementLogger;
import es.zaltaren.sdk.internal.util.BuildingCustomFieldsUtils;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruth;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.File;

/**
 * Bound clients get this instance through GroundTruthBinder and call send on it as a GroundTruth.
 */
public final class ZaltarenService extends Service implements GroundTruth {

    /**
     * Intent extra keys that start writes and readExtras reads. The first three are required by
     * readExtras, while the realtime flag is optional and defaults to false.
     */
    public static final String EXTRA_CORE_INFO = "es.zaltaren.sdk.EXTRA_CORE_INFO";
    public static final String EXTRA_LOCATION_REQUEST = "es.zaltaren.sdk.EXTRA_LOCATION_REQUEST";
    public static final String EXTRA_SESSION_ID = "es.zaltaren.sdk.EXTRA_SESSION_ID";
    public static final String EXTRA_UPLOAD_LOCATIONS_TO_REALTIME =
            "es.zaltaren.sdk.EXTRA_UPLOAD_LOCATIONS_TO_REALTIME";
    /**
     * Milliseconds between starting positioning and posting batterySaverRunnable: 90_000 ms is 90
     * s.
     */
    public static final int DELAY_BEFORE_BATTERY_SAVING = 90_000; // 90 seconds.

    public static final String TAG = ZaltarenService.class.getSimpleName();
    public static final ServiceLogger LOGGER = new ServiceLogger(ZaltarenService.class);
    /**
     * Used by loadBuildingInfo to fetch building info and to build its callback wrapper.
     */
    public final SdkScheduler scheduler = SdkServiceLocator.getScheduler();

    /**
     * Action that updateReceiver is registered for in onCreate.
     */
    public static final String UPDATE_LOCATION_REQUEST = "es.zaltaren.sdk.UPDATE_LOCATION_REQUEST";
    public static final String EXTRA_BUILDING_MODEL = "es.zaltaren.sdk.EXTRA_BUILDING_MODEL";

    /**
     * Overwritten by readExtras on every onStartCommand, so they hold the values from the most
     * recent intent.
     */
    public long sessionId;
    public LocationRequest locationRequest;
    public BuildingModel buildingModel;
    public boolean uploadLocationsToRealtime;

    public PositioningController positioningController;
    /**
     * started makes startPositioning run at most once per service instance. destroyed is checked
     * by asynchronous callbacks before they touch resources.
     */
    public boolean started;
    public boolean destroyed;
    public ForegroundServiceHelper foregroundHelper;
    public LocationRequestHolder requestHolder;
    public LogStorage logStorage;
    public FileLogWriter fileLogWriter;
    public PositionListenerRegistry positionListeners;
    public LocationDispatcher locationDispatcher;
    public ServiceLifecycleController lifecycleController;
    public PositioningStrategy positioningStrategy;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which is the main
     * thread for a service. It carries the delayed battery-saver post that onDestroy removes.
     */
    public Handler handler = new Handler();

    public class GroundTruthBinder extends Binder {
        public GroundTruth getService() {
            return ZaltarenService.this;
        }
    }

    public final IBinder binder = new GroundTruthBinder();
    /**
     * Created only when the request uses the battery saver, and quit in onDestroy.
     */
    public HandlerThread batteryHandlerThread;
    public BuildingTask buildingTask;
    public LocalBroadcastManager localBroadcastManager;

    /**
     * Acts on whatever strategy is in positioningStrategy when it runs, not necessarily the one
     * present when it was posted.
     */
    public Runnable batterySaverRunnable = new Runnable() {
        @Override
        public void run() {
            TimeMeasurementLogger.log("BatterySaver: init", "time_measurement");
            positioningStrategy.enableBatterySaving();
        }
    };

    /**
     * Starts the positioning service, in the foreground when the request asks for it.
     *
     * @param applicationContext        context used to start the service.
     * @param locationRequest           Necessary parameters for the location process.
     * @param buildingModel             building model.
     * @param sessionId                 identification "session" id.
     * @param uploadLocationsToRealtime whether locations are uploaded to realtime.
     * @param listener                  notified if the service cannot be started.
     */
    public static void start(Context applicationContext,
                             LocationRequest locationRequest,
                             BuildingModel buildingModel,
                             long sessionId,
                             boolean uploadLocationsToRealtime,
                             LocationListener listener) {
        // readExtras reads the building model and request back with getParcelableExtra, under the
        // same keys.
        final Intent intent = new Intent(applicationContext, ZaltarenService.class)
                .putExtra(EXTRA_CORE_INFO, buildingModel)
                .putExtra(EXTRA_LOCATION_REQUEST, locationRequest)
                .putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_UPLOAD_LOCATIONS_TO_REALTIME, uploadLocationsToRealtime);
        // Only the background path reports a start failure to the listener. The foreground path is
        // delegated to LOGGER, and the listener is not used there.
        if (locationRequest.useForegroundService()) {
            LOGGER.startForegroundService(applicationContext, intent);
        } else {
            try {
                // startService throws IllegalStateException when the platform does not allow the
                // app to start a background service. That case is turned into error 8010 carrying
                // the exception message.
                applicationContext.startService(intent);
            } catch (IllegalStateException e) {
                listener.onError(LocationErrorFactory.create(8010,
                        e.getMessage()));
            }
        }
    }

    /**
     * Fetches building info with the cache-first strategy. On success it picks the positioning
     * strategy, sets up and starts the controller, and schedules battery saving. It is called from
     * downloadModel and from the BuildingTask result.
     */
    public final void loadBuildingInfo(String buildingId) {
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder().setCacheStrategy(
                        NetworkOptions.CacheStrategy.CACHE_FIRST)
                .build();
        NetworkRequest networkRequest = new NetworkRequest.Builder().networkOptions(networkOptions).build();

        es.zaltaren.sdk.utils.Handler<BuildingInfo> buildingRequestHandler = new es.zaltaren.sdk.utils.Handler<BuildingInfo>() {
            @Override
            public void onSuccess(BuildingInfo buildingInfo) {
                // Only the destroyed flag is read under this lock; it is the handler object's own
                // monitor, so onDestroy is not excluded here. The re-check under ZaltarenService.this
                // below does exclude it.
                synchronized (this) {
                    if (destroyed) {
                        return;
                    }
                    // Without an application context the service stops itself. If the service is
                    // no longer running, the result is dropped and positioning is never started.
                    if (getApplicationContext() == null) {
                        // If we cannot obtain the application context, we should cancel the service
                        stopSelf();
                    } else if (!ForegroundServiceHelper.isServiceRunning(getApplicationContext(),
                            ZaltarenService.class)) {
                        // The service is no longer running, the building info is ignored.
                    } else {
                        // Same monitor as onDestroy, onStartCommand, downloadModel and
                        // startPositioning, so onDestroy cannot run between this destroyed check
                        // and the start below.
                        synchronized (ZaltarenService.this) {
                            if (destroyed) {
                                return; // Ended in the meantime.
                            }
                            final Handler serviceHandler;
                            // With the battery saver, a dedicated HandlerThread supplies a
                            // non-main Looper for the saving locator's service handler. Without
                            // it, BatterySaverHandlers receives a null service handler.
                            if (locationRequest.useBatterySaver()) {
                                batteryHandlerThread =
                                        new HandlerThread("BatterySavingHandlerThread");
                                batteryHandlerThread.start();
                                serviceHandler = new Handler(batteryHandlerThread.getLooper());
                            } else {
                                serviceHandler = null;
                            }

                            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                            ServiceLifecycleController lifecycleController =
                                    ZaltarenService.this.lifecycleController;
                            ExecutorProvider executorProvider = ExecutorProvider.INSTANCE;
                            PositioningController positioningController =
                                    ZaltarenService.this.positioningController;
                            Boolean isBatterySaverActive = locationRequest.useBatterySaver();
                            LogStorage logStorage = ZaltarenService.this.logStorage;
                            LocationDispatcher locationDispatcher =
                                    ZaltarenService.this.locationDispatcher;
                            Building building = buildingInfo.getBuilding();
                            long sessionId = ZaltarenService.this.sessionId;
                            // isStatic is true when the building's custom fields do not mark it as
                            // movable.
                            boolean isStatic = !BuildingCustomFieldsUtils.isMovable(buildingInfo.getBuilding());
                            // Replaces the DefaultLocator set in onCreate. batterySaverRunnable
                            // and onDestroy act on this field.
                            positioningStrategy =
                                    (isBatterySaverActive) ?
                                            new BatterySavingLocator(
                                                    new BatterySaverHandlers(serviceHandler,
                                                            mainThreadHandler, executorProvider),
                                                    new BatteryAwareBuilder(lifecycleController,
                                                            positioningController, logStorage,
                                                            locationDispatcher, building,
                                                            sessionId, isStatic)) :
                                            new DefaultLocator();

                            StatusNotifier.notifyStatus(LocationStatus.STARTING_POSITIONING);
                            // setUp receives the service itself, so destroyed is checked again
                            // before start. If it is set, neither start nor the battery-saver post
                            // happens.
                            positioningController.setUp(ZaltarenService.this, buildingModel, buildingInfo,
                                    sessionId, localBroadcastManager);

                            if (destroyed) {
                                return;
                            }
                            positioningController.start(locationRequest, false);

                            // After DELAY_BEFORE_BATTERY_SAVING, batterySaverRunnable calls
                            // enableBatterySaving on the strategy. onDestroy removes the post if
                            // it is still pending.
                            handler.postDelayed(batterySaverRunnable, DELAY_BEFORE_BATTERY_SAVING);
                        }
                    }
                }
            }

            @Override
            public void onFailure(es.zaltaren.sdk.error.Error error) {
                // Unlike the model download, a building-info failure is not retried: the error is
                // reported and the service stops.
                TimeMeasurementLogger.log("8005 - Failed to download buildingInfo", "time_measurement");
                StatusNotifier.notifyError(LocationErrorFactory.fromError(error));
                stopSelf();
            }
        };

        // The handler is wrapped in a BuildingInfoCallback together with the scheduler.
        scheduler.fetchBuildingInfo(buildingId, networkRequest, new BuildingInfoCallback(scheduler, buildingRequestHandler));

    }

    @Override
    public void onCreate() {
        // Sets up only what does not depend on the intent. positioningController stays null until
        // startPositioning, which send and updateReceiver depend on.
        foregroundHelper = new ForegroundServiceHelper(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // StatusNotifier holds the broadcast manager statically; onDestroy sets it back to null.
        StatusNotifier.setBroadcastManager(localBroadcastManager);
        lifecycleController = SdkServiceLocator.lifecycleController;
        requestHolder = new LocationRequestHolder(ZaltarenSdk.getDeviceID());
        positionListeners = new PositionListenerRegistry();
        locationDispatcher = new LocationDispatcher();
        // The default strategy gives onDestroy a non-null strategy to stop even if building info
        // never arrives.
        positioningStrategy = new DefaultLocator();
        // Registered here and unregistered at the end of onDestroy, so the receiver lives exactly
        // as long as the service.
        localBroadcastManager.registerReceiver(updateReceiver, new IntentFilter(UPDATE_LOCATION_REQUEST));
    }

    @Override
    public synchronized void onDestroy() {
        // Set first, under the service monitor, so any callback that takes the same lock
        // afterwards returns early.
        destroyed = true;
        StatusNotifier.setBroadcastManager(null);
        lifecycleController.stop();
        lifecycleController.release();

        // compareTo != 0 matches any status other than FINISHED, so only a pending or running task
        // is cancelled.
        if (buildingTask != null
                && buildingTask.getStatus().compareTo(AsyncTask.Status.FINISHED) != 0) {
            buildingTask.cancel(true);
        }
        // Null when startPositioning never ran, for example when readExtras threw.
        if (positioningController != null) {
            positioningController.stop(false);
        }

        // The pending battery-saver post is removed before the strategy is stopped, so it cannot
        // re-enable saving afterwards.
        handler.removeCallbacks(batterySaverRunnable);
        positioningStrategy.stop();

        // The wake lock is released whenever one was acquired. The other foreground resources are
        // released only if the last request read asked for a foreground service.
        PowerManager.WakeLock wakeLock = foregroundHelper.wakeLock;
        if (wakeLock != null) {
            wakeLock.release();
        }
        // This uses the request from the last readExtras. If that request did not ask for the
        // foreground, stopForeground is skipped.
        if (locationRequest != null && locationRequest.useForegroundService()) {
            foregroundHelper.service.stopForeground(true);
            foregroundHelper.cancelTask();
        }
        if (batteryHandlerThread != null && batteryHandlerThread.isAlive()) {
            // quitSafely lets messages that are already due be handled, then ends the looper.
            batteryHandlerThread.quitSafely();
        }

        localBroadcastManager.unregisterReceiver(updateReceiver);
        super.onDestroy();
    }


    @Override
    public boolean send(GroundTruthEvent event) {
        if (positioningController == null) return false;
        ServerBase serverProvider = positioningController.server;
        if (serverProvider == null) return false;
        serverProvider.groundTruthEvent = event;
        return true;
    }

    /**
     * Download model implies a positioning status transition.
     *
     * @param trialNumber used for subsequent call to the same method on download error.
     */
    public final synchronized void downloadModel(int trialNumber) {
        if (destroyed) {
            return; // Ended in the meantime.
        }

        // When external locations are configured, positioning goes straight to building info using
        // buildingModel.buildingId.
        if (ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            // No need to download the model if we are using an external locations generator
            loadBuildingInfo(buildingModel.buildingId);
            return;
        }

        if (trialNumber > 2) {
            // After three failed attempts, report a final error
            TimeMeasurementLogger.log("8005 - Failed to download model", "time_measurement");
            StatusNotifier.notifyError(ErrorMapper.fromException(new Exception(ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType.DOWNLOADING.name())));
            ZaltarenService.this.stopSelf();
        } else {
            if (trialNumber > 0) {
                // If we are retrying we send a notification status transition
                StatusNotifier.notifyStatus(LocationStatus.RETRY_DOWNLOAD_POSITIONING_MODEL);
            }

            // The request is built with default options and null params.
            ZaltarenDataManager.getZaltarenDataManager().retrieveModelForBuilding(buildingModel.modelDescriptor,
                    new NetworkRequest.Builder().build().withParams(null),
                    new ZaltarenModelTask.ModelOfBuildingTaskCallback() {
                        @Override
                        public void onAddedToQueue(String dataId) {
                        }

                        @Override
                        public void onStarted(String msg) {
                        }

                        @Override
                        public void onStep(String dataId, ZaltarenModelTask.ProcessingSteps step, float progress) {
                            // Notify a status transition depending on the step and progress received.
                            LocationStatus newStatus;
                            // Only progress exactly 0 changes the status, so each phase reports
                            // once at its start and later progress values are ignored.
                            if (step == ZaltarenModelTask.ProcessingSteps.DOWNLOADING && progress == 0f) {
                                newStatus = LocationStatus.START_DOWNLOADING_POSITIONING_MODEL;
                            } else if (step == ZaltarenModelTask.ProcessingSteps.INSTALLING && progress == 0f) {
                                newStatus = LocationStatus.PROCESSING_POSITIONING_MODEL;
                            } else {
                                return;
                            }
                            StatusNotifier.notifyStatus(newStatus);
                        }

                        @Override
                        public synchronized void onFinish(String dataId) {
                            // Model  downloaded and installed properly, proceed with the positioning flow.
                            if (destroyed) {
                                return;
                            } else {
                                loadBuildingInfo(buildingModel.buildingId);
                            }

                        }

                        @Override
                        public void onCancel(String dataId) {
                        }

                        @Override
                        public void onError(String dataId, ZaltarenModelTask.ModelOfBuildingTaskCallback.ErrorType errorType) {
                            // Only the first error type is retried.
                            if (errorType.ordinal() != 0) {
                                StatusNotifier.notifyError(LocationErrorFactory.positioningModelError());
                                stopSelf();
                            } else {
                                downloadModel(trialNumber + 1);
                            }
                        }
                    }
            );
        }

    }

    /**
     * Stops the positioning service.
     *
     * @param applicationContext of the application.
     */
    public static void stop(Context applicationContext) {
        LOGGER.stop(applicationContext);
    }

    /**
     * Throws IllegalArgumentException on a null intent or a missing required extra, and
     * onStartCommand turns that into stopSelf. The 0L session default is never used, because the
     * extra's presence was already checked.
     */
    public final void readExtras(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("ZaltarenService readExtras intent is null");
        }
        if (!intent.hasExtra(EXTRA_CORE_INFO)
                || !intent.hasExtra(EXTRA_LOCATION_REQUEST)
                || !intent.hasExtra(EXTRA_SESSION_ID)) {
            throw new IllegalArgumentException(
                    "ZaltarenService readExtras Invalid params"
                            + " LocationRequest is: " + (locationRequest == null ? "null" : "not null")
                            + ", BuildingModel is: " + (buildingModel == null ? "null" : "not null"));
        }
        sessionId = intent.getLongExtra(EXTRA_SESSION_ID, 0L);
        locationRequest = intent.getParcelableExtra(EXTRA_LOCATION_REQUEST);
        buildingModel = intent.getParcelableExtra(EXTRA_CORE_INFO);
        uploadLocationsToRealtime = intent.getBooleanExtra(EXTRA_UPLOAD_LOCATIONS_TO_REALTIME,
                false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final synchronized int onStartCommand(Intent intent, int flags, int startId) {
        try {
            readExtras(intent);
            // On this path readExtras has succeeded, so locationRequest is non-null here.
            updateForegroundState(locationRequest.useForegroundService());
            boolean shouldStop = LOGGER.shouldStop(this);
            // A stop decision marks the instance destroyed, so pending model and building-info
            // callbacks return early.
            destroyed = shouldStop;
            if (shouldStop) {
                return Service.START_STICKY;
            }
            if (started) {
                // Service started again.
                return Service.START_STICKY;
            } else {
                // Service will start for the first time.
                started = true;
                startPositioning();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            stopSelf();
        }
        return Service.START_NOT_STICKY; // The service is not restarted if killed by OS.
    }

    /**
     * The wake lock acquired here replaces any earlier one, which is released first, and is
     * released in onDestroy.
     */
    public final void updateForegroundState(boolean useForegroundService) {
        // A false argument does nothing; it does not leave the foreground state.
        if (useForegroundService) {
            final Notification notification = NotificationProvider.notification;
            if (foregroundHelper.wakeLock != null) {
                foregroundHelper.wakeLock.release();
            }
            // A partial wake lock keeps the CPU running with the screen off. acquire() is called
            // without a timeout, so the lock is held until it is released here or in onDestroy.
            foregroundHelper.wakeLock = ((PowerManager) foregroundHelper.service.getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
            foregroundHelper.wakeLock.acquire();
            // Holding the helper's monitor, the helper's task is cancelled and then posted again
            // on the helper's handler.
            synchronized (foregroundHelper) {
                foregroundHelper.cancelTask();
                foregroundHelper.handler.post(foregroundHelper.task);
            }
            // The service becomes a foreground service showing the provider's shared notification.
            foregroundHelper.service.startForeground(191919, notification);
        }
    }

    /**
     * Log storage uses the app's logs and logs/tmp directories for the request's building. The
     * controller combines it with a fused location client and the shared listener registry, and
     * the BuildingTask result decides whether a model download is needed.
     */
    public final synchronized void startPositioning() {
        Context context = getApplicationContext();
        String buildingId = locationRequest.getBuildingIdentifier();
        File logsDir = AppFileProvider.getDirectory(getApplicationContext(), "logs");
        File tmpDir = AppFileProvider.getDirectory(getApplicationContext(), "logs/tmp");
        logStorage = new FileLogStorage(context, buildingId, logsDir, tmpDir);
        fileLogWriter = new ServiceLogWriter(this);
        FusedLocationProviderClient gmsPositioningClient =
                LocationServices.getFusedLocationProviderClient(this);
        LocationServicesProvider gmsPositioningService =
                new LocationServicesProvider(gmsPositioningClient, logStorage);
        positioningController = new PositioningController(
                requestHolder,
                logStorage,
                fileLogWriter,
                gmsPositioningService,
                positionListeners,
                uploadLocationsToRealtime);
        buildingTask = new BuildingTask(locationRequest,
                lifecycleController,
                foregroundHelper,
                ThreadProvider.INSTANCE) {
            @Override
            public void onPostExecute(Void result) {
                // The second building model type skips the positioning model download.
                if (buildingModel.type.ordinal() == 1) {
                    loadBuildingInfo(locationRequest.getBuildingIdentifier());
                } else {
                    downloadModel(0);
                }
            }
        };
        // Run with the application context as its single parameter.
        buildingTask.execute(getApplicationContext());
    }

    /**
     * Reads positioningController, which exists only after startPositioning.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            LocationRequest receivedRequest = intent.getParcelableExtra(EXTRA_LOCATION_REQUEST);
            LocationRequestHolder newRequestHolder = positioningController.requestHolder;
            // The held request is rebuilt from itself and keeps its other settings; only the
            // route-delimiting flag, the route id and the route points come from the broadcast
            // request.
            newRequestHolder.locationRequest = new LocationRequest.Builder(newRequestHolder.locationRequest).locationDelimitedByRoute(receivedRequest.isLocationDelimitedByRoute())
                    .routeId(receivedRequest.getRouteId()).addRoutePoints(receivedRequest.getRoutePoints()).build();
            // Reports the received route id to the SDK's location manager once the route data has
            // been applied.
            SdkServiceLocator.locationManager.notifyAppliedLocationUpdate(receivedRequest.getRouteId());
        }
    };
}
