/*
 * Turns location requests into a running positioning session. startPositioning checks permissions
 * and location services, stops any previous run and, after an optional 500 ms delay, fetches
 * buildings. The fetch callbacks return through the static startPositioning or
 * startLocationUpdates, which configure and start the PositioningManager and register receivers
 * that forward poses and sensor errors to the caller's listener. requestTimestamp ties these steps
 * together: zero means idle, and a callback carrying a different timestamp belongs to a superseded
 * request and is dropped. requestLocation changes a running session's request through a local
 * broadcast.
 */
package es.zaltaren.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.content.ContextCompat;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.configuration.network.NetworkOptions;
import es.zaltaren.sdk.configuration.network.NetworkOptionsImpl;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.groundtruth.GroundTruthEvent;
import es.zaltaren.sdk.v1.PositioningManager;

import java.util.ArrayList;
import java.util.List;

public class PositionRequestManager {

    public final static String TAG = "j9";

    /**
     * Set when the queued start runs; cleared by stopPositioning, handleError and the
     * not-calibrated case; compared against each fetch callback's timestamp.
     */
    public long requestTimestamp;
    public final Context context;
    public final BuildingDownloader client;
    public final SdkSettings state;
    public Handler handler;
    public PositioningManager session;
    /**
     * Kept so that stopPositioning can remove a start still waiting in handler.
     */
    public Runnable pendingStartTask;
    /**
     * Receivers of the current request; cacheResults replaces them and unregisterReceivers nulls
     * them.
     */
    public PoseReceiver pendingPoseReceiver;
    public LocationStatusReceiver pendingErrorReceiver;
    public final PermissionsChecker environment;
    public LocalBroadcastManager broadcastManager;

    public PositionRequestManager(
            Context context,
            BuildingDownloader client,
            SdkSettings state,
            PermissionsChecker environment,
            PositioningManager session
    ) {
        this.context = context;
        this.client = client;
        this.state = state;
        // The no-argument Handler binds to the calling thread's Looper, so this constructor must
        // run on a thread that has one.
        this.handler = new Handler();
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        this.environment = environment;
        this.session = session;
    }

    public final void broadcastLocationRequest(LocationRequest locationRequest) {
        // Reaches the session only while its locationRequestReceiver is registered, which
        // cacheResults does when it starts the session.
        Intent intent = new Intent("es.zaltaren.sdk.UPDATE_LOCATION_REQUEST");
        intent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", locationRequest);
        this.broadcastManager.sendBroadcast(intent);
    }

    public synchronized void requestLocation(final LocationRequest request){
        // Requests not limited to a route, and route-limited requests that already carry points,
        // are sent as they are; a route-limited request without points first gets this device's
        // points from the building.
        if(!request.isLocationDelimitedByRoute()){
            this.broadcastLocationRequest(request);
        }else if(request.getRoutePoints().size() > 0) {
            this.broadcastLocationRequest(request);
        }else {
                // Cache-first with no image preloading, since only the building's route points are
                // read here.
                NetworkOptions networkOptions = new NetworkOptionsImpl.Builder()
                        .setPreloadImages(false)
                        .setCacheStrategy(NetworkOptions.CacheStrategy.CACHE_FIRST)
                        .build();
                RequestNetworkOptions rOpt = RequestFactory.create(new RequestOptions.ImageRequestOptions(), networkOptions);
                client.fetchBuildingInfoWrapped(request.getBuildingIdentifier(), rOpt, new es.zaltaren.sdk.utils.Handler<BuildingInfoImpl>() {
                    @Override
                    public void onSuccess(BuildingInfoImpl data) {
                        BuildingInfo info = data;
                        LocationRequest.Builder builder = new LocationRequest.Builder(request);
                        List<Point> points = info.getBuilding().routePointsForDevice(String.valueOf(ZaltarenSdk.getDeviceID()));
                        // If the building has no points for this device, the rebuilt request is
                        // still sent without added points.
                        if(points.size() > 0) {
                            builder.addRoutePoints(points);
                        }
                        PositionRequestManager.this.broadcastLocationRequest(builder.build());
                    }

                    // On failure nothing is broadcast and the caller is not told.
                    @Override
                    public void onFailure(Error error) {

                    }
                });
        }
    }

    public synchronized void startPositioning(final LocationRequest request,
                                       final LocationListener listener, final boolean optimize,
                                       final long extraInfoInterval, final boolean doUpdate) {

        // The checks run only when getUseExternalLocaltions() is false; each failure is reported
        // through the listener and returns before any state changes.
        if(!ZaltarenSdk.configuration().getUseExternalLocaltions()){
            if (request.useGps() && ContextCompat.checkSelfPermission(environment.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                listener.onError(ZaltarenUtils.locationError(8001, "ACCESS_FINE_LOCATION is required to use GPS in global positioning mode"));
                return;
            }

            if (!environment.hasLocationPermission()) {
                listener.onError(ZaltarenUtils.locationError(8001, "ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION are required to scan Bluetooth and Wifi."));
                return;
            }

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean enabled = false;
            // An exception while reading provider state leaves enabled false and reports 8002.
            try {
                enabled = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER);
            } catch(Exception ignored) { }
            if (!enabled) {
                listener.onError(ZaltarenUtils.locationError(8002, "Location must be enabled to scan Bluetooth, Wi-FI and GPS"));
                return;
            }
        }

        // The running session and any active request are stopped first, so at most one request is
        // live.
        if(session.state.equals(RunState.STARTED)) {
            session.stop();
        }

        if(requestTimestamp != 0)
            stopPositioning();

        pendingStartTask = new Runnable() {
            @Override
            public synchronized void run() {
                // The timestamp is taken when the task runs, not when it is queued, so isActive
                // stays false during the optimize delay.
                long timestamp = requestTimestamp = System.currentTimeMillis();
                BuildingDownloader downloader = client;
                RequestNetworkOptions options = RequestFactory.create(new RequestOptions.ImageRequestOptions(), null);
                BuildingFetchHandler callback = new BuildingFetchHandler(PositionRequestManager.this, request, listener, timestamp, doUpdate, extraInfoInterval);
                downloader.fetchBuildings(options, new MainThreadHandler(downloader, callback));
            }
        };

        // Example: with optimize true the fetch waits 500 ms, and a stopPositioning within that
        // time cancels it.
        handler.postDelayed(pendingStartTask, optimize ? 500 : 0);
    }

    public static void handleError(PositionRequestManager manager, Error error, LocationListener locationListener) {
        // Clearing the timestamp first makes any later callback for this request fail the
        // cacheResults check.
        manager.requestTimestamp = 0;
        // 404 becomes 8006, 8005 is passed on unchanged and every other code is wrapped by
        // downloadErrorOf.
        switch (error.getCode()) {
            case 404:
                locationListener.onError(ZaltarenUtils.locationError(8006, "The building is not found"));
                break;
            case 8005:
                locationListener.onError(error);
                break;
            default:
                locationListener.onError(ZaltarenUtils.downloadErrorOf(error));
        }
    }

    /**
     * Starts the session with the positioning model of the building (BuildingFetchHandler).
     */
    public static void startPositioning(PositionRequestManager manager, long extraInfoInterval, ParcelableRoute route,
                                        long timestamp, LocationListener locationListener, LocationRequest request,
                                        boolean doUpdate) {
        cacheResults(manager, extraInfoInterval, route, timestamp, locationListener, request, doUpdate);
    }

    /**
     * Starts a beacon-proximity session from the building's beacon POIs (PoiBeaconCallback).
     */
    public static void startLocationUpdates(PositionRequestManager manager, long extraInfoInterval, ParcelableRoute route,
                                            long timestamp, LocationListener locationListener, LocationRequest request,
                                            boolean doUpdate) {
        // Behaves exactly like the static startPositioning; only the caller differs.
        cacheResults(manager, extraInfoInterval, route, timestamp, locationListener, request, doUpdate);
    }

    public static void cacheResults(PositionRequestManager manager, long extraInfoInterval, ParcelableRoute route, long timestamp,
                              LocationListener locationListener, LocationRequest request, boolean doUpdate) {
        // Example: a start at t=1000 is superseded by one at t=1200, so the result of the first
        // fetch arrives here with 1000 ≠ 1200 and is ignored.
        if (manager.requestTimestamp == timestamp) {
            if (!ZaltarenSdk.configuration().getUseExternalLocaltions()) {
                // route must be non-null on this path, because startPoint is read without a check.
                Building3 startPoint = route.startPoint;
                // A model reference left at the default means the building is not calibrated. The
                // request is then cleared and 8003 is reported.
                if (startPoint != null && Building3.DEFAULT.identifier.equals(startPoint.identifier)) {
                    manager.requestTimestamp = 0;
                    locationListener.onError(ZaltarenUtils.locationError(8003, "The building is not calibrated"));
                    return;
                }
            }
            PositioningManager positioningManager = manager.session;
            // All session fields are set before startTask is posted, so the start sees this
            // request's settings.
            positioningManager.extraInfoInterval = extraInfoInterval;
            positioningManager.locationRequest = request;
            positioningManager.modelConfig = route;
            positioningManager.doUpdate = doUpdate;
            LocalBroadcastManager sessionBroadcastManager = positioningManager.broadcastManager;
            // Points LocationStatusNotifier's shared static manager at this session's manager,
            // under the class lock, before the session starts.
            synchronized (LocationStatusNotifier.class) {
                LocationStatusNotifier.broadcastManager = sessionBroadcastManager;
            }
            // Registered before the start so that requestLocation broadcasts reach the running
            // session.
            positioningManager.broadcastManager.registerReceiver(positioningManager.locationRequestReceiver, new IntentFilter("es.zaltaren.sdk.UPDATE_LOCATION_REQUEST"));
            positioningManager.handler.post(positioningManager.startTask);
            // Receivers of any earlier request are dropped before the new pair is registered, so
            // an earlier listener stops receiving poses and errors.
            manager.unregisterReceivers();
            manager.pendingPoseReceiver = new PoseReceiver(locationListener);
            manager.pendingErrorReceiver = new LocationStatusReceiver(locationListener);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(manager.context);
            localBroadcastManager.registerReceiver(manager.pendingPoseReceiver, new IntentFilter("ZALTAREN_POSE"));
            localBroadcastManager.registerReceiver(manager.pendingErrorReceiver, new IntentFilter("es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR"));
        }
    }

    /**
     * A request is active from the start of a session until it is stopped or fails.
     */
    public synchronized boolean isActive() {
        return requestTimestamp != 0;
    }

    /**
     * Hands a ground truth to the running session; false when none is running.
     */
    public boolean sendGroundTruth(GroundTruthEvent event) {
        return session.setGroundTruthEvent(event);
    }

    public synchronized void stopPositioning() {
        // A start still queued is cancelled; otherwise this does nothing when no request is
        // active, so repeated calls are harmless.
        handler.removeCallbacks(pendingStartTask);
        if(requestTimestamp == 0) {
            return;
        }
        requestTimestamp = 0;

        // The list is replaced rather than cleared, which drops every listener held in state
        // before the session stops.
        state.listeners = new ArrayList<>();
        unregisterReceivers();
        session.stop();
    }

    public final void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);
        manager.unregisterReceiver(pendingPoseReceiver);
        manager.unregisterReceiver(pendingErrorReceiver);
        // Nulled so that later calls do not refer to receivers that were already removed.
        pendingPoseReceiver = null;
        pendingErrorReceiver = null;
    }
}
