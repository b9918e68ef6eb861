package jp.co.bralavel.app.pinnar.map.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;
import android.util.Log;

import app.api.model.Facility;
import app.core.MainApplication;
import app.map.model.CameraState;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import analytics.AnalyticsLogger;
import geo.GeoUtils;
import logging.Logger2;
import navigation.RouteCallback;
import navigation.RouteListener;
import route.RouteEvent;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Coordinate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.DirectionsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

/**
 * Guidance along a route: outdoors on a Google Directions route, indoors on a route of the
 * positioning SDK (ZaltarenSdk.directionsManager()). Each position is snapped onto the route by
 * a {@link RouteNavigator}; the manager decides course-out, turn alerts, floor changes and
 * arrival, and reports them to the screen's {@link NavigationCallback}.
 */
public class NavigationManager {

    /**
     * Holder-class singleton: the instance is created on first access to NavigationHolder, and
     * class initialisation makes that thread-safe.
     */
    public static class NavigationHolder {
        public static final NavigationManager INSTANCE = new NavigationManager();
    }

    public enum Status {
        // 経路検索中
        SEARCH,
        // 準備完了
        PREPARE,
        // 走行中
        RUN,
        // 停止中
        STOP,
    }

    /** Told when a route request fails. */
    public interface NavigationListener {
        void onRouteFailed();
    }

    /**
     * Receives the guidance events. The manager holds it weakly (callbackRef), so the screen keeps
     * it alive while it exists.
     */
    public interface NavigationCallback extends NavigationListener {
        /** Indoor: the whole route, split into its floor segments. */
        void onDirectionsLoaded(DirectionsData directionsData);

        /** Outdoor: the route points ahead of the user and the points already passed. */
        void onRoutesReady(ArrayList ahead, ArrayList passed);

        /** Outdoor: all the points of the route. */
        void onRouteUpdated(ArrayList points);

        /** No route was found; guidance can't go on. */
        void onRouteRecalculating();

        /** Guidance was stopped. */
        void onNavigationResumed();

        /** Indoor: the segment the user is on, with the points ahead and the points passed. */
        void onRouteSelected(DirectionsData.Segment segment, ArrayList ahead, ArrayList passed);

        void onStepChanged(NaviStepInfo naviStepInfo);

        /** The remaining distance in metres and the remaining time in seconds. */
        void onProgressChanged(double distance, float duration);

        /** The destination was reached. */
        void onNavigationCleared();

        @Override
        default void onRouteFailed() {
            onRouteRecalculating();
        }

        /**
         * Receives the SDK's indoor route for a request that a {@link FetchCallback} started and
         * hands it to that callback's manager.
         */
        final class RouteReceiver implements RouteListener {
            public final FetchCallback navigationCallback;

            public RouteReceiver(FetchCallback navigationCallback) {
                this.navigationCallback = navigationCallback;
            }

            @Override
            public void onRoute(RouteEvent event) {
                navigationCallback.manager.onIndoorRoute(event);
            }
        }
    }

    /**
     * Indoor routes need the building's info (its floors) in LocationTracker's cache; this is told
     * when the fetch of that info ends, and then asks for the route.
     */
    public static final class FetchCallback implements LocationTracker.NavigationCallback {
        public final NavigationManager manager;

        public FetchCallback(NavigationManager manager) {
            this.manager = manager;
        }

        public void onFetched(Boolean fetched) {
            synchronized (manager) {
                manager.calculatingRoute = false;
            }
            if (fetched) {
                manager.requestRoute();
            } else {
                manager.notifyError();
            }
        }
    }

    public enum NaviMode {
        // 徒歩
        WALKING("walking") {
            @Override
            public int getCourseOutDistance() {
                return 40;
            }
            @Override
            public int getCourseOutRequireDistance() {
                return 10;
            }
            @Override
            public int getNearDestinationDistance() {
                return 10;
            }
            @Override
            public int getNearIntersectionDistance() {
                return 40;
            }
            @Override
            public int getUpdateDistanceAndDurationRequireDistance() {
                return 0;
            }
        },

        // 車
        DRIVING("driving") {
            @Override
            public int getCourseOutDistance() {
                return 100;
            }
            @Override
            public int getCourseOutRequireDistance() {
                return 25;
            }
            @Override
            public int getNearDestinationDistance() {
                return 50;
            }
            @Override
            public int getNearIntersectionDistance() {
                return 100;
            }
            @Override
            public int getUpdateDistanceAndDurationRequireDistance() {
                return 40;
            }
        },
        ;

        private final String mValue;

        NaviMode(String mValue) {
            this.mValue = mValue;
        }

        @Override
        public String toString() {
            return mValue;
        }

        // コース外と判断する距離
        public abstract int getCourseOutDistance();
        // コース外再計算要求最小距離
        public abstract int getCourseOutRequireDistance();
        // 目的地到着と判断する距離
        public abstract int getNearDestinationDistance();
        // 交差点付近と判断する距離
        public abstract int getNearIntersectionDistance();
        // 所要時間及び距離の更新可能最小距離
        public abstract int getUpdateDistanceAndDurationRequireDistance();
    }

    /** What the footer shows of the current step. */
    public static class NaviStepInfo {
        public NaviMode mode;
        public PlaceData place;
        public DirectionsData.Step step;
        /** Indoor guidance: floor holds the floor level (510 = 1F). */
        public boolean indoor;
        public int floor;
        public boolean floorChanged;

        /**
         * The icon of the maneuver that follows this step, 0 for none; step must not be null.
         */
        public int getIconResId() {
            int iconId = 0;
            String maneuver = step.nextManeuver;
            if (step.isLast) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_destination;
            } else if ("turn-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_left;
            } else if ("turn-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_right;
            } else if ("turn-slight-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_slight_left;
            } else if ("turn-slight-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_slight_right;
            } else if ("turn-sharp-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_sharp_left;
            } else if ("turn-sharp-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_sharp_right;
            } else if ("fork-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_fork_left;
            } else if ("fork-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_fork_right;
            } else if ("ramp-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_ramp_left;
            } else if ("ramp-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_ramp_right;
            } else if ("roundabout-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_roundabout_left;
            } else if ("roundabout-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_roundabout_right;
            } else if ("uturn-left".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_uturn_left;
            } else if ("uturn-right".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_uturn_right;
            } else if ("merge".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_merge;
            } else if ("straight".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_straight;
            } else if ("up".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_marker_step_down;
            } else if ("down".equals(maneuver)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_marker_step_up;
            }
            return iconId;
        }
    }

    public final HandlerWrapper mHandler;

    /** Snaps positions onto the current route (outdoors the whole route, indoors one segment). */
    public final RouteNavigator mRoute;
    public final NaviStepInfo mInfo;

    public MapMode mMapMode;
    /** The facility of indoor guidance; its rebootDistance is the course-out distance. */
    public Facility mFacility;
    public NaviMode mNaviMode;
    public PlaceData mDestination;

    public Status mStatus = Status.STOP;
    public boolean mReady;
    /** Set while the guidance screen is shown; a route that arrives then starts guidance. */
    public boolean active;

    public CameraState mCurrentPosition;
    /** The route received, null until one arrives. */
    public DirectionsData route;
    /** Indoors: the segment of the route the user is on. */
    public DirectionsData.Segment mSegment;
    public LatLng mStartPosition;

    public LatLng mLastRequestPosition;

    public boolean mRecalculate;
    /** Set while an indoor route request (or the building fetch before it) runs. */
    public boolean calculatingRoute;

    /**
     * The callback is held weakly, so getCallback returns null once it is collected, and every
     * notification checks for that.
     */
    public WeakReference<NavigationCallback> callbackRef;

    // 音声対象の経路ステップ
    public DirectionsData.Step mLastStep;

    public GeoPoint mLastStairPoint;
    /** Indoors: while near stairs, the floor the route goes to from there. */
    public boolean mOnStairs;
    public int mTargetFloor = -1;

    public boolean mArrived;

    private NavigationManager() {
        // 経路管理
        mRoute = new RouteNavigator();
        // 案内情報
        mInfo = new NaviStepInfo();
        // 遅延制御クラス
        mHandler = new HandlerWrapper(new Handler(Looper.getMainLooper()));
    }

    public String getModeLabel() {
        if (mNaviMode == NaviMode.WALKING) {
            return "徒歩";
        } else if (mNaviMode == NaviMode.DRIVING) {
            return "車";
        }
        return "";
    }

    public final NavigationCallback getCallback() {
        return (callbackRef != null) ? callbackRef.get() : null;
    }

    public final NavigationListener getNavigationListener() {
        return getCallback();
    }

    /** The remaining distance: the rest of the current route plus the later indoor segments. */
    public final double getRemainingDistance() {
        return mRoute.remainingDistance + mRoute.distanceOffset;
    }

    public final void notifyError() {
        NavigationListener listener = getNavigationListener();
        if (listener != null) {
            listener.onRouteFailed();
        }
    }

    /**
     * Indoors: picks the segment of the route on the user's floor and puts it into the
     * navigator.
     */
    public final void updateRoute() {
        DirectionsData.Segment current = mSegment;
        // ステップ決定
        // 経路のフロアと現在のフロアが異なる場合は経路を切り替える（フロア不明の場合を除く）
        if (current == null
                || !current.position.equals(mCurrentPosition.floorLevel)
                && mCurrentPosition.floorLevel.level != -1) {
            DirectionsData.Segment segment = route.findClosestSegment(mCurrentPosition.toLatLng(), mCurrentPosition.floorLevel);
            // With no segment matching the current position and floor, the user is treated as off
            // route. updateProgress runs first so the screen sees the latest distance before
            // restart clears everything.
            if (segment == null) {
                updateProgress();
                // 経路逸脱とみなし経路再取得
                restart();
                return;
            }
            // 区間の始点をコース外判定の基準点にする
            if (!segment.getPoints().isEmpty()) {
                mStartPosition = segment.getPoints().get(0);
            }
            DirectionsData.Step step = new DirectionsData.Step();
            step.points.addAll(segment.points);
            step.isLast = segment.isDestination();
            mRoute.setRoute(Collections.singletonList(step));
            mSegment = segment;
            mInfo.floor = segment.position.level;
            // 以降の区間の距離を残距離に加算する
            // Extended segments only repeat the stairs between floors, so they add no distance.
            List<DirectionsData.Segment> segments = route.segments;
            int index = segments.indexOf(segment);
            mRoute.distanceOffset = 0;
            if (index >= 0) {
                for (int n = index + 1; n < segments.size(); n++) {
                    DirectionsData.Segment next = segments.get(n);
                    if (!next.isExtended) {
                        mRoute.distanceOffset += GeoUtils.pathLength(next.getPoints());
                    }
                }
            }
            mRoute.onLocationUpdate(mCurrentPosition.toLatLng());
        }

        updateProgress();
        // The position is re-run through updateLocation so course-out, instructions and arrival
        // are evaluated against the newly chosen segment.
        updateLocation(mCurrentPosition);
    }

    public final void updateProgress() {
        NavigationCallback callback = getCallback();
        if (callback != null && route != null) {
            double distance = 0;
            float duration = 0;
            if (mNaviMode == NaviMode.WALKING) {
                distance = getRemainingDistance();
                duration = walkingDuration(distance);
            } else if (mNaviMode == NaviMode.DRIVING) {
                distance = route.distance;
                duration = route.duration;
            }
            if (isIndoorNavigation()) {
                callback.onDirectionsLoaded(route);
            } else {
                callback.onRouteUpdated(new ArrayList<>(mRoute.routePoints));
            }
            // 現在ルート所要時間、残距離更新
            notifyDistance(distance, duration);
        }
    }

    /** Seconds to walk the distance at about 1.33 m/s. */
    public static float walkingDuration(double distance) {
        return (float) (distance / 1.3333300352096558D);
    }

    public final void notifyDistance(double distance, float duration) {
        NavigationCallback callback = getCallback();
        if (callback != null) {
            // 現在ルート所要時間、残距離更新
            callback.onProgressChanged(distance, duration);
        }
    }

    public final void notifyInstruction() {
        NavigationCallback callback = getCallback();
        if (callback != null) {
            DirectionsData.Step step = mRoute.currentLeg;
            if (step != null) {
                // ナビゲーション案内情報更新
                mInfo.step = step;
                callback.onStepChanged(mInfo);
            }
        }
    }

    public final void notifyPath() {
        NavigationCallback callback = getCallback();
        if (callback != null) {
            if (isIndoorNavigation()) {
                callback.onRouteSelected(mSegment, new ArrayList<>(mRoute.visiblePoints), new ArrayList<>(mRoute.displayPoints));
            } else {
                callback.onRoutesReady(new ArrayList<>(mRoute.visiblePoints), new ArrayList<>(mRoute.displayPoints));
            }

            if (mNaviMode == NaviMode.WALKING) {
                double distance = getRemainingDistance();
                float duration = walkingDuration(distance);
                notifyDistance(distance, duration);
            }
        }
    }

    public final void requestRoute() {
        mStatus = Status.SEARCH;
        // Retries every 3 seconds until a position and a direction request slot are available.
        // Nothing is posted once the handler is destroyed.
        if (mCurrentPosition == null
                || (mMapMode == MapMode.OUTDOOR && !DirectionsHelper.canRequestDirections())) {
            mHandler.postDelayed(this::requestRoute, 3000);
            return;
        }
        // Both the request position and the course-out reference are set to where the route was
        // requested.
        mLastRequestPosition = mStartPosition = mCurrentPosition.toLatLng();
        if (mMapMode == MapMode.OUTDOOR) {
            DirectionsHelper.requestDirections(
                    toString(),
                    mNaviMode.toString(),
                    mStartPosition,
                    mDestination.getLatLng(),
                    false,
                    new DirectionsHelper.DirectionsCallback() {
                        @Override
                        public void onFailure() {
                            notifyError();
                        }

                        @Override
                        public void onSuccess(DirectionsData data) {
                            if (mStatus == Status.STOP) {
                                return;
                            }
                            route = data;
                            mStatus = Status.PREPARE;
                            // ルート表示・案内開始
                            mRoute.setRoute(route.steps);
                            updateProgress();
                            if (active) {
                                startGuidance();
                            } else {
                                updateLocation(mCurrentPosition);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            notifyError();
                        }
                    }
            );
        } else if (mMapMode == MapMode.INDOOR) {
            requestIndoorRoute();
        }
    }

    /**
     * Asks the SDK for the indoor route, after the building's info is in LocationTracker's cache.
     * Only one request runs at a time; the flag is cleared when the route or the failure comes.
     */
    public final void requestIndoorRoute() {
        synchronized (this) {
            if (calculatingRoute) {
                return;
            }
            calculatingRoute = true;
        }
        FetchCallback fetchCallback = new FetchCallback(this);
        LocationTracker tracker = LocationTracker.Holder.INSTANCE;
        String buildingId = tracker.buildingId;
        if (!TextUtils.isEmpty(buildingId) && !"-1".equals(buildingId)
                && LocationTracker.buildingsByIdentifier.get(buildingId) == null) {
            LocationTracker.ZaltarenLocator locator = LocationTracker.zaltarenLocator;
            if (tracker.fetching || locator == null || locator.communication == null) {
                // Another fetch runs (or the SDK is not ready yet): try again later.
                synchronized (this) {
                    calculatingRoute = false;
                }
                mHandler.postDelayed(this::requestRoute, 3000);
                return;
            }
            Logger2.d("ACMENAV SDK ::", "Fetch floor start " + buildingId);
            tracker.fetching = true;
            locator.communication.fetchBuildingInfo(buildingId, new BuildingFetchCallback(tracker, buildingId, fetchCallback));
            return;
        }
        // 目的地
        Point destinationPoint = LocationTracker.toIndoorPoint(mDestination);
        // 現在地
        Point currentPoint = toIndoorPoint(mCurrentPosition);
        boolean barrierFree = AppPreferences.getBoolean2("barrier_free", false);
        DirectionsRequest request = new DirectionsRequest.Builder()
                .accessibilityMode(barrierFree && mFacility != null && "9".equals(mFacility.facilityId)
                        ? DirectionsRequest.AccessibilityMode.ONLY_ACCESSIBLE
                        : DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST)
                .from(currentPoint, null)
                .to(destinationPoint)
                .minimizeFloorChanges(true)
                .build();
        // A request that is refused up front is reported through the same failure path, so the
        // flag is cleared.
        if (!ZaltarenSdk.directionsManager().requestDirections(request,
                new RouteCallback(new NavigationCallback.RouteReceiver(fetchCallback), mFacility))) {
            synchronized (this) {
                calculatingRoute = false;
            }
            notifyError();
        }
    }

    /** The position as a point of the SDK, in its building and floor when those are known. */
    public static Point toIndoorPoint(CameraState position) {
        Coordinate coordinate = new Coordinate(position.latitude, position.longitude);
        String buildingId = LocationTracker.findBuildingId(position.latitude, position.longitude);
        if (TextUtils.isEmpty(buildingId) || "-1".equals(buildingId)) {
            return new Point(coordinate);
        }
        Building building = LocationTracker.buildingsByIdentifier.get(buildingId);
        Floor floor = LocationTracker.findFloor(position.floorLevel.level, buildingId);
        if (building == null || floor == null) {
            return new Point(coordinate);
        }
        return new Point(building, floor.getIdentifier(), coordinate);
    }

    /** The SDK's indoor route arrived. */
    public final void onIndoorRoute(RouteEvent event) {
        synchronized (this) {
            calculatingRoute = false;
        }
        if (mStatus == Status.STOP) {
            return;
        }
        route = DirectionsData.buildFromRoute(event, true);
        markStairs(route.steps.isEmpty() ? new ArrayList<>() : route.steps.get(0).points);
        mSegment = null;
        mStatus = Status.PREPARE;
        if (active) {
            mReady = true;
        }
        // The segment on the user's floor is chosen, then the position is evaluated on it.
        updateRoute();
    }

    /**
     * Marks the route points where the floor changes as stairs; when two changes lie under 8 m
     * apart, every point between them is marked.
     */
    private static void markStairs(List<GeoPoint> points) {
        int floorStartIndex = -1;
        for (int i = 0; i < points.size() - 1; i++) {
            if (points.get(i).floorIndex == points.get(i + 1).floorIndex) {
                continue;
            }
            if (floorStartIndex >= 0
                    && GeoUtils.distance(points.get(i).getLatLng(), points.get(floorStartIndex).getLatLng()) < 8) {
                for (int j = floorStartIndex; j <= i; j++) {
                    points.get(j).isStep = true;
                }
            } else {
                points.get(i).isStep = true;
            }
            floorStartIndex = i + 1;
        }
    }

    public final void requestRouteUpdate() {
        if (!DirectionsHelper.canRequestDirections()) {
            // リクエストできない間は3秒おきに再試行する
            mHandler.postDelayed(this::requestRouteUpdate, 3000);
            return;
        }
        // Re-requests from the route-snapped position, and that position becomes the base for the
        // next DRIVING update distance check.
        mLastRequestPosition = mRoute.snappedPosition;
        DirectionsHelper.requestDirections(
                toString(),
                mNaviMode.toString(),
                mLastRequestPosition,
                mDestination.getLatLng(),
                true,
                new DirectionsHelper.DirectionsCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess(DirectionsData data) {
                        if (route == null) {
                            return;
                        }
                        // ダイレクションの距離、時間情報を
                        // 今回のデータに更新する
                        route.distance = data.distance;
                        route.duration = data.duration;
                        // 現在ルート所要時間、残距離更新
                        notifyDistance(route.distance, route.duration);
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }
        );
    }

    // 案内開始
    public void start(MapMode mode, Facility facility,
                      NaviMode naviMode, PlaceData destination) {
        // Ongoing guidance is stopped first, which cancels pending retries and requests.
        if (mStatus != Status.STOP) {
            // 案内中の場合は初期化から
            stopGuidance(false);
        }
        // 変数初期化
        mMapMode = mode;
        mFacility = facility;
        mNaviMode = naviMode;
        mDestination = destination;
        mReady = false;
        // 開始地点に直近の現在地を指定。位置情報着信時に更新される。
        // With no position yet, requestRoute retries until updateLocation brings one.
        CameraState indoorLocation = LocationTracker.Holder.INSTANCE.lastLocation;
        LatLng lastLatLng = App.getLastLatLng();
        if (mode == MapMode.INDOOR && indoorLocation != null) {
            mCurrentPosition = indoorLocation.clone();
        } else {
            mCurrentPosition = lastLatLng != null ? new CameraState(lastLatLng) : null;
        }
        route = null;
        mSegment = null;
        mStartPosition = null;
        mLastRequestPosition = null;
        mLastStep = null;
        mArrived = false;
        mRecalculate = false;
        mOnStairs = false;
        mTargetFloor = -1;
        mInfo.mode = naviMode;
        mInfo.place = destination;
        mInfo.indoor = mode == MapMode.INDOOR;
        mInfo.floor = mCurrentPosition != null ? mCurrentPosition.floorLevel.level : -1;
        mInfo.floorChanged = false;
        // 経路取得開始
        requestRoute();
    }

    // 再開始
    public void restart() {
        MapMode mode = mMapMode;
        Facility facility = mFacility;
        NaviMode naviMode = mNaviMode;
        PlaceData destination = mDestination;
        boolean wasActive = active;
        // Fields are copied first because stopGuidance nulls them before start needs them. mReady
        // is set after start, so the route received later begins running on the next location
        // update without waiting.
        stopGuidance(false);
        active = wasActive;
        start(mode, facility, naviMode, destination);
        mReady = true;
    }

    /**
     * The guidance screen is shown: guidance runs from the next position on (the route must
     * already be there).
     */
    public void startGuidance() {
        if (mStatus == Status.STOP) {
            return;
        }
        mReady = true;
        if (mCurrentPosition != null) {
            updateLocation(mCurrentPosition);
        }
    }

    /**
     * A screen attached its callback again: it gets the route, the position on it and the current
     * step.
     */
    public void resume() {
        if (mStatus == Status.STOP || route == null) {
            return;
        }
        updateProgress();
        if (mStatus == Status.RUN) {
            notifyPath();
            notifyInstruction();
        }
    }

    /**
     * The floor shown changed: indoors the segment is chosen again on the next position, and the
     * route is drawn again now.
     */
    public void refreshRoute() {
        if (mStatus == Status.STOP || route == null) {
            return;
        }
        if (isIndoorNavigation()) {
            mRecalculate = true;
        }
        updateProgress();
    }

    /** The step up/down prompt was closed: the floor change can be reported again. */
    public void resetStep() {
        mOnStairs = false;
        mLastStairPoint = null;
        mInfo.floorChanged = false;
    }

    /** Guidance is stopped or the destination was reached. */
    public boolean isFinished() {
        return mStatus == Status.STOP || mArrived;
    }

    // 案内中断
    public final void stopGuidance(boolean notify) {
        active = false;
        // Repeated calls are no-ops, which lets start call stopGuidance freely.
        if (mStatus == Status.STOP) {
            // 処理済み
            return;
        }
        mMapMode = null;
        mFacility = null;
        mNaviMode = null;
        mDestination = null;
        // 変数初期化
        mStatus = Status.STOP;
        mReady = false;
        mCurrentPosition = null;
        route = null;
        mSegment = null;
        mStartPosition = null;
        mLastRequestPosition = null;
        mLastStep = null;
        mArrived = false;
        mRecalculate = false;
        mOnStairs = false;
        mRoute.reset();
        mRoute.distanceOffset = 0;
        synchronized (this) {
            calculatingRoute = false;
        }

        // Drops every pending retry posted to this handler, including requestRoute and
        // requestRouteUpdate.
        mHandler.handler.removeCallbacksAndMessages(null);
        DirectionsHelper.cancelRequests(toString());
        if (notify) {
            NavigationCallback callback = getCallback();
            if (callback != null) {
                callback.onNavigationResumed();
            }
        }
    }

    public final boolean isIndoorNavigation() {
        return mMapMode == MapMode.INDOOR;
    }

    public void updateLocation(CameraState location) {
        if (mStatus == Status.STOP || location == null) {
            // 処理済み
            return;
        }
        // 現在地設定
        mCurrentPosition = location;
        if (mStatus == Status.SEARCH) {
            // 経路取得中のため何もしない
            return;
        }
        // 準備完了
        if (mStatus == Status.PREPARE) {
            // 準備が完了していない場合は次の位置情報着信を待つ
            if (!mReady) {
                return;
            }
            mStatus = Status.RUN;
        }
        // Indoors, a pending recalculation or a position on another floor than the segment
        // replaces this whole pass, because updateRoute re-enters this method with the new
        // segment.
        if (isIndoorNavigation() && (mRecalculate || mSegment == null
                || !mSegment.position.equals(location.floorLevel) && location.floorLevel.level != -1)) {
            mRecalculate = false;
            // 強制的に再計算する場合はここで終了
            updateRoute();
            return;
        }
        mRoute.onLocationUpdate(location.toLatLng());

        boolean isCourseOut = false;
        // コース外と判断する距離の取得
        int allowance = 0;
        // Outdoors the tolerance comes from the travel mode, indoors from the facility. For any
        // other mode it stays 0.
        if (mMapMode == MapMode.OUTDOOR) {
            allowance = mNaviMode.getCourseOutDistance();
        } else if (mMapMode == MapMode.INDOOR) {
            // 屋内の場合施設のものを利用
            allowance = mFacility != null ? mFacility.rebootDistance : mNaviMode.getCourseOutDistance();
        }
        LatLng current = mCurrentPosition.toLatLng();
        // The course-out test runs only after the user has moved at least
        // getCourseOutRequireDistance from mStartPosition. This keeps GPS noise near the start of
        // a route or segment from forcing a reroute; a null mStartPosition always tests.
        if (mStartPosition == null
                || GeoUtils.distanceBetween(current, mStartPosition)
                >= mNaviMode.getCourseOutRequireDistance()) {
            if (!mArrived) {
                List<LatLng> path = AnalyticsLogger.toLatLngs(mRoute.routePoints);
                // 許容距離内で現在地を含む経路上の区間を探す（見つからなければ-1）
                int pathIndex = -1;
                if (path.size() != 0) {
                    // The allowance in metres divided by 6.371009E06, the Earth's mean radius in
                    // metres, gives the tolerance as an angle in radians; every distance below is
                    // compared in the same converted form, never in metres. With WALKING, 40 /
                    // 6371009 ≈ 6.28E-06 rad.
                    double havTolerance = GeoUtils.hav(allowance / 6.371009E06);
                    double currentLat = Math.toRadians(current.latitude);
                    double currentLng = Math.toRadians(current.longitude);
                    LatLng first = path.get(0);
                    double prevLat = Math.toRadians(first.latitude);
                    double prevLng = Math.toRadians(first.longitude);
                    int segment = 0;
                    // Each pass tests the segment from the previous vertex to this one. On the
                    // first pass both ends are the first vertex, so that pass only checks whether
                    // the user is near the start point.
                    for (LatLng point : path) {
                        double pointLat = Math.toRadians(point.latitude);
                        double pointLng = Math.toRadians(point.longitude);
                        double havPrev = GeoUtils.havDistance(prevLat, currentLat, prevLng - currentLng);
                        boolean onSegment;
                        // Being within tolerance of either end vertex counts as being on the
                        // segment, so the cross-track work below is skipped.
                        if (havPrev <= havTolerance) {
                            onSegment = true;
                        } else {
                            double havPoint = GeoUtils.havDistance(pointLat, currentLat, pointLng - currentLng);
                            if (havPoint <= havTolerance) {
                                onSegment = true;
                            } else {
                                double sinPrevLat = Math.sin(prevLat);
                                double cosPointLat = Math.cos(pointLat);
                                double cosCurrentLat = Math.cos(currentLat);
                                double dLngCurrent = currentLng - prevLng;
                                double dLngPoint = pointLng - prevLng;
                                double y1 = Math.sin(dLngCurrent) * cosCurrentLat;
                                double y2 = Math.sin(dLngPoint) * cosPointLat;
                                double sinDLatCurrent = Math.sin(currentLat - prevLat);
                                double twoSinPrevLat = sinPrevLat * 2.0;
                                double x1 = GeoUtils.hav(dLngCurrent) * (cosCurrentLat * twoSinPrevLat) + sinDLatCurrent;
                                double sinDLatPoint = Math.sin(pointLat - prevLat);
                                double x2 = GeoUtils.hav(dLngPoint) * (twoSinPrevLat * cosPointLat) + sinDLatPoint;
                                double norm = (x2 * x2 + y2 * y2) * (x1 * x1 + y1 * y1);
                                // When either direction vector has zero length, sinBearing falls
                                // back to 1.0. The cross-track value then equals the distance to
                                // the previous vertex, which has already been found to be outside
                                // the tolerance.
                                double sinBearing = norm <= 0.0 ? 1.0 : (y1 * x2 - x1 * y2) / Math.sqrt(norm);
                                double sinCrossTrack = Math.sqrt((1.0 - havPrev) * havPrev) * 2.0 * sinBearing;
                                double sinCrossTrackSq = sinCrossTrack * sinCrossTrack;
                                double havCrossTrack = sinCrossTrackSq / (Math.sqrt(1.0 - sinCrossTrackSq) + 1.0) * 0.5;
                                // Even a user close to the great circle through the segment may
                                // lie beyond its ends. The checks below only run when the
                                // cross-track value is within the tolerance.
                                if (havCrossTrack > havTolerance) {
                                    onSegment = false;
                                } else {
                                    double havSegment = GeoUtils.havDistance(prevLat, pointLat, prevLng - pointLng);
                                    // If either end is farther from the user than this limit, the
                                    // user's foot point on the great circle falls outside the
                                    // segment, so the segment is rejected.
                                    double limit = (1.0 - havSegment * 2.0) * havCrossTrack + havSegment;
                                    if (havPrev > limit || havPoint > limit) {
                                        onSegment = false;
                                    } else if (havSegment < 0.74) {
                                        onSegment = true;
                                    } else {
                                        double cosCrossTrack = 1.0 - havCrossTrack * 2.0;
                                        double havAlongPrev = (havPrev - havCrossTrack) / cosCrossTrack;
                                        double havAlongPoint = (havPoint - havCrossTrack) / cosCrossTrack;
                                        double sinAlongPrev = Math.sqrt((1.0 - havAlongPrev) * havAlongPrev);
                                        double sinAlongPoint = Math.sqrt((1.0 - havAlongPoint) * havAlongPoint);
                                        onSegment = (sinAlongPrev + sinAlongPoint
                                                - (sinAlongPoint * havAlongPrev + sinAlongPrev * havAlongPoint) * 2.0)
                                                * 2.0 > 0.0;
                                    }
                                }
                            }
                        }
                        if (onSegment) {
                            // The first pass has segment 0, and the segment that ends at vertex n
                            // has segment n. Subtracting one and clamping gives a 0-based index of
                            // the starting vertex, so a hit near the first vertex still yields 0
                            // and never -1.
                            pathIndex = Math.max(0, segment - 1);
                            break;
                        }
                        segment++;
                        prevLat = pointLat;
                        prevLng = pointLng;
                    }
                }
                // Only an empty path or a position outside every segment counts as off course.
                // When the check was skipped (arrived, or too close to mStartPosition),
                // isCourseOut stays false.
                isCourseOut = pathIndex < 0;
            }
        }
        if (isCourseOut) {
            // コースアウト時はルート再取得
            restart();
            return;
        }

        // ルート表示更新
        notifyPath();
        // ステップ更新
        notifyInstruction();

        // DRIVING refreshes distance and duration from the server once the user has moved at least
        // 40 m from the last request position. WALKING computes them locally instead.
        if (mNaviMode == NaviMode.DRIVING && DirectionsHelper.canRequestDirections()) {
            if (mLastRequestPosition != null && mRoute.snappedPosition != null
                    && GeoUtils.distanceBetween(mLastRequestPosition, mRoute.snappedPosition)
                            >= mNaviMode.getUpdateDistanceAndDurationRequireDistance()) {
                requestRouteUpdate();
            }
        }

        // 交差点接近時の通知
        DirectionsData.Step nextStep = mRoute.nextLeg;
        // Alerts are tied to the next step's maneuver, but distance is measured on the current
        // step. Comparing against mLastStep by reference makes each step alert at most once.
        boolean turn = (nextStep != null)
                && (nextStep.maneuver.contains("left")
                || nextStep.maneuver.contains("right")
                || "merge".equals(nextStep.maneuver));
        if (turn && mRoute.currentLeg != null
                && mRoute.currentLeg.distance <= mNaviMode.getNearIntersectionDistance()) {
            if (nextStep != mLastStep) {
                // 音声での案内
                alertUser();
                // 保存
                mLastStep = nextStep;
            }
        }

        if (mMapMode == MapMode.INDOOR) {
            int beforeFloor = mSegment.position.level;
            boolean nearTurn = false;
            DirectionsData.Step step = mRoute.currentLeg;
            if (step != null) {
                boolean turning = (step.nextManeuver.contains("left")
                        || step.nextManeuver.contains("right")
                        || "merge".equals(step.nextManeuver));
                if (turning && step.distance <= 10.0) {
                    // 曲がり角に近づいた場合
                    nearTurn = true;
                }
            }
            if (nearTurn) {
                // 階段ノードに近づいている場合
                GeoPoint stairPoint = mRoute.nextPoint != null && mRoute.nextPoint.isStep ? mRoute.nextPoint : null;
                // A stair point alerts once per node; mLastStairPoint is only reset by resetStep,
                // so the same node instance never alerts twice.
                if (stairPoint != null
                        && stairPoint != mLastStairPoint) {
                    // 音声での案内
                    alertUser();
                    // 保存
                    mLastStairPoint = stairPoint;
                }
            }

            // フロア変更検出（階段付近にいるかを判定し、移動先のフロアを決定する）
            int currentFloor = mCurrentPosition.floorLevel.level;
            if (currentFloor == -1) {
                currentFloor = beforeFloor;
            }
            boolean changedFloor;
            List<GeoPoint> floorPoints = route.steps.isEmpty() ? new ArrayList<>() : route.steps.get(0).points;
            if (floorPoints.size() > 1) {
                // Stairs are searched within 8 m normally and within 16 m while already on stairs,
                // so a user leaving the stairs keeps the state a little longer.
                double nearest = mOnStairs ? 16.0 : 8.0;
                double longitude = mCurrentPosition.longitude;
                double latitude = mCurrentPosition.latitude;
                int nearestIndex = -1;
                for (int n = 0; n < floorPoints.size(); n++) {
                    GeoPoint point = floorPoints.get(n);
                    // Only stair points on the current floor are candidates.
                    if (point.isStep && point.floorIndex == currentFloor) {
                        double dx = GeoUtils.longitudeToMeters(longitude - point.longitude, latitude);
                        // Converts the latitude difference to metres, matching the longitude
                        // conversion, for a flat-plane distance that suits these short ranges.
                        double dy = (latitude - point.latitude) * 110946.25761306845;
                        double distance = (float) Math.sqrt(dy * dy + dx * dx);
                        Logger2.d("DirectionsManager.scanStairs", "(" + distance + ")");
                        if (distance < nearest) {
                            nearestIndex = n;
                            nearest = distance;
                        }
                    }
                }
                if (nearestIndex >= 0) {
                    // The target floor is the first non-stair point after the nearest stair node.
                    // If only stair points follow, it is the last point's floor.
                    mTargetFloor = floorPoints.get(floorPoints.size() - 1).floorIndex;
                    while (nearestIndex < floorPoints.size() - 1) {
                        nearestIndex++;
                        if (!floorPoints.get(nearestIndex).isStep) {
                            mTargetFloor = floorPoints.get(nearestIndex).floorIndex;
                            break;
                        }
                    }
                    mOnStairs = true;
                    changedFloor = mTargetFloor != currentFloor;
                } else if (!mOnStairs) {
                    changedFloor = false;
                } else {
                    // After leaving the stairs, a target floor absent from the route is dropped
                    // back to the current floor, so no floor change is reported.
                    if (mTargetFloor != currentFloor) {
                        boolean found = false;
                        for (GeoPoint point : floorPoints) {
                            if (point.floorIndex == mTargetFloor) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            mTargetFloor = currentFloor;
                        }
                    }
                    changedFloor = mTargetFloor != currentFloor;
                }
            } else if (!mOnStairs) {
                changedFloor = false;
            } else {
                mTargetFloor = currentFloor;
                changedFloor = true;
            }
            if (changedFloor && mInfo.step != null) {
                // フロア変更
                mInfo.step.nextManeuver = (beforeFloor < mTargetFloor) ? "down" : "up";
                mInfo.step.nextInstructions = ((App) MainApplication.application).getResources()
                        .getString(jp.co.bralavel.app.pinnar.R.string.indoor_instructions_updown);
                mInfo.floor = mTargetFloor;
                mInfo.floorChanged = true;
                notifyInstruction();
            } else {
                // Clearing mOnStairs here means the 16 m radius only applies while a floor change
                // is being reported.
                mOnStairs = false;
                mInfo.floorChanged = false;
            }
        }

        // 目的地到着判定(前提：コース上判定が出ている)
        CameraState position = mCurrentPosition;
        // Indoors, arrival also requires the final segment, so nearing the end of an intermediate
        // segment does not count.
        boolean arrived = getRemainingDistance() <= mNaviMode.getNearDestinationDistance();
        if (isIndoorNavigation()) {
            // 屋内
            // 最終区間にいる場合のみ到着と判断する
            arrived = arrived && mSegment.isDestination();
        } else {
            // 屋内ナビ以外の場合は現在地と目的地の直線距離でも判定する
            if (position != null
                    && mDestination != null
                    && !arrived) {
                double distance = GeoUtils.distanceBetween(
                        position.toLatLng(),
                        mDestination.getLatLng()
                );
                // 目的地との距離を取って経路の到着判断距離*0.7より短ければ到着とする
                arrived = distance < mNaviMode.getNearDestinationDistance() * 0.7;
            }
        }

        // mArrived keeps arrival to one notification and also turns off the course-out check
        // afterwards.
        if (arrived && !mArrived) {
            NavigationCallback callback = getCallback();
            if (callback != null) {
                callback.onNavigationCleared();
            }
            // 音声での案内
            alertUser();
            mArrived = true;
        }
    }

    // 通知音と振動でユーザーに知らせる
    public final void alertUser() {
        // 音声での案内
        try {
            Uri notification = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(
                    ((App) MainApplication.application), notification);
            r.play();
        } catch (Exception e) {
            Log.e("pinnar", "Error", e.fillInStackTrace());
        }
        // API 31 and above get the vibrator through VibratorManager; older versions use the
        // deprecated VIBRATOR_SERVICE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vm = ((VibratorManager) ((App) MainApplication.application)
                    .getSystemService(Context.VIBRATOR_MANAGER_SERVICE));
            if (vm != null) {
                vm.getDefaultVibrator().vibrate(VibrationEffect
                        .createOneShot(300,
                                VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            Vibrator vb = (Vibrator) (((App) MainApplication.application)
                    .getSystemService(Context.VIBRATOR_SERVICE));
            if (vb != null) {
                vb.vibrate(200);
            }
        }
    }
}
