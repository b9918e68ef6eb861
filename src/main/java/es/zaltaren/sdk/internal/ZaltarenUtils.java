/*
 * Static helpers shared across the SDK. They measure how far a fix lies from a building's
 * rectangle, turn route steps into point lists and per-floor segments, and probe device state such
 * as location providers, Wi-Fi, Bluetooth, airplane mode and doze. buildLocationMessage gathers
 * those probes and the caller's LocationRequest into one protobuf ZaltarenMessage, through
 * addBooleanFeature, addStringFeature and addInterval, which append to a single request builder.
 * Other helpers build SDK errors, storage paths, HTTP headers, the foreground-service notification
 * and realtime or JSON views of buildings. Navigation events reach listeners when a notifyOn
 * method queues the matching dispatch loop on ServiceLocator.mainHandler.
 */
package es.zaltaren.sdk.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import es.zaltaren.sdk.R;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.location.ForegroundServiceNotificationOptions;
import es.zaltaren.sdk.location.ForegroundServiceNotificationReceiver;
import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.OutdoorLocationOptions;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.Route;
import es.zaltaren.sdk.model.directions.RouteSegment;
import es.zaltaren.sdk.model.directions.RouteStep;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.BeaconFilter;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;
import es.zaltaren.sdk.model.navigation.NavigationProgress;
import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.navigation.NavigationListener;
import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.messages.Messages;

import org.altbeacon.beacon.Identifier;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.altbeacon.beacon.Beacon;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaltarenUtils {

    /**
     * Returns 0 when the fix lies inside the building rectangle, and otherwise a planar distance
     * in the building's cartesian units from the fix to the point that closestCorner picks on the
     * rectangle.
     */
    public static float distanceToBuilding(Building building, Location location) {
        // A missing building gets the largest float, so it ranks after any real distance when
        // callers compare results.
        if (building == null) return Float.MAX_VALUE;

        // The location must be non-null, because its coordinates are read without a check.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        final Dimensions dimensions = building.getDimensions();
        {
            final CoordinateConverter converter = new CoordinateConverter(
                    dimensions, building.getCenter(), building.getRotation());
            final CartesianCoordinate cartesian = converter.toCartesianCoordinate(
                    new Coordinate(latitude, longitude));

            // In the converter's frame the building spans (0,0) to (width,height), which is the
            // same frame that isPositionInside and the corner list below use.
            final Point2f p = new Point2f(cartesian.getX(), cartesian.getY());
            // The inside test includes the edges, so a fix lying exactly on the boundary reports
            // 0.
            if (isPositionInside(building.getDimensions(), building, location)) {
                return 0.0F;
            }
            // The corners are listed in no special order, because closestCorner sorts them by
            // distance to p before using them.
            final List<Point2f> corners = new ArrayList<>();
            corners.add(new Point2f(0, 0));
            corners.add(new Point2f(dimensions.getWidth(), 0));
            corners.add(new Point2f(0, dimensions.getHeight()));
            corners.add(new Point2f(dimensions.getWidth(), dimensions.getHeight()));
            // Despite its name, closestCorner returns a point on one of two edges, so the distance
            // can be shorter than the distance to any corner.
            final Point2f closestCorner = closestCorner(corners, p);
            return (float) closestCorner.distanceTo(p);
        }
    }

    /**
     * Returns true if the location provided has a position that is inside the given dimensions of the building.
     */
    private static boolean isPositionInside(Dimensions dimensions, Building building, Location location) {
        // The converter is rebuilt here from the same dimensions, center and rotation, so this
        // test and distanceToBuilding share one frame.
        Coordinate coordinate = new Coordinate(location.getLatitude(), location.getLongitude());
        CoordinateConverter converter = new CoordinateConverter(dimensions, building.getCenter(),
                building.getRotation());
        CartesianCoordinate cartesian = converter.toCartesianCoordinate(coordinate);
        // The bounds are inclusive: with width 20 and height 10, x=20 and y=0 is inside, while
        // x=20.01 is outside.
        return !(cartesian.getX() > dimensions.getWidth() || cartesian.getY() > dimensions.getHeight()
                || cartesian.getX() < 0 || cartesian.getY() < 0);
    }

    /**
     * Orders the points by distance to p, then projects p onto the segments from the nearest point
     * to the second and third nearest, and returns whichever projection is closer. The input list
     * is copied and is not modified.
     */
    public static Point2f closestCorner(List<Point2f> corners, final Point2f p) {
        final ArrayList<Point2f> arrayList = new ArrayList<Point2f>(corners);

        // The comparator closes over p, so the sort order depends on the query point; points at
        // equal distance keep their input order because Collections.sort is stable.
        Collections.sort(arrayList, new Comparator<Point2f>() {
            @Override
            public int compare(Point2f p1, Point2f p2) {
                return Double.compare(p1.distanceTo(p), p2.distanceTo(p));
            }
        });

        // The LinkedHashSet drops points that Point2f's equals treats as duplicates while keeping
        // the distance order, so a degenerate rectangle with zero width collapses to fewer than
        // four points.
        final Set<Point2f> uniqueArrayList = new LinkedHashSet<Point2f>(arrayList);
        arrayList.clear();
        arrayList.addAll(uniqueArrayList);

        if (arrayList.size() != 4) {
            // Not a rectangle: fall back to the nearest point
            return arrayList.get(0);
        }

        // Example: for the rectangle (0,0),(10,0),(0,5),(10,5) and p=(12,2), the sorted order is
        // (10,0),(10,5),(0,0),(0,5). The segments tried are (10,0)-(10,5), which gives (10,2), and
        // (10,0)-(0,0), which gives (10,0).
        final Point2f l1 = closestPointOnSegment(arrayList.get(0), arrayList.get(1), p);
        final Point2f l2 = closestPointOnSegment(arrayList.get(0), arrayList.get(2), p);

        // On a tie the second projection wins, because the comparison is strict.
        return l1.distanceTo(p) < l2.distanceTo(p) ? l1 : l2;
    }

    /**
     * Projects p onto the segment p1-p2 and clamps the projection to the ends. Example: p1=(0,0),
     * p2=(10,0) and p=(4,3) give t=40/100=0.4, so (4,0); p=(-5,2) gives a negative t, clamped to
     * 0, so (0,0).
     */
    public static <T extends Point2f> Point2f closestPointOnSegment(T p1, T p2, T p) {
        final double lengthSquared =
                Math.pow(p1.getX()- p2.getX(), 2) +
                        Math.pow(p1.getY()-p2.getY(), 2);

        // Coincident endpoints would divide by zero below, so this case returns p itself and not
        // p1.
        if (lengthSquared == 0.0) {
            return p;
        }

        // t is the scalar projection of p-p1 onto p2-p1 divided by the squared length, and then
        // kept within [0,1] so that the result stays on the segment.
        final double t =
                Math.max(0,
                        Math.min(1,
                                ((p.getX() - p1.getX()) * (p2.getX() - p1.getX())
                                        + (p.getY() - p1.getY()) * (p2.getY() - p1.getY()))
                                        / lengthSquared)
                );

        return new Point2f(
                p1.getX() + t * (p2.getX() - p1.getX()),
                p1.getY() + t * (p2.getY() - p1.getY())
        );
    }

    /**
     * Returns one Identifier for each filter, in the filters' order. UUID.fromString throws
     * IllegalArgumentException when a filter's uuid is not in canonical UUID form.
     */
    public static List<Identifier> toBeaconUuids(List<BeaconFilter> beaconFilters) {
        ArrayList<Identifier> beaconUuids = new ArrayList<>();
        for (BeaconFilter filter : beaconFilters) {
            beaconUuids.add(Identifier.fromUuid(java.util.UUID.fromString(filter.getUuid())));
        }
        return beaconUuids;
    }

    /**
     * Convert a list of RouteSteps to a list of Points.
     * @param steps route steps
     * @return the list of points.
     */
    public static List<Point> toRoutePoints(List<RouteStep> steps) {
        // With no starting step and no leading point, this returns every step's start point
        // followed by the final step's end point.
        return collectRoutePoints(steps, null, null);
    }

    /**
     * Same behaviour as {@link ZaltarenUtils#toRoutePoints(List)} but allows to restrict it to a
     * subset of route steps, by specifying the fromStep and a point to put first.
     * @param steps all route steps in the route.
     * @param fromStep steps up to this one (included) are discarded
     * @param toLocation point added at the start of the list, if not null
     * @return points for segment.
     */
    public static List<Point> collectRoutePoints(List<RouteStep> steps,
                                                 RouteStep fromStep,
                                                 Point toLocation) {
        // The optional leading point goes in first, before the step points.
        List<Point> points = new ArrayList<>();
        if (toLocation != null) {
            points.add(toLocation);
        }
        // With no steps the result is empty, or holds only toLocation, because there is no last
        // step to take an end point from.
        if (steps.isEmpty()) return points;
        for (RouteStep step : steps) {
            // Steps are skipped by id comparison, not by position in the list. Example: ids 1, 2
            // and 3 with fromStep id 2 give [toLocation, step3.from, step3.to].
            if (fromStep != null && step.getId() <= fromStep.getId()) continue;
            points.add(step.getFrom());
        }
        // The last step's end point is always appended, even when every step was skipped by id, so
        // the destination is always present when steps is non-empty.
        points.add(steps.get(steps.size()-1).getTo());
        return points;
    }

    /**
     * Convert a list of Point to a list of RouteSegments. This involves grouping them by floorId.
     * @param points the list of points to segment.
     * @return the list of segmented route.
     */
    public static List<RouteSegment> toRouteSegments(List<Point> points) {
        // Splits the points into runs of consecutive points on the same floor, keeping their
        // order. Example: floors A,A,B,A give three segments [A,A], [B] and [A]; a floor that
        // returns later is not merged with its earlier run.
        List<RouteSegment> result = new ArrayList<>();
        List<Point> pointsList = new ArrayList<>();
        for (Point point : points) {
            // Each point is compared with the first point of the current run, which works because
            // every member of a run shares that floor.
            if (!pointsList.isEmpty() && !pointsList.get(0).getFloorIdentifier().equals(point.getFloorIdentifier())) {
                result.add(RouteSegment.create(pointsList.get(0).getFloorIdentifier(), pointsList));
                pointsList = new ArrayList<>();
            }
            pointsList.add(point);
        }
        // The loop only closes a run when the floor changes, so the final run is flushed here;
        // empty input gives an empty list.
        if (!pointsList.isEmpty()) {
            result.add(RouteSegment.create(pointsList.get(0).getFloorIdentifier(), pointsList));
        }
        return result;
    }

    /**
     * Rounds by formatting and parsing again. Locale.ENGLISH forces '.' as the decimal separator,
     * so Double.parseDouble can read the text back. Example: decimals 2 and 3.14159 give "3.14",
     * so 3.14.
     */
    public static double roundToDecimals(int decimals, double number) {
        final String format = "%." + decimals + "f";
        final String roundedString = String.format(Locale.ENGLISH, format, number);
        return Double.parseDouble(roundedString);
    }

    /**
     * Infers a coarse location mode from which providers are enabled; the device must expose a
     * LocationManager.
     */
    public static LocationPriority getLocationMode(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean passiveProvider = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        LocationPriority result;
        // The checks run from the most providers to the fewest, so the first match wins. Example:
        // GPS off with network and passive on gives BATTERY_SAVING, and GPS plus network with
        // passive off falls through to UNDEFINED.
        if (gpsProvider && networkProvider && passiveProvider) {
            result = LocationPriority.HIGH_ACCURACY;
        } else if (networkProvider && passiveProvider) {
            result = LocationPriority.BATTERY_SAVING;
        } else if (gpsProvider && passiveProvider) {
            result = LocationPriority.GPS_ONLY;
        } else if (passiveProvider) {
            result = LocationPriority.OFF;
        } else {
            result = LocationPriority.UNDEFINED;
        }
        return result;
    }

    /**
     * Spaces are rewritten before the filter runs, and the filter then removes every character
     * outside the listed set. Example: "Nexus5(x)" becomes "Nexus5x".
     */
    public static String toIdentifier(String model) {
        return model.replace(" ", "-").replaceAll("[^A-Za-z0-9-_]+", "");
    }

    /**
     * Tiles live in a "tiles" folder inside the app's private files directory; this only builds
     * the path and does not create the folder.
     */
    public static File getTilesDirectory(Context context) {
        return new File(context.getFilesDir(), "tiles");
    }

    /**
     * Resolves to the same "tiles" folder as getTilesDirectory. A filename that contains
     * separators points into subfolders, which are not created here.
     */
    public static File getTileFile(Context context, String filename) {
        return new File(context.getFilesDir(),
                "tiles" + File.separator + filename
        );
    }

    /**
     * Maps a WifiManager state code to its constant name for reporting; WIFI_STATE_UNKNOWN and any
     * other value give an empty string.
     */
    public static String wifiStateName(int wifiState) {
        String stateName = "";
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED: {
                stateName = "WIFI_STATE_ENABLED";
                break;
            }
            case WifiManager.WIFI_STATE_ENABLING: {
                stateName = "WIFI_STATE_ENABLING";
                break;
            }
            case WifiManager.WIFI_STATE_DISABLING: {
                stateName = "WIFI_STATE_DISABLING";
                break;
            }
            case WifiManager.WIFI_STATE_DISABLED: {
                stateName = "WIFI_STATE_DISABLED";
                break;
            }
        }
        return stateName;
    }

    public static boolean isBluetoothEnabled() {
        boolean bluetoothEnabled = false;
        // getDefaultAdapter returns null on devices without Bluetooth, which is reported here as
        // disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            bluetoothEnabled = bluetoothAdapter.isEnabled();
        }
        return bluetoothEnabled;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, so airplane mode counts as off.
        int val = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
        return val != 0;
    }

    /**
     * Returns the name of the Wi-Fi network state only when it is connected, disconnected,
     * connecting or disconnecting; any other state gives an empty string.
     */
    public static String getWifiConnectionState(Context context) {
        String wifiState = "";
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.getState() == NetworkInfo.State.CONNECTED
                || mWifi.getState() == NetworkInfo.State.DISCONNECTED
                || mWifi.getState() == NetworkInfo.State.CONNECTING
                || mWifi.getState() == NetworkInfo.State.DISCONNECTING) {
            wifiState = mWifi.getState().toString();
        }
        return wifiState;
    }

    /**
     * Builds the protobuf location request from the caller's options and the current device state,
     * and wraps it in a ZaltarenMessage stamped with the current time, the device id and the
     * session timestamp. The building identifier must parse as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    public static Messages.ZaltarenMessage buildLocationMessage(Context context,
                                                             LocationRequest customRequest,
                                                             long timeStampSession,
                                                             String buildingVersion, Date buildingTrainingDate) {
        // The device model is normalized with toIdentifier, then colons are removed and the result
        // is upper-cased, before it is sent as the device vendor.
        String model = toIdentifier(android.os.Build.MODEL)
                .replace(":", "").toUpperCase();

        PackageManager packageManager = context.getPackageManager();
        boolean hasGyro = false;
        boolean hasCompass = false;
        // Gyroscope and compass are reported as used only when the hardware feature exists and the
        // request asks for it; either one alone leaves the flag false.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE) &&
                customRequest.useGyro()) {
            hasGyro = true;
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) &&
                customRequest.useCompass()) {
            hasCompass = true;
        }

        OutdoorLocationOptions outdoorOptions = customRequest.getOutdoorLocationOptions();
        Messages.LocationRequest.Builder builder = Messages.LocationRequest.newBuilder();
        // Each call appends one feature entry, so this list sets the order of features in the
        // message; adding the same feature type twice would produce two entries.
        addBooleanFeature(builder, Messages.Feature.Features.BLE, customRequest.useBle().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.GYRO, hasGyro);
        addBooleanFeature(builder, Messages.Feature.Features.COMPASS, hasCompass);
        // Doze, screen, power-save, Wi-Fi, Bluetooth and airplane flags are sampled once, at build
        // time, and the message does not update when they change later.
        addBooleanFeature(builder, Messages.Feature.Features.DOZE, isDeviceIdle(context));
        addBooleanFeature(builder, Messages.Feature.Features.FOREGROUND_SERVICE, customRequest.useForegroundService().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.GLOBAL_LOCATION, customRequest.useGlobalLocation().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.WIFI, customRequest.useWifi().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.SCREEN, ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isInteractive());
        addBooleanFeature(builder, Messages.Feature.Features.DEAD_RECKONING, customRequest.useDeadReckoning().booleanValue());
        addStringFeature(builder, Messages.Feature.Features.ACTIVE_LOCATION_PROVIDER, getLocationMode(context).name());
        addStringFeature(builder, Messages.Feature.Features.WIFI_SENSOR_STATE, wifiStateName(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getWifiState()));
        addBooleanFeature(builder, Messages.Feature.Features.BLE_SENSOR_ENABLED, isBluetoothEnabled());
        addStringFeature(builder, Messages.Feature.Features.WIFI_CONNECTED_TO_NETWORK, getWifiConnectionState(context));
        addBooleanFeature(builder, Messages.Feature.Features.POWER_SAVE, ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode());
        addBooleanFeature(builder, Messages.Feature.Features.WIFI_VIRTUAL_MAC_SUPPORT, SdkSettings.debugMode);
        addBooleanFeature(builder, Messages.Feature.Features.GPS, customRequest.useGps().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.AIRPLANE_MODE_ENABLED, isAirplaneModeOn(context));
        addBooleanFeature(builder, Messages.Feature.Features.WIFI_SCANNING_ENABLED, ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isScanAlwaysAvailable());
        addBooleanFeature(builder, Messages.Feature.Features.SCANS_BASED_BUILDING_DETECTOR_ALWAYS_ON, outdoorOptions.isScansBasedDetectorAlwaysOn().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.CENTER_POSITION_IN_BUILDING_DURING_TRANSITION, outdoorOptions.centerPositionInBuildingDuringTransition().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.OUTDOOR_POSITIONS_ENABLED, outdoorOptions.isOutdoorPositionsEnabled().booleanValue());
        addBooleanFeature(builder, Messages.Feature.Features.USE_GEOFENCES_IN_BUILDING_SELECTOR, outdoorOptions.useGeofencesInBuildingSelector().booleanValue());

        // Motion modes are mapped by their declaration order
        switch (customRequest.getMotionMode().ordinal()) {
            // These cases depend on the motion mode enum's declaration order, so reordering or
            // inserting constants in that enum changes what is sent. Ordinals above 3 map to
            // UNKNOWN_MOTION_MODE.
            case 0: builder.setMotionMode(MotionModeType.BY_FOOT); break;
            case 1: builder.setMotionMode(MotionModeType.BY_CAR); break;
            case 2: builder.setMotionMode(MotionModeType.RADIOMAX); break;
            case 3: builder.setMotionMode(MotionModeType.WALK_VISUAL_ODOMETRY); break;
            default: builder.setMotionMode(MotionModeType.UNKNOWN_MOTION_MODE);
        }

        // Location update interval
        addInterval(builder, Messages.Interval.IntervalType.LOCATION_UPDATE, customRequest.getInterval().intValue());

        // Realtime update interval
        addInterval(builder, Messages.Interval.IntervalType.REALTIME_UPLOAD, customRequest.getRealtimeUpdateInterval().getInterval());

        // GPS average compute interval
        addInterval(builder, Messages.Interval.IntervalType.OUTDOOR_LOCATION_COMPUTE, customRequest.getOutdoorLocationOptions().getComputeInterval().intValue());

        // Outdoor location update interval
        addInterval(builder, Messages.Interval.IntervalType.OUTDOOR_LOCATION_UPDATE, customRequest.getOutdoorLocationOptions().getUpdateInterval().intValue());

        // The provider is always reported as INPHONE.
        builder.setProvider(ProviderType.INPHONE);
        builder.setBuildingIdentifier(customRequest.getBuildingIdentifier());

        builder.setModelIdentifier(buildingVersion);

        // The training date is optional; without it the field is left unset and not written as an
        // empty string.
        if (buildingTrainingDate != null)
            builder.setModelTrainingDate(SdkUtils.DATE_FORMAT.format(buildingTrainingDate));

        builder.setDeviceConsumer(DeviceConsumerBuilder.newBuilder()
                .setDeviceVendor(model)
                .setAppIdentifier(context.getPackageName())
                .setOsVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                .setRtlsVersion("2.56.10")
                .setSdkVersion("Android 3.20.0")
        );

        // The SNR threshold is a float and is rounded to the nearest integer, so 27.5 becomes 28.
        Messages.OutdoorParams.Builder outdoorParamsBuilder = Messages.OutdoorParams.newBuilder()
                .setMinSnrToUseSatellite(Math.round(outdoorOptions.getAverageSnrThreshold().floatValue()));

        outdoorParamsBuilder.setMinimumOutdoorLocationAccuracy(outdoorOptions.getMinimumOutdoorLocationAccuracy());
        outdoorParamsBuilder.setEnableOutdoorPositions(outdoorOptions.isOutdoorPositionsEnabled());
        outdoorParamsBuilder.setUseGeofencesInBuildingSelector(outdoorOptions.useGeofencesInBuildingSelector());
        // Building detectors are mapped by their declaration order
        switch (outdoorOptions.getBuildingDetector().ordinal()) {
            // As with motion mode, this mapping follows the building detector enum's declaration
            // order; an ordinal above 3 yields UNKNOWN.
            case 0: outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.GPS_PROXIMITY); break;
            case 1: outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.WIFI_AND_BLE); break;
            case 2: outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.WIFI); break;
            case 3: outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.BLE); break;
            default: outdoorParamsBuilder.setBuildingSelector(Messages.BuildingSelector.UNKNOWN); break;
        }

        builder.setOutdoorParams(outdoorParamsBuilder);

        // Add possible Beacon filters to the location request.
        for (BeaconFilter filter : customRequest.getBeaconFilters()) {
            // Every beacon filter contributes its UUID string unchanged; the text is not validated
            // here as it is in toBeaconUuids.
            builder.addBeaconFilters(ProximityUuid.newBuilder().setProximityUuid(filter.getUuid()).build());
        }
        builder.setBatterySaver(customRequest.useBatterySaver());

        builder.setSmallDisplacementUpdate(customRequest.getSmallestDisplacement());

        Messages.PathPositions.Builder pathPositions = Messages.PathPositions.newBuilder();
        // The route id is stored in the timestamp field of the path positions.
        pathPositions.setTimestamp(customRequest.getRouteId().intValue());
        pathPositions.setPathActived(customRequest.isLocationDelimitedByRoute());
        // Route points are only serialized when location is delimited by the route. Each point
        // needs numeric building and floor identifiers plus both coordinate forms, which are
        // narrowed to float.
        if (customRequest.isLocationDelimitedByRoute()){
            for(Point point : customRequest.getRoutePoints()){
                pathPositions.addPoints(
                        Messages.PathPoint.newBuilder()
                                .setBuildingId(Integer.parseInt(point.getBuildingIdentifier()))
                                .setFloorId(Integer.parseInt(point.getFloorIdentifier()))
                                .setCartesianCoordinate(
                                        CartesianPoint.newBuilder()
                                                .setX((float) point.getCartesianCoordinate().getX())
                                                .setY((float) point.getCartesianCoordinate().getY())
                                                .build()
                                )
                                .setCoordinate(
                                        GeoPoint.newBuilder()
                                                .setLatitude((float) point.getCoordinate().getLatitude())
                                                .setLongitude((float) point.getCoordinate().getLongitude())
                                                .build()
                                )
                                .build()
                );
            }
        }
        builder.setRouteDelimiterOptions(pathPositions);

        // Reads the global SDK configuration, so the SDK must be configured before this is called.
        builder.setUseRemoteConfig(ZaltarenSdk.configuration().isUseRemoteConfig());

        Messages.LocationRequest locationRequest = builder.build();

        return Messages.ZaltarenMessage.newBuilder()
                .setTimestamp(System.currentTimeMillis())
                .setMac(SdkUtils.getDeviceId(context))
                .setBuildingId(Integer.parseInt(customRequest.getBuildingIdentifier()))
                .setLocationRequest(locationRequest)
                .setTimestampSession(timeStampSession)
                .build();
    }

    /**
     * Appends a feature entry that carries a string value; it does not replace an existing entry
     * of the same type.
     */
    public static void addStringFeature(Messages.LocationRequest.Builder builder, Messages.Feature.Features featureType, String value) {
        builder.addFeatures(
                Messages.Feature.newBuilder().setFeature(featureType).setSValue(value)
        );
    }

    /**
     * Appends a feature entry that carries a boolean flag; repeated calls add repeated entries.
     */
    public static void addBooleanFeature(Messages.LocationRequest.Builder builder, Messages.Feature.Features featureType, boolean active) {
        builder.addFeatures(
                Messages.Feature.newBuilder().setFeature(featureType).setActive(active)
        );
    }

    /**
     * Appends one interval entry of the given type; the value is passed through without unit
     * conversion.
     */
    public static void addInterval(Messages.LocationRequest.Builder builder, Messages.Interval.IntervalType intervalType, int interval) {
        builder.addIntervals(Messages.Interval.newBuilder()
                .setType(intervalType)
                .setInterval(interval)
        );
    }

    /**
     * Builds "cache/<dashboardHash>/<userHash>" from PoiCategory2's static hashes; if either one
     * is null, String.format writes the text "null" in its place.
     */
    public static String getCachePath() {
        return String.format("%s/%s/%s", "cache", PoiCategory2.dashboardHash, PoiCategory2.userHash);
    }

    /**
     * Unlike getCachePath, this path has no "cache/" prefix and is keyed only by the dashboard
     * hash.
     */
    public static String cacheFilePath(String name) {
        return String.format("%s/%s", PoiCategory2.dashboardHash, name);
    }

    /**
     * Reports whether the device is in doze; if the power service lookup returns null, the
     * NullPointerException is caught and the device counts as not idle.
     */
    public static boolean isDeviceIdle(Context context){
        PowerManager pManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        try {
            return pManager.isDeviceIdleMode();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Creates a SdkError indicating an internal error of the SDK with the provided message.
     */
    public static SdkError internalError(String message) {
        // Internal errors carry only a domain and a message prefixed with "Internal error: ", and
        // no code is set.
        SdkError.SdkErrorBuilder errorBuilder = new SdkError.SdkErrorBuilder();
        errorBuilder.domain = es.zaltaren.sdk.error.Error.Domain.INTERNAL;
        errorBuilder.message = "Internal error: " + message;
        return new SdkError(errorBuilder);
    }

    public static SdkError buildingModelError() {
        // Shares the location domain with downloadErrorOf, which uses code 8004 where this uses
        // 8005, so callers can tell a processing failure from a download failure.
        return locationError(8005, "Error processing building model");
    }

    /**
     * Creates a {@link SdkError} of location domain with status code and message.
     * @param code error code
     * @param message error message
     * @return SdkError
     */
    public static SdkError locationError(int code, String message) {
        SdkError.SdkErrorBuilder errorBuilder = new SdkError.SdkErrorBuilder();
        errorBuilder.domain = es.zaltaren.sdk.error.Error.Domain.LOCATION;
        errorBuilder.code = code;
        errorBuilder.message = message;
        return new SdkError(errorBuilder);
    }

    /**
     * Wraps a network failure as a location-domain error with code 8004, and attaches the original
     * error as a Parcelable extra under "EXTRA_NETWORK_ERROR".
     */
    public static SdkError downloadErrorOf(es.zaltaren.sdk.error.Error networkError) {
        SdkError.SdkErrorBuilder errorBuilder = new SdkError.SdkErrorBuilder();
        errorBuilder.domain = es.zaltaren.sdk.error.Error.Domain.LOCATION;
        errorBuilder.code = 8004;
        errorBuilder.message = "Error downloading building model";
        errorBuilder.extras.putParcelable("EXTRA_NETWORK_ERROR", networkError);
        return new SdkError(errorBuilder);
    }

    /**
     * The HashSet drops repeated building ids, and its iteration order is unspecified, so the
     * parameter order in the query can vary. Each position must have either indoor or
     * outdoor set. Example: ids 1 and 2 give "b=1&b=2" or "b=2&b=1". An empty list gives
     * "".
     */
    public static String buildBuildingQuery(List<MapRequestItem> builidingIds) {
        Set<String> buildingIdsToRequest = new HashSet<>();
        for (MapRequestItem mapRequestItem: builidingIds) {
            // When both indoor and outdoor are set, the indoor building id is used; the outdoor
            // closest building id is only a fallback.
            RealtimePosition position = mapRequestItem.getRealtimePosition();
            buildingIdsToRequest.add(position.indoor != null ?
                    position.indoor.buildingId :
                    position.outdoor.closestBuildingId);
        }

        final StringBuilder queryBuilder = new StringBuilder();
        final Iterator<String> iterator = buildingIdsToRequest.iterator();
        while (iterator.hasNext()) {
            String buildingId = iterator.next();
            // Calling hasNext after next decides whether an '&' separator follows, so there is
            // never a trailing '&'. Example: a single id 7 gives "b=7".
            String buildingQuery = iterator.hasNext() ?
                    String.format("b=%s&", buildingId) :
                    String.format("b=%s", buildingId);
            queryBuilder.append(buildingQuery);
        }

        return queryBuilder.toString();
    }

    /**
     * Joins a building id and a relative path, so "12" and "model.json" give
     * "buildings/12/model.json"; the parts are not escaped or checked.
     */
    public static String buildingPath(String buildingId, String path) {
        return "buildings/" + buildingId + "/" + path;
    }

    /**
     * Adds the floor level to the building path, so "12", "3" and "map.png" give
     * "buildings/12/3/map.png".
     */
    public static String buildingFloorPath(String buildingId, String floorId, String fileName) {
        return "buildings/" +
                buildingId +
                "/" +
                floorId +
                "/" +
                fileName;
    }

    /**
     * Builds the notification shown while the SDK runs as a foreground service.
     *
     * @param context the application context, required to build the notification.
     * @param notificationOptions the notification options set by the user.
     * @return notification for the foreground service.
     */
    public static Notification buildForegroundNotification(Context context, ForegroundServiceNotificationOptions notificationOptions) {
        // Starts from the builder's defaults and adds a tap intent, title, icon, optional stop
        // action and, on Android O and later, a low-importance channel.
        Notification.Builder notification = new Notification.Builder(context);

        // Null options are replaced with the defaults from
        // ForegroundServiceNotificationOptions.Builder, so the title and tap-action lookups below
        // never see null options.
        if (notificationOptions == null) {
            notificationOptions = new ForegroundServiceNotificationOptions.Builder().build();
        }
        // Tap actions are handled by their declaration order: the first launches the app,
        // the third opens the app's settings.
        switch (notificationOptions.getTapAction().ordinal()) {
            case 0:
                final Intent tapIntent =
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // getLaunchIntentForPackage returns null when the app has no launcher activity;
                // the notification then has no tap intent.
                if (tapIntent != null) {
                    tapIntent.putExtra("ZALTAREN_EXTRA_LAUNCH_APP", true);
                    // Both tap branches use request code 32, and FLAG_UPDATE_CURRENT makes a
                    // matching pending intent take the new extras. FLAG_IMMUTABLE sets the
                    // mutability flag that recent Android versions require.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 32, tapIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notification.setContentIntent(pendingIntent);
                }
                break;
            case 2:
                // Opens the system's details screen for this app, where permissions can be
                // granted; the "package:" data selects the app.
                final Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                permissionIntent.setData(Uri.parse("package:" + context.getPackageName()));
                PendingIntent locationPermissionIntent = PendingIntent.getActivity(
                        context,
                        32,
                        permissionIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification.setContentIntent(locationPermissionIntent);
                // The content text is only set in this branch, so the other tap actions show a
                // title without body text.
                String locationPermissionMessage = notificationOptions.getMessage() == null
                        ? context.getString(R.string.zaltaren_notification_message)
                        : notificationOptions.getMessage();
                notification.setContentText(locationPermissionMessage);
                break;
            default :
                //do nothing
        }

        // A custom title wins over the SDK's string resource.
        String notificationTitle = notificationOptions.getTitle() == null
                ? context.getString(R.string.zaltaren_notification_title)
                : notificationOptions.getTitle();

        notification.setContentTitle(notificationTitle);

        int icon = R.drawable.zaltaren_ic_notification;
        notification.setSmallIcon(icon);

        // The stop button sends a broadcast with action "STOP_ACTION" to
        // ForegroundServiceNotificationReceiver, and reuses the notification's small icon.
        if (notificationOptions.isShowStopAction()) {
            Intent stopActionIntent = new Intent(context, ForegroundServiceNotificationReceiver.class);
            stopActionIntent.setAction("STOP_ACTION");
            PendingIntent stopActionPendingIntent = PendingIntent.getBroadcast(context, 0, stopActionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String stopText = notificationOptions.getStopActionText() != null
                    ? notificationOptions.getStopActionText()
                    : context.getString(R.string.zaltaren_notification_stop_action);

            Notification.Action stopAction = new Notification.Action(icon, stopText, stopActionPendingIntent);
            notification.addAction(stopAction);
        }

        // From Android O on, a notification needs a channel. Creating a channel that already
        // exists with the same id does not make a duplicate, so this can run every time a
        // notification is built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getString(R.string.zaltaren_sdk_foreground);
            CharSequence channelName = context.getString(R.string.app_background);
            // IMPORTANCE_LOW keeps the ongoing notification silent.
            NotificationChannel importance = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(importance);
            }

            notification.setChannelId(importance.getId());
        }

        return notification.build();
    }

    /**
     * Returns a new map on each call with the User-Agent shaped as "<appName> Zaltaren SDK/3.20.0
     * (Android <release>; <manufacturer> <model>)" and the SDK version header.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", String.format("%s Zaltaren SDK/%s (Android %s; %s %s)", ServiceLocator.appName, "3.20.0", android.os.Build.VERSION.RELEASE, android.os.Build.MANUFACTURER, android.os.Build.MODEL));
        headers.put("X-SDK-VERSION", "3.20.0");
        return headers;
    }

    public static boolean isHuaweiOrAndroid13Plus() {
        // The brand match ignores case; TIRAMISU is API level 33, so any device on API 33 or later
        // also qualifies.
        return Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Turns each realtime user position into an SDK Location, in response order, all tied to the
     * given building.
     */
    public static RealTimeData toRealTimeData(Building building, RealTimeResponse response) {
        ArrayList<es.zaltaren.sdk.model.location.Location> locations = new ArrayList<>();
        for (UserPosition position : response.positions) {
            Angle bearing = Angle.fromRadians(position.yaw);
            long time;
            try {
                // The time is parsed in the device's default time zone; text that cannot be parsed
                // prints its stack trace and gets time 0 instead of being dropped.
                time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(position.time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                time = 0L;
            }
            Point point;
            // An empty floor id marks a position without floor data, which keeps only the
            // geographic coordinate; otherwise the floor and local x/y are attached as well.
            if (position.floorId.isEmpty()) {
                point = new Point(building.getIdentifier(), new Coordinate(position.latitude, position.longitude));
            } else {
                point = new Point(building.getIdentifier(), position.floorId,
                        new Coordinate(position.latitude, position.longitude),
                        new CartesianCoordinate(position.localX, position.localY));
            }
            es.zaltaren.sdk.model.location.Location.Builder locationBuilder =
                    new es.zaltaren.sdk.model.location.Location.Builder(time, "REALTIME", point, 0.0F);
            Dimensions dimensions = building.getDimensions();
            Coordinate center = building.getCenter();
            Angle rotation = building.getRotation();
            // The yaw in radians is the cartesian bearing, while the geographic bearing is the
            // converter's angle in degrees plus 90. Example: a converted angle of 10 degrees gives
            // a bearing of 100 degrees.
            locations.add(locationBuilder.cartesianBearing(bearing,
                    Angle.fromDegrees(new CoordinateConverter(dimensions, center, rotation).toAngle(bearing).degrees()
                            + 90.0)).deviceId(position.identifier).build());
        }
        return new RealTimeData.Builder().locations(locations).build();
    }

    /**
     * Serializes the building center, rotation in radians, dimensions and floor list, with floors
     * in the order of building.floors. JSONObject.put throws JSONException for NaN or infinite
     * numbers.
     */
    public static String toBuildingJson(Building2 building) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("buildingIdentifier", building.getIdentifier());
        json.put("latitude", building.getCenter().getLatitude());
        json.put("longitude", building.getCenter().getLongitude());
        json.put("rotation", building.getRotation().radians());
        json.put("width", building.getDimensions().getWidth());
        json.put("height", building.getDimensions().getHeight());
        JSONArray floorsInfo = new JSONArray();
        for (Floor floor : building.floors) {
            JSONObject floorJson = new JSONObject();
            floorJson.put("floorIdentifier", floor.getIdentifier());
            floorJson.put("level", floor.getFloor());
            floorsInfo.put(floorJson);
        }
        json.put("floorsInfo", floorsInfo);
        return json.toString();
    }

    public static final int beaconId(Beacon beacon) {
        // Combines beacon identifiers 1 and 2 into one int as first times 10000 plus second.
        // Example: 3 and 42 give 30042.
        return (beacon.getIdentifier(1).toInt() * 10000) + beacon.getIdentifier(2).toInt();
    }

    /**
     * Each dispatch loop iterates the given set as it is, without copying it, and casts every
     * element to NavigationListener, so the set must contain only listeners.
     */
    public static final void dispatchUserOutsideRoute(Set listeners) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onUserOutsideRoute();
        }
    }

    public static final void dispatchCancellation(Set listeners) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onCancellation();
        }
    }

    public static final void dispatchDestinationReached(Set listeners) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onDestinationReached();
        }
    }

    /**
     * Same loop as dispatchDestinationReached, but calls the overload that also receives the
     * finished route.
     */
    public static final void dispatchDestinationReachedWithRoute(Set listeners, Route route) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onDestinationReached(route);
        }
    }

    public static final void dispatchStart(Set listeners, Route route) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onStart(route);
        }
    }

    public static final void dispatchProgress(Set listeners, NavigationProgress progress) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onProgress(progress);
        }
    }

    /**
     * Same loop as dispatchProgress, but calls the overload that also receives the route.
     */
    public static final void dispatchProgressWithRoute(Set listeners, NavigationProgress progress, Route route) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((NavigationListener) iterator.next()).onProgress(progress, route);
        }
    }

    public static final boolean notifyOnUserOutsideRoute(Set<? extends NavigationListener> set) {
        // Each notify method queues its dispatch on ServiceLocator.mainHandler and returns the
        // result of post without waiting. The set is captured by reference, so changes made to it
        // before the task runs are seen by the dispatch loop.
        return ServiceLocator.mainHandler.post(() -> dispatchUserOutsideRoute(set));
    }

    public static final boolean notifyOnCancellation(Set<? extends NavigationListener> set) {
        return ServiceLocator.mainHandler.post(() -> dispatchCancellation(set));
    }

    public static final boolean notifyOnStart(Set<? extends NavigationListener> set, Route route) {
        return ServiceLocator.mainHandler.post(() -> dispatchStart(set, route));
    }

    public static final boolean notifyOnDestinationReached(Set<? extends NavigationListener> set) {
        return ServiceLocator.mainHandler.post(() -> dispatchDestinationReached(set));
    }

    public static final boolean notifyOnDestinationReachedWithRoute(Set<? extends NavigationListener> set, Route route) {
        return ServiceLocator.mainHandler.post(() -> dispatchDestinationReachedWithRoute(set, route));
    }

    public static final boolean notifyOnProgress(Set<? extends NavigationListener> set, NavigationProgress progress) {
        return ServiceLocator.mainHandler.post(() -> dispatchProgress(set, progress));
    }

    public static final boolean notifyOnProgressWithRoute(Set<? extends NavigationListener> set, NavigationProgress progress, Route route) {
        return ServiceLocator.mainHandler.post(() -> dispatchProgressWithRoute(set, progress, route));
    }

    public static int ceilToMultiple(double number, int multiple) {
        // A zero multiple would divide by zero below, so the number is only rounded up.
        if (multiple == 0) return (int) Math.ceil(number);
        // Any number below the multiple, including zero and negatives, returns the multiple
        // itself: 3 with 5 gives 5.
        if (number < multiple) return multiple;
        // The number is rounded up to an int before rounding up to the multiple. Example: 25.5
        // with multiple 10 gives (26+9)/10*10 = 30.
        return (((int)Math.ceil(number) + multiple - 1) / multiple) * multiple;
    }
}
