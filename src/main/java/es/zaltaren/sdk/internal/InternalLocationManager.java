/*
 * Coordinates location updates for callers. Calls to start or stop are coalesced on a Handler with
 * a 500 ms delay, and the pending start hands the request to a config step. applyLocationRequest
 * validates a request, prepares the foreground notification and binds PositioningService, which
 * receives the throttling adapter and the indoor and outdoor managers. Location, status and error
 * callbacks from those managers come back through this object's LocationListener methods, which
 * update state and forward them to every registered listener. Parameter updates for a running
 * system are checked, stored in parametersUpdates and forwarded to a manager, then resolved when a
 * local broadcast carries the result for their route id.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.location.ExternalArData;
import es.zaltaren.sdk.location.ExternalLocation;
import es.zaltaren.sdk.location.GeofenceListener;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationParametersUpdate;
import es.zaltaren.sdk.location.LocationParametersUpdateListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.internal.PositioningService;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;

import es.zaltaren.sdk.internal.RequestFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Implements LocationListener as well as LocationManager, so callbacks from the inner managers
 * pass through onLocationChanged, onStatusChanged and onError, which adjust state before fanning
 * out. The time-change callback only forwards a status.
 */
public class InternalLocationManager implements LocationManager, LocationListener, TimeChangeReceiver.OnTimeChangedListener {
    public static final String TAG = "b8";

    public final ScheduledTask outdoorLocationManager;
    public final PositionRequestManager indoorLocationManager;
    /**
     * Starts as STOPPED. setStateStarting moves it to STARTING, while a location, a STARTED status
     * or a service connection moves it to STARTED. stopPositioning or a FOREGROUND_REQUIRED status
     * moves it back to STOPPED.
     */
    public PositioningState state = PositioningState.STOPPED;

    /**
     * Set by applyLocationRequest to the request with its notification stripped. stopPositioning
     * reads it to decide on realtime cleanup, and registerParametersUpdate reads it to pick the
     * indoor or outdoor manager.
     */
    public LocationRequest locationRequest;
    // The timestamp when we issued the last request
    public long requestTimestamp = 0;

    // Registered parameter updates, matched by route id when an update result is broadcast
    public ArrayList<ParametersUpdateHolder> parametersUpdates = new ArrayList<>();

    public enum PositioningState {
        STARTING,
        STOPPED,
        STARTED
    }

    public final AbstractLocationListener networkLocationManager;
    public final SensorController sensorController;


    /**
     * A set backed by ConcurrentHashMap, so listeners can be added or removed while the notify
     * methods iterate over it without a ConcurrentModificationException. Adding the same listener
     * twice keeps one entry.
     */
    public Set<LocationListener> locationListeners = Collections.newSetFromMap(
            new ConcurrentHashMap<LocationListener, Boolean>());

    public Context context;

    public ItemList filterManager;
    public LocalBroadcastManager localBroadcastManager;
    public PositioningService positioningService;
    public boolean serviceBound;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the constructor
     * must run on a thread that has one. Delayed starts and service starts run there.
     */
    public Handler handler = new Handler();
    /**
     * The most recent startPositioning runnable. A later startUpdates or stopUpdates removes it
     * from the handler before it runs.
     */
    public Runnable pendingRequestTask;
    /**
     * Holds STARTED while a start is pending (until startPositioning runs) and STOPPED during
     * stopUpdates, and is null otherwise. startUpdates returns early while it is STARTED.
     */
    public PositioningState transitionState = null;
    /**
     * Holds the request that is currently applied, together with its minimum distance and
     * interval. It is handed to PositioningService as that service's listener. A null request here
     * means positioning is stopped, which the service tasks check.
     */
    public final ThrottledLocationListener locationListenerAdapter;

    public InternalLocationManager(PositionRequestManager indoorLocationManager,
                                   ScheduledTask outdoorLocationManager,
                                   AbstractLocationListener locationManager,
                                   SensorController sensorController,
                                   ItemList filterManager,
                                   Context context) {
        this.indoorLocationManager = indoorLocationManager;
        this.outdoorLocationManager = outdoorLocationManager;
        this.networkLocationManager = locationManager;
        this.sensorController = sensorController;
        this.context = context;
        this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        this.filterManager = filterManager;
        this.locationListenerAdapter = new ThrottledLocationListener(this);
    }

    /**
     * Adds external arData to the SensorState
     */
    @Override
    public void addExternalArData(ExternalArData data) {
        // A null argument is ignored without any error or status.
        if (data != null) {
            ArCoreData arCoreData = new ArCoreData();
            final String rawJson = data.getRawJsonString();
            try {
                // Expects an object with a "message" member holding "position" (x, y, z),
                // "eulerRotation" (y) and a long "timestamp". If a key is missing or the text is
                // not valid JSON, the catch below leaves SensorState untouched.
                JSONObject rootJson = new JSONObject(rawJson);
                JSONObject messageJson = rootJson.getJSONObject("message");
                JSONObject pos = messageJson.getJSONObject("position");
                JSONObject euler = messageJson.getJSONObject("eulerRotation");

                // valores .x, .y y .z invertidos
                arCoreData.x = (float) pos.getDouble("x");
                // The incoming y and z are swapped. For example, a position of {x:1, y:2, z:3} is
                // stored as x=1, y=3, z=2.
                arCoreData.z = (float) pos.getDouble("y");
                arCoreData.y = (float) pos.getDouble("z");

                // Only the y Euler angle is taken; x and z rotation are not read.
                arCoreData.yEuler = (float) euler.getDouble("y");
                // Cargo el timestamp
                arCoreData.timestamp = messageJson.getLong("timestamp");

                // Marked ready only after every field has parsed, and just before it is handed to
                // the SensorState singleton.
                arCoreData.ready = true;
                // Si es valido se guarda
                SensorState.getInstance().setOrientation(arCoreData);
            } catch (Exception e) {
                // si no tengo valores válidos no altero la información
                arCoreData.ready = false;
                e.getMessage();
            }
        }
    }

    @Override
    public void addExternalLocation(ExternalLocation location) {
        if (location != null) {
            // A null location is ignored. Otherwise it is stored in the ExternalLocationSource
            // singleton, which is read elsewhere when external locations are enabled.
            ExternalLocationSource.getInstance().setLocation(location);
        }
    }

    @Override
    public synchronized void addLocationListener(LocationListener locationListener) {
        // Null is rejected with an exception. A listener that is already registered is not added
        // twice, because the collection is a set.
        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }

        if (locationListeners != null) {
            locationListeners.add(locationListener);
        }
    }

    public synchronized boolean isActive() {
        // Reflects whether either inner manager reports itself active, independently of the state
        // field. For example, it can be false while state is STARTING.
        return indoorLocationManager.isActive() || outdoorLocationManager.isActive();
    }

    public void stopPositioning() {
        // Unregistering stops parameter-update results from reaching updateReceiver.
        // applyLocationRequest registers it again on the next apply.
        localBroadcastManager.unregisterReceiver(updateReceiver);
        // The realtime listener is only initialized in applyLocationRequest when the interval is
        // not NEVER, so cleanup follows the same rule, using the last applied request. The cast
        // depends on networkLocationManager being a RealtimeLocationListener in that case.
        if (locationRequest != null
                && !locationRequest.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) {
            ((RealtimeLocationListener) networkLocationManager).cleanup();
        }
        sensorController.cleanup();
        // Clearing the adapter's request makes startServiceTask and onServiceConnected give up. It
        // also means the next applyLocationRequest never matches it, so even an identical request
        // is applied again.
        locationListenerAdapter.request = null;
        state = PositioningState.STOPPED;

        if (positioningService != null) {
            positioningService.stopPositioning();
        }
        if (serviceBound) {
            context.unbindService(serviceConnection);
            serviceBound = false;
        }
        // Drops any queued or re-queued service start, so the service is not bound again after
        // stopping.
        handler.removeCallbacks(startServiceTask);
        // The service is stopped through the application context even if it was never bound.
        // Listeners receive STOPPED on every call, including when already stopped.
        PositioningService.stop(ServiceLocator.appContext);
        notifyStatus(LocationStatus.STOPPED);
    }

    public void notifyError(es.zaltaren.sdk.error.Error error) {
        // Stops first, so listeners see a STOPPED status before the error arrives, and the system
        // is already down when onError runs.
        stopPositioning();
        if (locationListeners != null) {
            for (LocationListener listener : locationListeners) {
                listener.onError(error);
            }
        }
    }

    public void setStateStarting() {
        synchronized(this) {
            // Only a STOPPED state moves to STARTING. A STARTED state is never downgraded. The
            // check and the write share one lock with the other synchronized methods.
            if (this.state != PositioningState.STARTING && this.state != PositioningState.STARTED) {
                this.state = PositioningState.STARTING;
            }
        }
    }

    public void notifyLocation(Location location) {
        if (locationListeners != null) {
            for (LocationListener listener : locationListeners) {
                listener.onLocationChanged(location);
            }
        }
    }

    @Override
    public LocationRequest getLocationRequest() {
        // Returns the request currently applied through the adapter, not the locationRequest
        // field. It is null after a stop and until a request is applied.
        return locationListenerAdapter.request;
    }

    @Override
    public synchronized boolean isRunning() {
        // STARTING counts as running, so this is true during the 500 ms delay before
        // startPositioning runs.
        return (this.state == PositioningState.STARTING || this.state == PositioningState.STARTED);
    }

    @Override
    public void onError(es.zaltaren.sdk.error.Error error) {
        notifyError(error);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any delivered location marks positioning as STARTED before listeners are called, without
        // taking the lock.
        this.state = PositioningState.STARTED;
        notifyLocation(location);
    }

    public void notifyStatus(LocationStatus status) {
        if (locationListeners != null) {
            for (LocationListener listener : locationListeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    @Override
    public void onStatusChanged(LocationStatus status) {
        // Statuses other than the three below leave state unchanged but are still forwarded to
        // every listener.
        switch (status) {
            case FOREGROUND_REQUIRED:
                // Sets STOPPED without calling stopPositioning, so the service binding and the
                // receiver stay as they are.
                this.state = PositioningState.STOPPED;
                break;
            case STARTING:
                setStateStarting();
                break;
            case STARTED:
                this.state = PositioningState.STARTED;
                break;
        }
        notifyStatus(status);
    }

    @Override
    public synchronized void removeAllLocationListeners() {
        if (locationListeners != null) {
            locationListeners.clear();
        }

    }

    @Override
    public synchronized void removeLocationListener(LocationListener locationListener) {
        if (locationListeners != null) {
            locationListeners.remove(locationListener);
        }
    }

    @Override
    public synchronized void removeUpdates() {
        // Stops positioning but keeps every registered listener, since no listener is passed for
        // removal.
        stopUpdates(null);
    }

    @Override
    public synchronized void removeUpdates(LocationListener locationListener) {
        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }
        stopUpdates(locationListener);
    }

    @Override
    public synchronized void requestLocationUpdates(LocationRequest locationRequest) {
        if (locationRequest == null) {
            throw new IllegalArgumentException("locationRequest was null");
        }

        startUpdates(locationRequest, null);
    }

    @Override
    public synchronized void requestLocationUpdates(LocationRequest locationRequest, LocationListener locationListener) {
        // The telemetry event is logged before validation, so calls that then throw are logged
        // too.
        EventTelemetry.logEvent("Start positioning", "time_measurement");

        if (locationRequest == null) {
            throw new IllegalArgumentException("locationRequest was null");
        }
        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener was null");
        }
        startUpdates(locationRequest, locationListener);
    }

    /**
     * The int values become the code of SdkErrors built by createError and by the device-id check.
     */
    public enum ErrorCode {
        LOCATION_SYSTEM_STOPPED(1),
        INVALID_ARGUMENTS(2);

        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }
    }

    /**
     * Thrown from applyLocationRequest when a supplied foreground notification lacks a channel id
     * on API 26 or later.
     */
    public class ChannelIdRequiredException extends RuntimeException {

        public ChannelIdRequiredException(String detailMessage) {
            super(detailMessage);
        }
    }

    @Override
    public void setGeofenceListener(GeofenceListener listener) {
        // Geofence events go through the throttling adapter rather than this class.
        this.locationListenerAdapter.setGeofenceListener(listener);
    }

    @Override
    public void updateLocationParameters(final LocationParametersUpdate parametersUpdate,
            final LocationParametersUpdateListener listener) {
        // Uses isActive rather than state, so an update sent during STARTING, before either
        // manager is active, is rejected with LOCATION_SYSTEM_STOPPED.
        if (!isActive()) {
            listener.onError(createError(ErrorCode.LOCATION_SYSTEM_STOPPED, "Trying to " +
                            "update location system when it is stopped. Use requestLocationUpdates "
                            + "instead to start it."));
            return;
        }

        // When devices to follow are being updated, this branch handles the whole request and
        // returns, and the route fields are not checked.
        if (parametersUpdate.getUpdateDevicesToFollow()) {
            String invalidDeviceId = null;

            for (String deviceId : parametersUpdate.getDevicesToFollow()) {
                // Each id must consist only of the digits 0-9. For example, "42" passes but "" or
                // "4a" fails. The first bad id ends the scan and is reported.
                if (deviceId.length() == 0 || !deviceId.matches("\\d+")) {
                    invalidDeviceId = deviceId;
                    break;
                }
            }

            if (invalidDeviceId != null) {
                SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
                builder.code = ErrorCode.INVALID_ARGUMENTS.code;
                builder.domain = es.zaltaren.sdk.error.Error.Domain.LOCATION;
                String message = "Device identifier must be a string that contains" +
                        " digits and must not be empty. ";
                builder.message = message;
                listener.onError(new SdkError(builder));
                return;
            }

            // The devices are replaced immediately and the listener is answered synchronously.
            // Route updates, by contrast, are answered later through updateReceiver.
            setDevicesToFollow((RealtimeLocationListener) ServiceLocator.cacheManager,
                    parametersUpdate.getDevicesToFollow());
            listener.onApplied(parametersUpdate);
            return;
        }

        // Route id 0 is rejected because updateReceiver treats 0 as "no registered update" and
        // would never answer the listener.
        if (parametersUpdate.getRouteId() == 0) {
            listener.onError(createError(ErrorCode.INVALID_ARGUMENTS, "Invalid route " +
                    "identifier. Must be greated than 0"));
            return;
        }

        // Without route delimitation there is no building check, and the update is registered at
        // once.
        if (!parametersUpdate.isLocationDelimitedByRoute()) {
            registerParametersUpdate(parametersUpdate, listener);
            return;
        }

        // An empty building identifier is rejected before any network call.
        if (parametersUpdate.getBuildingIdentifier().length() == 0) {
            listener.onError(createError(ErrorCode.INVALID_ARGUMENTS, "Building identifier" +
                    " property is empty"));
            return;
        }

        // ask for the building to check that its correctly written
        // We don't need the images in this call, we only need to know the region
        // Cached data is used first (CACHE_FIRST strategy).
        NetworkOptions networkOptions = new NetworkOptionsImpl.Builder()
                .setPreloadImages(false)
                .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                .build();
        // Building info is fetched without images and cache-first; only the building's extent and
        // route data are needed here.
        RequestNetworkOptions options = RequestFactory.create(new RequestOptions.ImageRequestOptions(),
                networkOptions);

        // The callbacks below run asynchronously, so the listener is answered after this method
        // has already returned.
        ServiceLocator.cartographyManager.fetchBuildingInfoWrapped(
                parametersUpdate.getBuildingIdentifier(),
                options,
                new es.zaltaren.sdk.utils.Handler() {
                    @Override
                    public void onSuccess(final Object object) {
                        final BuildingInfoImpl buildingInfo = (BuildingInfoImpl) object;
                        LocationParametersUpdate updatedParameters = parametersUpdate;
                        // If no points were supplied, the building's configured route points for
                        // this device's id are used. If there are none, the update fails.
                        if (updatedParameters.getRoutePoints().size() == 0) {
                            List<Point> points =
                                    buildingInfo.getBuilding().routePointsForDevice(String.valueOf(ZaltarenSdk.getDeviceID()));
                            if (points.size() > 0) {
                                updatedParameters = new LocationParametersUpdate.Builder
                                        (parametersUpdate).addRoutePoints(points).build();
                            } else {
                                listener.onError(createError(ErrorCode.INVALID_ARGUMENTS,
                                        "Unable to find a route to follow. Add poins to " +
                                                "the update of configure them on dashboard."));
                                return;
                            }
                        }
                        // Every point must lie inside the building. The first one outside aborts
                        // the update, and nothing is registered.
                        for (Point point : updatedParameters.getRoutePoints()) {
                            if (!buildingInfo.containsPoint(point)) {
                                listener.onError(createError(ErrorCode.INVALID_ARGUMENTS,
                                        "Invalid points included. Points must be indoors, they" +
                                                " have to include a valid floor and the need to be"
                                                + " inside the building dimensions."));
                                return;
                            }
                        }

                        // updatedParameters is registered so any added points are included.
                        registerParametersUpdate(updatedParameters, listener);
                    }

                    @Override
                    public void onFailure(es.zaltaren.sdk.error.Error error) {
                        // Every fetch failure is reported as INVALID_ARGUMENTS with this fixed
                        // text; the underlying error is not passed on.
                        listener.onError(createError(ErrorCode.INVALID_ARGUMENTS, "Unable to find" +
                                " building with this identifier. A network error is also possible;" +
                                " in that case try it later"));
                    }
                }
        );
    }

    @Override
    public boolean sendGroundTruth(float x, float y, int floor) {
        // Ground truth is only sent while the service is connected, and the indoor manager's
        // result is returned. Without a connected service the result is false.
        if (null != positioningService) {
            GroundTruthEvent event = new GroundTruthEvent(x, y, floor);
            return indoorLocationManager.sendGroundTruth(event);
        }
        return false;
    }

    public void registerParametersUpdate(final LocationParametersUpdate parametersUpdate, final LocationParametersUpdateListener listener) {
        // The holder is stored before the request is forwarded, so a result broadcast can find it
        // by route id. Holders are not deduplicated; with two updates for one route, the receiver
        // matches the first added. applyLocationRequest clears the list.
        parametersUpdates.add(new ParametersUpdateHolder(parametersUpdate, listener));
        // The forwarded request carries only the building, route flag, route points and route id
        // from the update.
        LocationRequest updateRequest = new LocationRequest.Builder()
                .buildingIdentifier(parametersUpdate.getBuildingIdentifier())
                .locationDelimitedByRoute(parametersUpdate.isLocationDelimitedByRoute())
                .addRoutePoints(parametersUpdate.getRoutePoints())
                .routeId(parametersUpdate.getRouteId())
                .build();

        // Forwarded only while a manager is active. Global-location requests update the outdoor
        // manager, and all other requests go to the indoor manager.
        if (isActive()) {
            if (locationRequest.useGlobalLocation()) {
                outdoorLocationManager.updateLocationRequest(updateRequest);
            } else {
                indoorLocationManager.requestLocation(updateRequest);
            }
        }
    }

    /**
     * Every error built here has the LOCATION domain and uses the enum's int code.
     */
    public es.zaltaren.sdk.error.Error createError(ErrorCode errorCode, String errorMsg) {
        SdkError.SdkErrorBuilder builder = new SdkError.SdkErrorBuilder();
        builder.domain = es.zaltaren.sdk.error.Error.Domain.LOCATION;
        builder.code = errorCode.code;
        builder.message = errorMsg;
        return new SdkError(builder);
    }

    /**
     * Clears and refills the provider's set while holding the provider's lock. Code that also
     * synchronizes on the provider never sees a half-replaced set. Each id is parsed with
     * Long.valueOf.
     */
    private void setDevicesToFollow(final RealtimeLocationListener locationListener,
                                    final List<String> devicesId) {
        LocationUpdatesTask provider = locationListener.getProvider();
        synchronized (provider) {
            provider.getDevicesToFollow().clear();
            for (String deviceId : devicesId) {
                provider.getDevicesToFollow().add(Long.valueOf(deviceId));
            }
        }
    }

    /**
     * triggers si positioning is not available because the user has manually set the device
     * date/time
     */
    @Override
    public void onTimeChanged() {
        // Only a status is forwarded; state and the running service are not changed.
        notifyStatus(LocationStatus.TIME_SETTINGS_MANUAL);
    }

    public synchronized void startUpdates(final LocationRequest locationRequest,
                                          final LocationListener locationListener) {
        // While a start is pending, any further start is dropped entirely, including its request
        // and listener. For example, a second call within 500 ms of the first has no effect.
        if (transitionState != null && transitionState.equals(PositioningState.STARTED)) {
            return;
        }

        // we are executing either this task again or a stopUpdates
        // cancel the other one
        transitionState = PositioningState.STARTED;

        if (pendingRequestTask != null) {
            handler.removeCallbacks(pendingRequestTask);
        }

        // The lambda keeps this call's request, which is applied when the delay expires.
        pendingRequestTask = () -> startPositioning(locationRequest);

        // A passed listener is registered beside the existing ones (the navigation's, the
        // caller's), so a repeated request keeps them all.
        if (locationListener != null) {
            // A passed listener is added while existing listeners stay registered; the
            // null-listener overload adds none.
            addLocationListener(locationListener);
        }

        // notify that we are starting locations, if we are not started already
        if (this.state != PositioningState.STARTING && this.state != PositioningState.STARTED) {
            // STARTING is announced only when moving out of STOPPED, so repeated starts while
            // running do not repeat it.
            notifyStatus(LocationStatus.STARTING);
        }
        setStateStarting();

        // The 500 ms delay lets a stopUpdates arriving in that window cancel the start before
        // anything is applied.
        handler.postDelayed(pendingRequestTask, 500);
    }

    public synchronized void stopUpdates(LocationListener locationListener) {
        // Because the method holds the same lock as startUpdates, a pending start is cancelled
        // here. transitionState returns to null at the end, so the next start is not blocked.
        transitionState = PositioningState.STOPPED;

        if (pendingRequestTask != null) {
            handler.removeCallbacks(pendingRequestTask);
        }

        // Runs even if nothing was started, so listeners always get a STOPPED status.
        stopPositioning();

        if (locationListener != null) {
            // The listener is removed only after stopPositioning, so it still receives the STOPPED
            // status.
            removeLocationListener(locationListener);
        }
        transitionState = null;
    }

    private void startPositioning(LocationRequest locationRequest) {
        // Runs on the handler's thread without the lock. Clearing transitionState afterwards lets
        // a later startUpdates through.
        new ConfigCallback(this).applyConfig(locationRequest);
        transitionState = null;
    }

    public void applyLocationRequest(LocationRequest request) {
        // Global mode conflicts with external locations. notifyError reports code 8011 and stops
        // positioning.
        if (request.useGlobalLocation() && ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            notifyError(ZaltarenUtils.locationError(8011, "Global mode does not work with the " +
                    "external locations enabled"));
            return;
        }
        if (!ZaltarenSdk.configuration().getUseExternalLocaltions()) {
            // Filters are only checked when external locations are off. A non-null error from the
            // filter check stops positioning and is reported.
            es.zaltaren.sdk.error.Error filterError = filterManager.checkFilters(request);
            if (filterError != null) {
                notifyError(filterError);
                return;
            }
        }

        Context context = this.context;
        // With a foreground service and no notification supplied, one is built from the request's
        // options. A supplied one must have a channel id when both the device and the app's target
        // are API 26 or later.
        if (request.useForegroundService()) {
            Notification notification = request.getForegroundServiceNotification();
            if (notification == null) {
                notification = ZaltarenUtils.buildForegroundNotification(context,
                        request.getForegroundServiceNotificationOptions());
                request = new LocationRequest.Builder(request).foregroundServiceNotification(notification).build();
            } else {
                PackageManager packageManager = context.getPackageManager();
                int targetSdkVersion = 0;
                try {
                    // If the package lookup fails, targetSdkVersion stays 0 and the channel-id
                    // check is skipped.
                    targetSdkVersion = packageManager.getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                    e.toString();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && targetSdkVersion >= Build.VERSION_CODES.O) {
                    if (notification.getChannelId() == null || notification.getChannelId().isEmpty()) {
                        throw new ChannelIdRequiredException("Notification does not have a " +
                                "channel id, which is mandatory on Android Oreo and later. " +
                                "Please create one");
                    }
                }
            }
            // The notification is kept in the static holder, and the stored request is rebuilt
            // without it below. It is cleared when no foreground service is used.
            NotificationHolder.notification = notification;
        } else {
            NotificationHolder.notification = null;
        }
        request = new LocationRequest.Builder(request).foregroundServiceNotification(null).build();
        this.locationRequest = request;
        // locationRequest and the cache state are updated before the equality check, so they
        // change even when the request is otherwise identical.
        ServiceLocator.positionManager.setCacheState(new CacheState(request.useLocationsCache()));
        // A request equal to the one already applied returns here. The service is not restarted
        // and no status is sent.
        if (request.equals(locationListenerAdapter.request)) {
            return;
        }
        // This timestamp is shared by the realtime listener's initialization and the service's
        // startPositioning call.
        requestTimestamp = System.currentTimeMillis();

        if (!request.getRealtimeUpdateInterval().equals(LocationRequest.RealtimeUpdateInterval.NEVER)) {
            RealtimeLocationListener locationManager = (RealtimeLocationListener) this.networkLocationManager;
            LocationRequest.RealtimeUpdateInterval interval = request.getRealtimeUpdateInterval();
            long timestamp = this.requestTimestamp;
            locationManager.initialize(context, interval, timestamp);
        }

        this.locationListenerAdapter.request = request;
        this.locationListenerAdapter.minDistance = request.getSmallestDisplacement();
        this.locationListenerAdapter.minInterval = request.getInterval();

        SdkSettings.getInstance().applyRequest(request);
        // Pending parameter updates are dropped when a new request is applied, so their listeners
        // get no result.
        parametersUpdates.clear();
        // The receiver is registered on each apply that gets this far; stopPositioning unregisters
        // it.
        this.localBroadcastManager.registerReceiver(updateReceiver,
                new IntentFilter("es.zaltaren.sdk.internal.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE"));

        // BLE is reported as disabled when the request uses BLE and Bluetooth is off. This happens
        // when auto-enable was not requested or when ZaltarenUtils reports the device cannot
        // auto-enable it.
        if (request.useBle() && !ZaltarenUtils.isBluetoothEnabled() && (!request.autoEnableBleDuringPositioning() || ZaltarenUtils.isHuaweiOrAndroid13Plus()) ) {
            notifyStatus(LocationStatus.BLE_SENSOR_DISABLED_BY_USER);
        }
        // Auto-enable was requested on a device where the same check forbids it, so listeners are
        // told.
        if (ZaltarenUtils.isHuaweiOrAndroid13Plus() && request.autoEnableBleDuringPositioning()) {
            notifyStatus(LocationStatus.AUTO_ENABLE_BLE_FORBIDDEN);
        }

        // A previous binding is torn down first. startServiceTask then sees serviceBound as false
        // and starts right away instead of waiting.
        if (serviceBound) {
            if (positioningService != null) {
                positioningService.stopPositioning();
            }
            context.unbindService(serviceConnection);
            serviceBound = false;
            PositioningService.stop(context);
        }
        // The service start is posted rather than run inline. The sensor controller starts at
        // once, with this as its target.
        handler.post(startServiceTask);
        sensorController.start(this);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * Called when PositioningService is connected. Starts the positioning
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder from PositioningService exposes the service instance used below.
            PositioningService.PositioningBinder binder =
                    (PositioningService.PositioningBinder) service;

            //fetch instance of PositioningService
            positioningService = binder.getService();

            //give the adapter to PositioningService
            if (locationListenerAdapter.request == null) {
                // If positioning was stopped before the connection arrived, the binding and
                // service are released instead of started.
                if (serviceBound) {
                    context.unbindService(serviceConnection);
                    serviceBound = false;
                    PositioningService.stop(context);
                }
                return;
            }
            // The adapter is set as the listener before startPositioning, so the earliest
            // callbacks reach it.
            positioningService.setLocationListener(locationListenerAdapter);

            //startPositioning
            positioningService.startPositioning(outdoorLocationManager,
                    indoorLocationManager,
                    locationListenerAdapter.request,
                    requestTimestamp);
            // This status will be overwritten immediately after inner managers connect and start.
            state = PositioningState.STARTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the reference is dropped. serviceBound stays as it is, so stop and apply still
            // call unbindService.
            positioningService = null;
        }
    };

    public Runnable startServiceTask = new Runnable() {

        @Override
        public void run() {
            // Does nothing once the request has been cleared by stopPositioning.
            if (locationListenerAdapter.request == null) {
                return;
            }
            // Re-posts itself every 500 ms until the previous binding has been released.
            if (serviceBound) {
                // wait until it's unbound
                handler.postDelayed(this, 500);
                return;
            }
            Intent myIntent = new Intent(ServiceLocator.appContext, PositioningService.class);

            boolean useForegroundService = locationListenerAdapter.request.useForegroundService();
            // The service is started, with the foreground flag from the request, before binding.
            // serviceBound is set as soon as bindService is called, before onServiceConnected
            // runs.
            PositioningService.startService(ServiceLocator.appContext, useForegroundService, locationListenerAdapter);

            ServiceLocator.appContext.bindService(myIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }
    };

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra counts as failure. A missing route id reads as 0 and is
            // ignored below.
            final boolean result = intent.getBooleanExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_RESULT", false);
            final int routeId = intent.getIntExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_IDENTIFIER", 0);

            if (routeId == 0) {
                // Parameters update ended up with an invalid result.
                return;
            }

            // The check below treats route id 0 as meaning no registered update matched. Only the
            // first holder with the same route id is used, and it stays in the list, so a repeated
            // broadcast notifies again.
            ParametersUpdateHolder holder = new ParametersUpdateHolder();
            for (ParametersUpdateHolder buildingSelector : parametersUpdates) {
                if (buildingSelector.parametersUpdate.getRouteId() == routeId) {
                    holder = buildingSelector;
                    break;
                }
            }

            if (holder.parametersUpdate.getRouteId() == 0) {
                // no parameters update was registered for this route
                return;
            }

            // Success or failure is posted to the main looper, so the update listener is called on
            // the main thread. The error is null if the broadcast carried none.
            if (result) {
                new Handler(Looper.getMainLooper()).post(new SuccessNotifier(holder));
            } else {
                final es.zaltaren.sdk.error.Error error = intent.getParcelableExtra("es.zaltaren.sdk.internal.EXTRA_UPDATE_ERROR");
                new Handler(Looper.getMainLooper()).post(new FailureNotifier(holder, error));
            }
        }
    };
}
