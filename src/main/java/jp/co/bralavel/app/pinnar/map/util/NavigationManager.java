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

import app.core.MainApplication;
import app.main.core.shared.base.tools.Preferences;
import app.main.core.shared.base.tools.directions.DirectionsCallback;
import app.main.core.shared.base.tools.directions.route.RoutePoint;
import app.main.core.shared.base.tools.indoor.IndoorDirectionsCallback;
import app.main.core.shared.base.tools.indoor.IndoorDirectionsHandler;
import app.main.core.shared.base.tools.location.UserLocation;
import app.main.core.shared.base.tools.map.config.MapConfig;
import app.main.core.shared.base.widget.indoor.DirectionsManager;
import app.main.core.shared.base.widget.indoor.IndoorBuildings;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;

import geo.GeoUtils;
import common.helper.api.util.AppUtils;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.directions.DirectionsRequest;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Coordinate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.HandlerWrapper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;

public class NavigationManager {

    /**
     * Holder-class singleton: the instance is created on first access to InstanceHolder, and class
     * initialisation makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final NavigationManager instance = new NavigationManager();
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

    public interface NavigationListener {
        void onError();
        void onReset();
        void onPathChanged(List<RoutePoint> steps, List<LatLng> path);
        void onRouteChanged(DirectionsData.Route route, List<RoutePoint> steps, List<LatLng> path);
        void onDistanceChanged(double distance, float duration);
        void onInstructionChanged(NavigationInfo info);
        void onPointsChanged(List<RoutePoint> points);
        void onArrived();
        void onDirectionsChanged(DirectionsData data);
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

    public static class NavigationInfo {
        public NaviMode mode;
        public PlaceData place;
        public DirectionsData.Step step;
        public int floor;
        public boolean floorChanged;

        /**
         * Returns 0 for a null or unknown direction; step must not be null.
         */
        public int getManeuverIcon() {
            int iconId = 0;
            if (step.goal) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_destination;
            } else if ("turn-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_left;
            } else if ("turn-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_right;
            } else if ("turn-slight-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_slight_left;
            } else if ("turn-slight-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_slight_right;
            } else if ("turn-sharp-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_sharp_left;
            } else if ("turn-sharp-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_turn_sharp_right;
            } else if ("fork-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_fork_left;
            } else if ("fork-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_fork_right;
            } else if ("ramp-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_ramp_left;
            } else if ("ramp-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_ramp_right;
            } else if ("roundabout-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_roundabout_left;
            } else if ("roundabout-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_roundabout_right;
            } else if ("uturn-left".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_uturn_left;
            } else if ("uturn-right".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_uturn_right;
            } else if ("merge".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_merge;
            } else if ("straight".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_maneuver_straight;
            } else if ("up".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_marker_step_down;
            } else if ("down".equals(step.direction)) {
                iconId = jp.co.bralavel.app.pinnar.R.drawable.map_marker_step_up;
            }
            return iconId;
        }
    }

    public final HandlerWrapper mHandler;

    public final DirectionsManager mRoute;
    public final NavigationInfo mInfo;

    public MapMode mMapMode;
    public MapConfig mMapConfig;
    public NaviMode mNaviMode;
    public PlaceData mDestination;

    public Status mStatus = Status.STOP;
    public boolean mReady;

    public UserLocation mCurrentPosition;
    public DirectionsData mDirections;
    public LatLng mStartPosition;

    public LatLng mLastRequestPosition;

    public boolean mRecalculate;
    public boolean mSearching;

    /**
     * The listener is held weakly, so getListener returns null once it is collected, and every
     * notification checks for that.
     */
    public WeakReference<? extends NavigationListener> mListenerRef;

    // 音声対象の経路ステップ
    public DirectionsData.Step mLastStep;

    public RoutePoint mLastStairPoint;

    public boolean mArrived;

    private NavigationManager() {
        // 経路管理
        mRoute = new DirectionsManager();
        // 案内情報
        mInfo = new NavigationInfo();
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

    public final void updateRoute() {
        DirectionsData.Route currentRoute = mRoute.route;
        // ステップ決定
        // 経路のフロアと現在のフロアが異なる場合は経路を切り替える（屋外経路上でフロア不明の場合を除く）
        if (currentRoute == null
                || !currentRoute.floor.equals(mCurrentPosition.floor)
                && (currentRoute.floor.level != mMapConfig.outdoorLevel
                || mCurrentPosition.floor.level != -1)) {
            DirectionsData.Route route = mDirections.findRoute(mCurrentPosition.getLatLng(), mCurrentPosition.floor);
            // With no segment matching the current position and floor, the user is treated as off
            // route. updateProgress runs first so the listener sees the latest distance before
            // restart clears everything.
            if (route == null) {
                updateProgress();
                // 経路逸脱とみなし経路再取得
                restart();
                return;
            }
            // For a segment not yet started, its first path point becomes the course-out
            // reference, so the minimum-distance rule counts from where this segment begins.
            if (!route.started) {
                // 区間の始点をコース外判定の基準点にする
                mStartPosition = route.getPath().get(0);
            }
            List<DirectionsData.Route> routes = mDirections.routes;
            DirectionsData.Step step = new DirectionsData.Step();
            if (!route.points.isEmpty()) {
                step.points.addAll(route.points);
            }
            mRoute.setSteps(Collections.singletonList(step));
            mRoute.currentFloor = route.floor.level;
            mRoute.route = route;
            // 以降の区間の距離を残距離に加算する
            int routeIndex = routes.indexOf(route);
            // Distances of the later, non-transfer segments are added to extraDistance so the
            // remaining distance covers the whole trip and not just this segment. extraDistance is
            // only added to here, never reset.
            if (routeIndex >= 0) {
                for (int n = routeIndex + 1; n < routes.size(); n++) {
                    DirectionsData.Route next = routes.get(n);
                    if (!next.transfer) {
                        double extraDistance = mRoute.extraDistance;
                        mRoute.extraDistance = GeoUtils.pathLength(next.getPath()) + extraDistance;
                    }
                }
            }
            mRoute.hasRoute = true;
            mRoute.update(App.getLastLocation());
        }

        updateProgress();
        // The position is re-run through onLocationChanged so course-out, instructions and arrival
        // are evaluated against the newly chosen segment.
        onLocationChanged(mCurrentPosition);
    }

    public final void updateProgress() {
        NavigationListener listener = getListener();
        if (listener != null) {
            double distance = 0;
            float duration = 0;
            if (mNaviMode == NaviMode.WALKING) {
                distance = mRoute.getRemainingDistance();
                duration = AppUtils.walkingDuration(distance);
            } else if (mNaviMode == NaviMode.DRIVING) {
                distance = mDirections.distance;
                duration = mDirections.duration;
            }
            if (isIndoorNavigation()) {
                listener.onDirectionsChanged(mDirections);
            } else {
                listener.onPointsChanged(new ArrayList<>(mRoute.points));
            }
            // 現在ルート所要時間、残距離更新
            notifyDistance(distance, duration);
        }
    }

    public final void notifyDistance(double distance, float duration) {
        NavigationListener listener = getListener();
        if (listener != null) {
            // 現在ルート所要時間、残距離更新
            listener.onDistanceChanged(distance, duration);
        }
    }

    public final void notifyInstruction() {
        NavigationListener listener = getListener();
        if (listener != null) {
            DirectionsData.Step step = mRoute.currentStep;
            if (step != null) {
                // ナビゲーション案内情報更新
                mInfo.step = step;
                listener.onInstructionChanged(mInfo);
            }
        }
    }

    public final void notifyPath() {
        NavigationListener listener = getListener();
        if (listener != null) {
            if (isIndoorNavigation()) {
                listener.onRouteChanged(mRoute.route, new ArrayList<>(mRoute.remainingPoints), mRoute.getPath());
            } else {
                listener.onPathChanged(new ArrayList<>(mRoute.remainingPoints), mRoute.getPath());
            }

            if (mNaviMode == NaviMode.WALKING) {
                double distance = mRoute.getRemainingDistance();
                float duration = AppUtils.walkingDuration(distance);
                notifyDistance(distance, duration);
            }
        }
    }


    public final void requestRoute() {
        mStatus = Status.SEARCH;
        // Returns while still in SEARCH, with no retry posted. A later call after the config is
        // set must restart the request.
        if (mMapMode == MapMode.INDOOR && mMapConfig == null) {
            // 屋内地図の場合、地図設定を確定してからでないと経路取得は出来ない
            return;
        }
        // Retries every 3 seconds until a position, a direction request slot and, indoors, a ready
        // map config are all available. Nothing is posted once the handler is released.
        if (mCurrentPosition == null
                || !AppUtils.canRequestDirections()
                || (mMapMode == MapMode.INDOOR && !mMapConfig.isReady())) {
            if (!mHandler.released) {
                mHandler.handler.postDelayed(this::requestRoute, 3000);
            }
            return;
        }
        // Both the request position and the course-out reference are set to where the route was
        // requested.
        mLastRequestPosition = mStartPosition = mCurrentPosition.getLatLng();
        if (mMapMode == MapMode.OUTDOOR) {
            AppUtils.requestDirections(
                    toString(),
                    mNaviMode.toString(),
                    mStartPosition,
                    mDestination.getLatLng(),
                    false,
                    new DirectionsCallback() {
                        @Override
                        public void onFailure() {
                            NavigationListener listener = getListener();
                            if (listener != null) {
                                listener.onError();
                            }
                        }

                        @Override
                        public void onSuccess(DirectionsData data) {
                            mDirections = data;
                            mStatus = Status.PREPARE;
                            // ルート表示・案内開始
                            mRoute.setSteps(mDirections.steps);
                            updateProgress();
                            onLocationChanged(mCurrentPosition);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            NavigationListener listener = getListener();
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    }
            );
        } else if (mMapMode == MapMode.INDOOR) {
            // Only one indoor search runs at a time. The flag is cleared in onFailure; this
            // callback shows no success path that clears it.
            synchronized (this) {
                if (mSearching) {
                    return;
                }
                mSearching = true;
            }
            // 屋内地図ナビ検索
            IndoorDirectionsCallback callback = new IndoorDirectionsCallback() {
                @Override
                public void onFailure(es.zaltaren.sdk.error.Error error) {
                    // 検索失敗
                    NavigationListener listener = getListener();
                    if (listener != null) {
                        listener.onError();
                    }
                    synchronized (NavigationManager.this) {
                        mSearching = false;
                    }
                }
            };
            // 目的地
            LatLng destinationLatLng = mDestination.getLatLng();
            Coordinate destinationCoordinate = new Coordinate(destinationLatLng.latitude, destinationLatLng.longitude);
            String destinationBuildingId;
            if (mCurrentPosition != null) {
                destinationBuildingId = mCurrentPosition.buildingId;
            } else {
                // An empty or "-1" building id makes the destination a plain coordinate without
                // building or floor.
                destinationBuildingId = "";
            }
            Point destinationPoint;
            if (!TextUtils.isEmpty(destinationBuildingId) && !destinationBuildingId.equals("-1")) {
                Building building = IndoorBuildings.buildings.get(destinationBuildingId);
                if (building == null) {
                    destinationPoint = new Point(destinationCoordinate);
                } else {
                    // Falls back to a plain coordinate when the destination floor level has no
                    // matching floor resource in the building.
                    Resource floor = IndoorBuildings.findFloor(destinationBuildingId, mDestination.floorLevel.level);
                    destinationPoint = floor == null ? new Point(destinationCoordinate)
                            : new Point(building, floor.getIdentifier(), destinationCoordinate);
                }
            } else {
                destinationPoint = new Point(destinationCoordinate);
            }
            // 現在地
            LatLng currentLatLng = mCurrentPosition.getLatLng();
            Coordinate currentCoordinate = new Coordinate(currentLatLng.latitude, currentLatLng.longitude);
            String currentBuildingId = mCurrentPosition.buildingId;
            Point currentPoint;
            if (!TextUtils.isEmpty(currentBuildingId) && !currentBuildingId.equals("-1")) {
                Building building = IndoorBuildings.buildings.get(currentBuildingId);
                currentPoint = building == null ? new Point(currentCoordinate)
                        : new Point(building, mCurrentPosition.floorId, currentCoordinate);
            } else {
                currentPoint = new Point(currentCoordinate);
            }
            boolean barrierFree = Preferences.getBoolean("barrier_free", false);
            DirectionsRequest request = new DirectionsRequest.Builder()
                    .accessibilityMode(barrierFree && Objects.equals(mMapConfig.mapId, "9")
                            ? DirectionsRequest.AccessibilityMode.ONLY_ACCESSIBLE
                            : DirectionsRequest.AccessibilityMode.CHOOSE_SHORTEST)
                    .from(currentPoint, null)
                    .to(destinationPoint)
                    .minimizeFloorChanges(true)
                    .build();
            // A request that is refused up front is reported through the same failure path, with a
            // null error, so mSearching is cleared.
            if (!ZaltarenSdk.directionsManager().requestDirections(request,
                    new IndoorDirectionsHandler(callback, mMapConfig))) {
                callback.onFailure(null);
            }
        }
    }

    public final void requestRouteUpdate() {
        if (!AppUtils.canRequestDirections()) {
            // リクエストできない間は3秒おきに再試行する
            if (!mHandler.released) {
                mHandler.handler.postDelayed(this::requestRouteUpdate, 3000);
            }
            return;
        }
        // Re-requests from the route-snapped position, and that position becomes the base for the
        // next DRIVING update distance check.
        mLastRequestPosition = mRoute.position;
        AppUtils.requestDirections(
                toString(),
                mNaviMode.toString(),
                mLastRequestPosition,
                mDestination.getLatLng(),
                true,
                new DirectionsCallback() {
                    @Override
                    public void onFailure() {
                    }
                    @Override
                    public void onSuccess(DirectionsData data) {
                        mDirections = data;
                        double distance = mDirections.distance;
                        float duration = mDirections.duration;
                        // ダイレクションの距離、時間情報を
                        // 今回のデータに更新する
                        NavigationListener listener = getListener();
                        if (listener != null) {
                            // 現在ルート所要時間、残距離更新
                            listener.onDistanceChanged(distance, duration);
                        }
                    }
                    @Override
                    public void onError(VolleyError error) {
                    }
                }
        );
    }

    // 案内開始
    public void start(MapMode mode, MapConfig config,
                      NaviMode naviMode, PlaceData destination) {
        // Ongoing guidance is stopped first, which notifies onReset and cancels pending retries
        // and requests.
        if (mStatus != Status.STOP) {
            // 案内中の場合は初期化から
            stop(true);
        }
        // 変数初期化
        mMapMode = mode;
        mMapConfig = config;
        mNaviMode = naviMode;
        mDestination = destination;
        mReady = false;
        // 開始地点に直近の現在地を指定。位置情報着信時に更新される。
        mCurrentPosition = (mode == MapMode.OUTDOOR)
                ? new UserLocation(App.getLastLocation())
                : App.indoorLocation;
        mDirections = null;
        mStartPosition = null;
        mLastRequestPosition = null;
        mLastStep = null;
        mArrived = false;
        mRecalculate = false;
        mInfo.mode = naviMode;
        mInfo.place = destination;
        // 経路取得開始
        requestRoute();
    }

    // 再開始
    public void restart() {
        MapMode mode = mMapMode;
        MapConfig config = mMapConfig;
        NaviMode naviMode = mNaviMode;
        PlaceData destination = mDestination;
        // Fields are copied first because stop(false) nulls them before start needs them. mReady
        // is set after start, so the route received later begins running on the next location
        // update without waiting.
        stop(false);
        start(mode, config, naviMode, destination);
        mReady = true;
        if (mDirections != null) {
            notifyInstruction();
        }
    }

    // 案内中断
    public final void stop(boolean notify) {
        // Repeated calls are no-ops, which lets start call stop freely.
        if (mStatus == Status.STOP) {
            // 処理済み
            return;
        }
        mMapMode = null;
        mMapConfig = null;
        mNaviMode = null;
        mDestination = null;
        // 変数初期化
        mStatus = Status.STOP;
        mReady = false;
        mCurrentPosition = null;
        mDirections = null;
        mStartPosition = null;
        mLastRequestPosition = null;
        mLastStep = null;
        mArrived = false;
        mRecalculate = false;
        mRoute.clear();

        if (!mHandler.released) {
            // Drops every pending retry posted to this handler, including requestRoute and
            // requestRouteUpdate.
            mHandler.handler.removeCallbacksAndMessages(null);
        }
        AppUtils.cancelRequests(toString());
        if (notify) {
            NavigationListener listener = getListener();
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    public final NavigationListener getListener() {
        return (mListenerRef != null) ? mListenerRef.get() : null;
    }

    public final boolean isIndoorNavigation() {
        // Indoor navigation needs mMapConfig to be non-null; in INDOOR mode it is dereferenced
        // without a check.
        return (mMapMode == MapMode.INDOOR && mMapConfig.indoorNavigation);
    }

    public void onLocationChanged(UserLocation location) {
        if (mStatus == Status.STOP) {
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
        // A pending recalculation replaces this whole pass, because updateRoute re-enters this
        // method with the new segment.
        if (mRecalculate) {
            mRecalculate = false;
            // 強制的に再計算する場合はここで終了
            updateRoute();
            return;
        }
        mRoute.update(location.getLatLng());

        boolean isCourseOut = false;
        // コース外と判断する距離の取得
        int allowance = 0;
        // Outdoors the tolerance comes from the travel mode, indoors from the map config. For any
        // other mode it stays 0.
        if (mMapMode == MapMode.OUTDOOR) {
            allowance = mNaviMode.getCourseOutDistance();
        } else if (mMapMode == MapMode.INDOOR) {
            // 屋内の場合config内のものを利用
            allowance = mMapConfig.courseOutDistance;
        }
        LatLng current = mCurrentPosition.getLatLng();
        // The course-out test runs only after the user has moved at least
        // getCourseOutRequireDistance from mStartPosition. This keeps GPS noise near the start of
        // a route or segment from forcing a reroute; a null mStartPosition always tests.
        if (mStartPosition == null
                || GeoUtils.distanceBetween(current, mStartPosition)
                >= mNaviMode.getCourseOutRequireDistance()) {
            if (!mArrived) {
                List<LatLng> path = mRoute.getPath();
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
        if (mNaviMode == NaviMode.DRIVING && AppUtils.canRequestDirections()) {
            if (mLastRequestPosition != null
                    && GeoUtils.distanceBetween(mLastRequestPosition, mRoute.position)
                            >= mNaviMode.getUpdateDistanceAndDurationRequireDistance()) {
                requestRouteUpdate();
            }
        }

        // 交差点接近時の通知
        DirectionsData.Step currentStep = mRoute.nextStep;
        // Alerts are tied to the next step's maneuver, but distance is measured on the current
        // step. Comparing against mLastStep by reference makes each step alert at most once.
        boolean turn = (currentStep != null)
                && (currentStep.maneuver.contains("left")
                || currentStep.maneuver.contains("right")
                || "merge".equals(currentStep.maneuver));
        if (turn
                && mRoute.currentStep.distance <= mNaviMode.getNearIntersectionDistance()) {
            if (currentStep != mLastStep) {
                // 音声での案内
                alertUser();
                // 保存
                mLastStep = currentStep;
            }
        }

        if (mMapMode == MapMode.INDOOR) {
            int beforeFloor = mRoute.currentFloor;
            int afterFloor = mRoute.targetFloor;
            boolean nearTurn = false;
            DirectionsData.Step step = mRoute.currentStep;
            if (step != null) {
                boolean turning = (step.direction.contains("left")
                        || step.direction.contains("right")
                        || "merge".equals(step.direction));
                if (turning && mRoute.getStepDistance() <= 10.0) {
                    // 曲がり角に近づいた場合
                    nearTurn = true;
                }
            }
            if (nearTurn) {
                // 階段ノードに近づいている場合
                RoutePoint stairPoint = mRoute.stairPoint;
                // A stair point alerts once per node; mLastStairPoint is not reset by stop, so the
                // same node instance never alerts twice.
                if (stairPoint != null
                        && stairPoint != mLastStairPoint) {
                    // 音声での案内
                    alertUser();
                    // 保存
                    mLastStairPoint = stairPoint;
                }
            }

            // フロア変更検出（階段付近にいるかを判定し、移動先のフロアを決定する）
            boolean changedFloor;
            if (mRoute.floorPoints.size() > 1) {
                List<RoutePoint> floorPoints = mRoute.floorPoints;
                // Stairs are searched within 8 m normally and within 16 m while already on stairs,
                // so a user leaving the stairs keeps the state a little longer.
                double nearest = mRoute.onStairs ? 16.0 : 8.0;
                double longitude = mCurrentPosition.longitude;
                double latitude = mCurrentPosition.latitude;
                int nearestIndex = -1;
                for (int n = 0; n < floorPoints.size(); n++) {
                    RoutePoint point = floorPoints.get(n);
                    // Only stair points on the current floor are candidates.
                    if (point.stairs && point.floor == mRoute.currentFloor) {
                        double dx = GeoUtils.longitudeToMeters(longitude - point.longitude, latitude);
                        // Converts the latitude difference to metres, matching the longitude
                        // conversion, for a flat-plane distance that suits these short ranges.
                        double dy = (latitude - point.latitude) * 110946.25761306845;
                        double distance = (float) Math.sqrt(dy * dy + dx * dx);
                        AppUtils.debugLog("DirectionsManager.scanStairs", "(" + distance + ")");
                        if (distance < nearest) {
                            nearestIndex = n;
                            nearest = distance;
                        }
                    }
                }
                if (nearestIndex >= 0) {
                    // The target floor is the first non-stair point after the nearest stair node.
                    // If only stair points follow, it is the last point's floor.
                    mRoute.targetFloor = mRoute.floorPoints.get(mRoute.floorPoints.size() - 1).floor;
                    while (nearestIndex < mRoute.floorPoints.size() - 1) {
                        nearestIndex++;
                        if (!mRoute.floorPoints.get(nearestIndex).stairs) {
                            mRoute.targetFloor = mRoute.floorPoints.get(nearestIndex).floor;
                            break;
                        }
                    }
                    mRoute.onStairs = true;
                    changedFloor = mRoute.targetFloor != mRoute.currentFloor;
                } else if (!mRoute.onStairs) {
                    changedFloor = false;
                } else {
                    int currentFloor = mRoute.currentFloor;
                    // After leaving the stairs, a target floor absent from the route is dropped
                    // back to the current floor, so no floor change is reported.
                    if (currentFloor != -1 && mRoute.targetFloor != currentFloor) {
                        boolean found = false;
                        for (RoutePoint point : mRoute.floorPoints) {
                            if (point.floor == mRoute.targetFloor) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            mRoute.targetFloor = mRoute.currentFloor;
                        }
                    }
                    changedFloor = mRoute.targetFloor != mRoute.currentFloor;
                }
            } else if (!mRoute.onStairs) {
                changedFloor = false;
            } else {
                int currentFloor = mRoute.currentFloor;
                // Floor -1 is unknown and leaves the target unchanged; a change is still reported
                // while on stairs.
                if (currentFloor != -1) {
                    mRoute.targetFloor = currentFloor;
                }
                changedFloor = true;
            }
            if (changedFloor) {
                // フロア変更
                mInfo.step.direction = (beforeFloor < afterFloor) ? "down" : "up";
                mInfo.step.instruction = ((App) MainApplication.application).getResources()
                        .getString(jp.co.bralavel.app.pinnar.R.string.indoor_instructions_updown);
                mInfo.getManeuverIcon();
                mInfo.floor = afterFloor;
                mInfo.floorChanged = true;
            } else {
                // Clearing onStairs here means the 16 m radius only applies while a floor change
                // is being reported.
                mRoute.onStairs = false;
                mInfo.floorChanged = false;
            }
        }

        // 目的地到着判定(前提：コース上判定が出ている)
        UserLocation position = mCurrentPosition;
        // Indoors, arrival also requires the final segment, so nearing the end of an intermediate
        // segment does not count.
        boolean arrived = mRoute.getRemainingDistance() <= mNaviMode.getNearDestinationDistance();
        if (isIndoorNavigation()) {
            // 屋内
            // 最終区間にいる場合のみ到着と判断する
            arrived = arrived && mRoute.route.isLastSegment();
        } else {
            // 屋内ナビ以外の場合は現在地と目的地の直線距離でも判定する
            if (position != null
                    && mDestination != null
                    && !arrived) {
                double distance = GeoUtils.distanceBetween(
                        position.getLatLng(),
                        mDestination.getLatLng()
                );
                // 目的地との距離を取って経路の到着判断距離*0.7より短ければ到着とする
                arrived = distance < mNaviMode.getNearDestinationDistance() * 0.7;
            }
        }

        // mArrived keeps arrival to one notification and also turns off the course-out check
        // afterwards.
        if (arrived && !mArrived) {
            Preferences.setArrived(true);
            NavigationListener listener = getListener();
            if (listener != null) {
                listener.onArrived();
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
