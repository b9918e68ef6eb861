/*
 * Tracks the user's position from two sources and passes it to one listener as CameraState
 * objects. Fused-provider fixes arrive on the main looper through a static relay. While the
 * tracker is not active they go straight to the listener and are also tested against the bounds of
 * cached buildings; entering another building pauses indoor updates, and five seconds later that
 * building is fetched and indoor updates are requested again. While it is active, indoor SDK fixes
 * are handled by LocationUpdateListener instead. Buildings and floors fetched from the SDK are
 * kept in static maps keyed by identifier, which the lookups and the indoor point conversion read.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.communication.CommunicationManager;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationManager;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.Coordinate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.api.model.Facility;

import geo.GeoUtils;

import app.callback.NaviPrepareFadeListener;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

import app.map.model.CameraState;


public final class LocationTracker {
    public static final LocationRequest locationRequest;
    /**
     * Cleared by every fused fix; while it is set, LocationUpdateListener drops indoor fixes.
     */
    public static boolean ignoreUpdates;
    /**
     * Selects the source: when true, indoor SDK fixes reach the listener; when false, fused fixes
     * do and building changes are detected.
     */
    public boolean active;
    /**
     * Facility whose floor list gives altitudes to indoor fixes and whose isUserInCurrentFloor
     * drives the lost-location count; null turns both off.
     */
    public Facility routeState;
    /**
     * Consecutive active indoor fixes with an unknown floor while the user is not on the
     * facility's current floor; at 4 the indoor location counts as lost.
     */
    public int stableCount;
    /**
     * When set, the next active indoor fix raises onFloorChanged even on the same floor, and the
     * flag is then cleared.
     */
    public boolean pendingRefresh;
    /**
     * While set, altitude filling and the lost-location count are skipped.
     */
    public boolean stabilized;
    public LocationCallback listener;
    /**
     * Guards start so the fused request is made only once per tracker.
     */
    public boolean started;
    /**
     * Number of indoor fixes in a row that reported the floor in lastFloor instead of the accepted
     * floor.
     */
    public int jumpCount;
    /**
     * Floor level of the latest held-back floor jump, compared with the next fix to grow
     * jumpCount.
     */
    public int lastFloor;
    /**
     * Last accepted position; resetLocation zeroes this same object in place, so every holder of
     * it sees the reset.
     */
    public CameraState lastLocation;
    /**
     * volatile so that a write made on one thread is seen by reads on another; fetching allows one
     * building fetch at a time.
     */
    public volatile boolean fetching;
    /**
     * Building the fused position was last found in; it starts empty, so the first cached building
     * that contains a fix counts as a change.
     */
    public volatile String buildingId;
    /**
     * True from a detected building change until its delayed task has run; further changes are
     * ignored meanwhile.
     */
    public volatile boolean buildingChangeInFlight;
    public FusedLocationProviderClient fusedClient;

    /**
     * Registered with the fused client; it forwards to whichever callback start last put in its
     * listenerRef.
     */
    public static final LocationCallbackRelay callbackRelay;
    /**
     * Shared by all trackers and created by the first call to start.
     */
    public static ZaltarenLocator zaltarenLocator;
    /**
     * Static, so every tracker and the static lookups read the same cache.
     */
    public static final HashMap<String, Floor> floorsByIdentifier;
    public static final HashMap<String, Building> buildingsByIdentifier;

    /**
     * Replaces the accuracy of every reported position when below 1080, the start value, which
     * leaves accuracy untouched; e.g. 15 makes every fix report 15.
     */
    public float maxAccuracy;

    public final LocationUpdateListener locationListener;

    /**
     * Kept as a field so the relay's weakly held target stays reachable for as long as the tracker
     * is.
     */
    public final com.google.android.gms.location.LocationCallback locationCallback;

    static {
        // Priority 100 (high accuracy), 1000 ms interval, 100 ms fastest interval.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(1000L)
                .setFastestInterval(100L);
        callbackRelay = new LocationCallbackRelay(0);
        floorsByIdentifier = new HashMap<>();
        buildingsByIdentifier = new HashMap<>();
    }

    /** Told each position that the tracker accepts. */
    public interface LocationCallback {
        /**
         * Called with each position from the source that active selects, after maxAccuracy has
         * been applied.
         */
        void onLocationChanged(CameraState state);

        /** An indoor fix came from another floor than the last one (or a refresh was asked). */
        default void onFloorChanged(CameraState state) {
        }

        /** Indoor fixes kept coming from outside the facility's current floor. */
        default void onIndoorLocationLost() {
        }
    }

    /**
     * Declares no methods; BuildingFetchCallback casts its instance to
     * NavigationManager.FetchCallback to report the result.
     */
    public interface NavigationCallback {
    }

    /**
     * Wraps the indoor SDK: construction initialises it and fetches its managers on a background
     * thread, and requestUpdates starts updates once those managers exist.
     */
    public static final class ZaltarenLocator {

        public interface ZaltarenLocatorListener {
            /** The SDK's managers are there: updates can be requested. */
            void onLocatorReady(ZaltarenLocator locator);
        }

        /**
         * Registered with the SDK per request, it reads listener on each call, so the listener can
         * be swapped or set to null without touching the registration; a null listener drops the
         * event.
         */
        public final LocationListener forwarder;
        public CommunicationManager communication;
        public LocationManager manager;
        public boolean requesting;
        public LocationListener listener;

        public ZaltarenLocator(Context context, ZaltarenLocatorListener zaltarenLocatorListener) {
            this.forwarder = new LocationListener() {
                @Override
                public final void onLocationChanged(es.zaltaren.sdk.model.location.Location location) {
                    if (ZaltarenLocator.this.listener != null) {
                        ZaltarenLocator.this.listener.onLocationChanged(location);
                    }
                }

                @Override
                public final void onError(es.zaltaren.sdk.error.Error error) {
                    if (ZaltarenLocator.this.listener != null) {
                        ZaltarenLocator.this.listener.onError(error);
                    }
                }

                @Override
                public final void onStatusChanged(LocationStatus locationStatus) {
                    if (ZaltarenLocator.this.listener != null) {
                        ZaltarenLocator.this.listener.onStatusChanged(locationStatus);
                    }
                }
            };
            // Initialisation comes before the setup task, which reads the SDK's managers.
            ZaltarenSdk.init(context);
            // manager and communication stay null until this task has run, so requestUpdates and
            // fetchBuilding do nothing before then.
            Executors.newSingleThreadExecutor().submit(new LocatorSetupTask(this, zaltarenLocatorListener));
        }

        /**
         * Records the listener every time but asks the SDK only when no request is running and the
         * manager exists; it returns whether a request is running, so false means setup has not
         * finished.
         */
        public boolean requestUpdates(LocationUpdateListener locationUpdateListener) {
            this.listener = locationUpdateListener;
            if (!requesting && manager != null) {
                es.zaltaren.sdk.location.LocationRequest build = (new es.zaltaren.sdk.location.LocationRequest.Builder()).useGps(true).useWifi(true).useBle(true).useBarometer(true).useGyro(true).useCompass(true).useForegroundService(false).useDeadReckoning(true).outdoorLocationOptions((new OutdoorLocationOptions.Builder()).buildingDetector(OutdoorLocationOptions.BuildingDetector.WIFI_AND_BLE).useGeofencesInBuildingSelector(true).build()).realtimeUpdateInterval(es.zaltaren.sdk.location.LocationRequest.RealtimeUpdateInterval.SLOW).useLocationsCache(Boolean.TRUE).interval(1000).build();
                // Clears the shared last position first, so the first fix of the new request is
                // not held back as a floor jump.
                resetLocation();
                // Clearing this flag again, as a building change does, is what lets a later call
                // make a new request.
                requesting = true;
                manager.requestLocationUpdates(build, this.forwarder);
            }
            return requesting;
        }
    }

    /**
     * Off the main thread: takes the SDK's location and communication managers, then tells the
     * listener on the main thread.
     */
    public static final class LocatorSetupTask implements Runnable {
        public final ZaltarenLocator locator;
        public final ZaltarenLocator.ZaltarenLocatorListener listener;

        public LocatorSetupTask(ZaltarenLocator locator, ZaltarenLocator.ZaltarenLocatorListener listener) {
            this.locator = locator;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The managers are written before the post, so the listener finds them set.
            locator.manager = ZaltarenSdk.locationManager();
            locator.communication = ZaltarenSdk.communicationManager;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocatorReady(locator);
                }
            });
        }
    }

    /**
     * Five seconds after the position entered another building: that building's info is fetched
     * and indoor updates start again, and the next change can be handled.
     */
    public static final class BuildingChangeTask implements Runnable {
        public final LocationTracker tracker;
        public final String buildingId;

        public BuildingChangeTask(LocationTracker tracker, String buildingId) {
            this.tracker = tracker;
            this.buildingId = buildingId;
        }

        @Override
        public void run() {
            // Inside fetchBuilding this is skipped if another fetch is still running or the
            // communication manager is missing.
            tracker.fetchBuilding(buildingId);
            if (zaltarenLocator != null)
                zaltarenLocator.requestUpdates(tracker.locationListener);
            // Cleared last, so a building seen again before this runs starts no second change.
            tracker.buildingChangeInFlight = false;
        }
    }

    /**
     * Pairs an SDK location with the tracker that received it; LocationUpdateListener passes it to
     * CameraState's constructor.
     */
    public final class LocatedPosition {
        public final es.zaltaren.sdk.model.location.Location location;
        /** The tracker that received the position. */
        public final LocationTracker outer = LocationTracker.this;

        public LocatedPosition(es.zaltaren.sdk.model.location.Location location) {
            this.location = location;
        }

    }

    /**
     * Forwards fused results and availability to a weakly held callback; before the callback is
     * set, or once it has been collected, both are dropped.
     */
    public static final class LocationCallbackRelay extends com.google.android.gms.location.LocationCallback {
        public WeakReference<com.google.android.gms.location.LocationCallback> listenerRef;

        public LocationCallbackRelay(int variant) {
        }

        @Override
        public final void onLocationResult(LocationResult locationResult) {
            com.google.android.gms.location.LocationCallback locationCallback = this.listenerRef != null ? this.listenerRef.get() : null;
            if (locationCallback != null) {
                locationCallback.onLocationResult(locationResult);
            }
        }

        @Override
        public final void onLocationAvailability(LocationAvailability locationAvailability) {
            com.google.android.gms.location.LocationCallback locationCallback = this.listenerRef != null ? this.listenerRef.get() : null;
            if (locationCallback != null) {
                locationCallback.onLocationAvailability(locationAvailability);
            }
        }
    }

    /**
     * Holds the singleton, which is built when Holder is first used; resetLocation always acts on
     * this instance's lastLocation.
     */
    public static final class Holder {
        public static final LocationTracker INSTANCE = new LocationTracker();
    }

    public LocationTracker() {
        buildingId = "";
        buildingChangeInFlight = false;
        fetching = false;
        maxAccuracy = 1080.0F;
        locationListener = new LocationUpdateListener(this);
        locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public final void onLocationResult(LocationResult locationResult) {
                List locations = locationResult.getLocations();
                // Only the newest location of a batch is used; an empty batch does nothing.
                Location lastLocation = locations.size() == 0 ? null : (Location) locations.get(locations.size() - 1);
                if (lastLocation != null) {
                    LocationTracker.ignoreUpdates = false;
                    if (LocationTracker.this.lastLocation != null) {
                        // lastLocation follows every fused fix, whether or not the tracker is
                        // active.
                        LocationTracker.this.lastLocation.updateFrom(lastLocation);
                    }
                    if (!LocationTracker.this.active) {
                        App.currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        if (LocationTracker.this.listener != null) {
                            CameraState position = new CameraState(lastLocation);
                            // Same override as for indoor fixes: e.g. maxAccuracy 10 reports 10
                            // whatever the provider gave.
                            if (LocationTracker.this.maxAccuracy < 1080.0F) {
                                position.accuracy = LocationTracker.this.maxAccuracy;
                            }
                            LocationTracker.this.listener.onLocationChanged(position);
                        }

                        // Only buildings already in buildingsByIdentifier can be found, so a
                        // building must have been fetched once before a move into it is noticed.
                        String buildingId = findBuildingId(lastLocation.getLatitude(), lastLocation.getLongitude());
                        // e.g. current "A" and a fix inside cached "B": the id becomes "B" and a
                        // change starts, while later fixes inside "B" do nothing.
                        if (!TextUtils.isEmpty(buildingId) && !"-1".equals(buildingId) && !buildingId.equals(LocationTracker.this.buildingId) && !LocationTracker.this.buildingChangeInFlight) {
                            LocationTracker.this.buildingChangeInFlight = true;
                            LocationTracker.this.buildingId = buildingId;
                            if (LocationTracker.zaltarenLocator != null) {
                                // Clearing the forwarded listener drops indoor fixes until the
                                // delayed task sets it again, and clearing requesting lets
                                // requestUpdates ask anew.
                                LocationTracker.zaltarenLocator.listener = null;
                                LocationTracker.zaltarenLocator.requesting = false;
                                // Zeroing the shared position means the new building's first fix
                                // is not compared with the old floor.
                                resetLocation();
                                if (LocationTracker.zaltarenLocator.manager != null && LocationTracker.zaltarenLocator.listener != null) {
                                    LocationTracker.zaltarenLocator.manager.removeUpdates(LocationTracker.zaltarenLocator.listener);
                                }
                            }

                            (new Handler(Looper.getMainLooper())).postDelayed(new BuildingChangeTask(LocationTracker.this, buildingId), 5000L);
                        }
                    }
                }

            }
        };
        fusedClient = null;
    }

    /**
     * A building already cached is kept rather than replaced, while floors with an identifier are
     * always overwritten. Null info does nothing, and empty or "-1" ids are not stored as
     * buildings.
     */
    public static void cacheBuildingInfo(BuildingInfo buildingInfo) {
        if (buildingInfo != null) {
            Resource building = buildingInfo.getBuilding();
            String identifier = building.getIdentifier();
            if (!TextUtils.isEmpty(identifier) && !identifier.equals("-1") && buildingsByIdentifier.get(identifier) == null) {
                buildingsByIdentifier.put(identifier, (Building) building);
            }
            for (Floor floor : buildingInfo.getFloors()) {
                if (!(floor == null || TextUtils.isEmpty(floor.getIdentifier()))) {
                    floorsByIdentifier.put(floor.getIdentifier(), floor);
                }
            }
        }
    }

    /**
     * Builds an indoor point only when the place lies in a cached building that has a floor
     * matching the place's level; if any step fails it falls back to a point carrying just the
     * coordinate.
     */
    public static Point toIndoorPoint(PlaceData placeData) {
        LatLng latLng = placeData.getLatLng();
        Coordinate coordinate = new Coordinate(latLng.latitude, latLng.longitude);
        String findBuildingId = findBuildingId(latLng.latitude, latLng.longitude);
        if (TextUtils.isEmpty(findBuildingId) || findBuildingId.equals("-1")) {
            return new Point(coordinate);
        }
        Building building = buildingsByIdentifier.get(findBuildingId);
        if (building == null) {
            return new Point(coordinate);
        }
        Floor floor = findFloor(placeData.floorLevel.level, findBuildingId);
        if (floor == null) {
            return new Point(coordinate);
        }
        return new Point(building, floor.getIdentifier(), coordinate);
    }

    /**
     * Starts at most one fetch at a time, and skips empty or "-1" ids and a locator or
     * communication manager that is not there yet; no one is told when it ends.
     */
    public void fetchBuilding(String str) {
        if (!TextUtils.isEmpty(str) && !"-1".equals(str) && !fetching && zaltarenLocator != null && zaltarenLocator.communication != null) {
            fetching = true;
            zaltarenLocator.communication.fetchBuildingInfo(str, new es.zaltaren.sdk.utils.Handler<BuildingInfo>() {
                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    fetching = false;
                }

                @Override
                public void onSuccess(BuildingInfo buildingInfo) {
                    cacheBuildingInfo(buildingInfo);
                    fetching = false;
                }
            });
        }
    }

    /**
     * Tests the point against a polygon of each cached building's four bound corners and returns
     * the first matching key. HashMap order decides between overlapping buildings, and the result
     * is empty when none matches.
     */
    public static String findBuildingId(double d, double d2) {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, Building> entry : buildingsByIdentifier.entrySet()) {
            Bounds bounds = ((Building) entry.getValue()).getBounds();
            // The list is reused for each building, so it is cleared first.
            arrayList.clear();
            // Corners go in ring order NW, NE, SE, SW so the polygon does not cross itself.
            arrayList.add(new LatLng(bounds.getNorthWest().getLatitude(), bounds.getNorthWest().getLongitude()));
            arrayList.add(new LatLng(bounds.getNorthEast().getLatitude(), bounds.getNorthEast().getLongitude()));
            arrayList.add(new LatLng(bounds.getSouthEast().getLatitude(), bounds.getSouthEast().getLongitude()));
            arrayList.add(new LatLng(bounds.getSouthWest().getLatitude(), bounds.getSouthWest().getLongitude()));
            if (GeoUtils.containsLocation(d, d2, arrayList)) {
                return (String) entry.getKey();
            }
        }
        return "";
    }

    /**
     * Scans all cached floors for one in the building whose level floor*10 + 500 equals i: e.g.
     * floor 1 matches 510, floor 0 matches 500 and floor -2 matches 480. Returns null when none
     * does.
     */
    public static Floor findFloor(int i, String str) {
        Iterator it = floorsByIdentifier.entrySet().iterator();
        while (it.hasNext()) {
            Floor floor = (Floor) ((Map.Entry) it.next()).getValue();
            if (floor.getBuildingIdentifier().equals(str) && i == (floor.getFloor() * 10) + 500) {
                return floor;
            }
        }
        return null;
    }

    /**
     * Zeroes the singleton's last position in place rather than dropping it; floor level -1 makes
     * LocationUpdateListener accept the next indoor floor without the jump check.
     */
    public static void resetLocation() {
        CameraState cameraState = ((Holder.INSTANCE).lastLocation);
        if (cameraState != null) {
            cameraState.latitude = 0.0d;
            cameraState.longitude = 0.0d;
            cameraState.altitude = 0.0d;
            cameraState.floorLevel.level = -1;
            cameraState.bearing = 0.0f;
            cameraState.time = 0;
            cameraState.accuracy = 0.0f;
            cameraState.elapsedRealtimeNanos = 0;
            cameraState.speed = 0.0f;
            cameraState.provider = "";
            cameraState.verticalAccuracy = 0.0f;
            cameraState.speedAccuracy = 0.0f;
            cameraState.bearingAccuracy = 0.0f;
            cameraState.mslAltitude = 0.0d;
            cameraState.extras = null;
        }
    }

    /**
     * Only the first call per tracker acts; with a null context no fused client is made, so no
     * fused request is sent.
     */
    @SuppressLint({"MissingPermission"})
    public void start(Context context) {
        if (context != null) {
            // The reference is created but not kept.
            new WeakReference<>(context);
        }
        // Starting is done once; the Zaltaren locator is shared across trackers.
        if (!started) {
            if (zaltarenLocator == null) {
                // Created once for all trackers; NaviPrepareFadeListener gets onLocatorReady on
                // the main thread.
                zaltarenLocator = new ZaltarenLocator(context, new NaviPrepareFadeListener(this, 3));
            }
            if (this.fusedClient == null && context != null) {
                this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
            }
            FusedLocationProviderClient client = this.fusedClient;
            if (client != null) {
                // Updates are delivered on the main looper.
                client.requestLocationUpdates(LocationTracker.locationRequest, callbackRelay, Looper.getMainLooper());
            }
            // The relay is static, so this replaces any callback that an earlier started tracker
            // put there.
            callbackRelay.listenerRef = new WeakReference<>(this.locationCallback);
            started = true;
        }
    }
}
