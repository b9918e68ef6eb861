/*
 * Runs the AR walking-navigation screen: a camera view draws the route path while an image marker
 * points toward the destination over it. init reads the map mode, facility and destination from
 * the launching intent, builds the header, footer and RouteTracker, and adds a MovementDetector
 * only indoors. onResume checks permissions, starts location updates and attaches a GLCameraView,
 * and onPause and onDestroy undo this. Sensor callbacks move the marker, pass the camera pose to
 * the render thread, and time the off-route caution through offRouteStartTime and
 * routeDialogShown. Navigation callbacks feed the header, footer and route tracker, and
 * onNavigationCleared shows the arrival dialogs.
 */
package jp.co.bralavel.app.pinnar.map;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.core.MainApplication;
import geo.GeoUtils;
import holders.ArActivityHolder;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MapMode;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.googleapi.model.DirectionsData;
import jp.co.bralavel.app.pinnar.common.googleapi.model.GeoPoint;
import jp.co.bralavel.app.pinnar.common.googleapi.model.PlaceData;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.common.view.GLCameraView;
import jp.co.bralavel.app.pinnar.map.util.GeofenceNoticeManager;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;
import jp.co.bralavel.app.pinnar.map.util.MovementDetector;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.util.RouteTracker;
import jp.co.bralavel.app.pinnar.map.view.footer.MapFooterView;
import jp.co.bralavel.app.pinnar.map.view.header.IndoorHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import jp.co.bralavel.app.pinnar.map.view.header.OutdoorHeaderView;
import jp.co.bralavel.app.pinnar.movie.MovieMainActivity;
import app.api.model.Facility;
import app.api.model.Genre2;
import app.map.model.CameraState;
import app.map.model.FloorLevel;
import app.dialogs.NoticeMoveDismissListener;
import tasks.TypedCallbackAdapter;
import app.util.AppUtils;

public class ArActivity extends NavigationMapActivity {

    /**
     * Backing out of the start caution closes the screen and logs a cancel event. Outdoors the
     * label is the current position as "lat,lng", for example "35.0,139.0", or "0,0" when no
     * position is known. finish() only schedules closing, so the logging below it still runs.
     */
    public final ArCautionDialog.ArCautionDismissListener cancelCallback = new ArCautionDialog.ArCautionDismissListener() {
        @Override
        public void onCancel() {
            finish();
            if (mapMode == MapMode.OUTDOOR) {
                LatLng location = App.getCurrentLatLng();
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_CAUTION, "キャンセル",
                        (location != null) ? location.latitude + "," + location.longitude : "0,0");
            } else {
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.INDOOR_NAVI, FirebaseAnalyticsHelper.FaAction.NAVI_CAUTION, "キャンセル", null);
            }
        }
    };

    /**
     * All three must be granted before onResume starts location updates and the camera view. The
     * same array goes to requestPermissions with request code 9000.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    /** Whether this screen has asked for them: its first use asks, a refusal after that leads to the settings. */
    public boolean permissionsRequested;

    /**
     * Created lazily in onResume the first time a camera view is needed, so it stays null until
     * permissions are granted.
     */
    public GLCameraView cameraView;
    public MapHeaderView headerView;
    public MapFooterView footerView;
    public ImageView markerImage, arrowLeft, arrowRight;
    /**
     * Shared by the sensor callbacks and lifecycle methods: it holds the GL view, the route nodes
     * and the camera pose used for drawing the path.
     */
    public RouteTracker routeController;
    /**
     * Only created in indoor mode, so it is null outdoors and every use checks for that.
     */
    public MovementDetector orientationSensor;
    /**
     * Latest step that arrived while the footer was not yet laid out.
     */
    public NavigationManager.NaviStepInfo lastNavigationState;
    public StepUpDownDialog navigationFragment;

    public TextView floorLevelText;
    public CustomButton mapButton;

    public Facility facilityData;
    public MapMode mapMode = MapMode.OUTDOOR;
    public PlaceData destinationPlace;

    public ArCautionDialogFragment dialogFragment;
    /**
     * Latest distance reported by onProgressChanged. onOrientationChanged uses it to pick the
     * marker scale.
     */
    public double distance;
    /**
     * Base marker size read in init; the scaled sizes are derived from these.
     */
    public int markerWidth, markerHeight;

    /**
     * Time of the first reverse-facing reading, or 0 when not timing. It is cleared only when the
     * caution is dismissed by turning back, not when the user turns back before the caution
     * appears.
     */
    public long offRouteStartTime = 0L;
    /**
     * Set when the off-route caution appears and not cleared afterwards, so the caution appears at
     * most once per screen.
     */
    public boolean routeDialogShown = false;
    /**
     * While true, onOrientationChanged neither shows nor dismisses the off-route caution.
     */
    public boolean dialogLocked = false;
    public boolean dialogPending = false;
    /**
     * Set once the walking caution has been acknowledged, so the movement detector does not offer
     * it again.
     */
    public boolean walkingCautionDisabled = false;

    /**
     * Outdoor header listener. Only the search button acts: it returns result code 1 and closes
     * the screen. The other events are ignored here.
     */
    public final OutdoorHeaderView.Listener headerListener = new OutdoorHeaderView.Listener() {
        @Override
        public void onMenuClicked() {
        }

        @Override
        public void onMapTapped() {
        }

        @Override
        public void onSearchClicked() {
            setResult(1);
            finish();
        }

        @Override
        public void onKeywordChanged(final String keyword) {
        }

        @Override
        public void onBackClicked() {
        }

        @Override
        public void onGenreClicked() {
        }

        @Override
        public void onSpotClicked() {
        }

        @Override
        public void onSpotDetailClicked() {
        }

        @Override
        public void onNaviClicked() {
        }

        @Override
        public void onRouteClicked() {
        }

        @Override
        public void onDirectionsClicked() {
        }

        @Override
        public void onVideoClicked() {
        }

        @Override
        public void onStateChanged(final MapHeaderView.HeaderState state, boolean force) {
        }

        @Override
        public void onExpandClicked() {
        }

        @Override
        public void onCloseClicked() {
        }

        public void onCouponTabClicked() {
        }

        @Override
        public void onPhoneClicked() {
        }

        @Override
        public void onIndoorToggled() {
        }

        @Override
        public void onFloorChanged() {
        }

        @Override
        public void onCouponClicked() {
        }
    };

    /**
     * Indoor header listener. Close reuses the outdoor search handler, so both headers leave the
     * screen with result code 1.
     */
    public final IndoorHeaderView.Listener headerWidgetListener = new IndoorHeaderView.Listener() {
        @Override
        public void onMenuClicked() {
        }

        @Override
        public void onMapClicked() {
        }

        @Override
        public void onSearchClicked() {

        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onKeywordSubmitted(String keyword) {
        }

        @Override
        public void onClearKeyword() {
        }

        @Override
        public void onItemSelected(Genre2 genre2) {
        }

        @Override
        public void onExpand() {
        }

        @Override
        public void onCollapse() {
        }

        @Override
        public void onSpotClicked() {
        }

        @Override
        public void onRouteClicked() {
        }

        @Override
        public void onStateChanged(final MapHeaderView.HeaderState state, boolean force) {
        }

        @Override
        public void onBackClicked() {
        }

        @Override
        public void onCloseClicked() {
            headerListener.onSearchClicked();
        }
    };

    /**
     * Marks the screen with the inherited destroyed flag and shows a message. Only the dismissal
     * of that message acts: it opens the outdoor map.
     */
    @Override
    public final void onCompassUpdate() {
        destroyed = true;
        showMessageWithCallback(R.string.messagedialog_outside_indoornavifacility, new MessageDialogFragment.DialogCallback() {
            @Override
            public void onItemSelected(int which) {
            }

            @Override
            public void onCancelled(int cancelCount) {
            }

            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onDismissed() {
                // MapActivity開始
                MapActivity.startOutdoor(ArActivity.this);
            }
        });
    }

    /**
     * Runs on each heading reading. It scales and places the destination marker, forwards the
     * camera pose to the render thread, and decides whether the user faces back along the route.
     */
    @Override
    public final void onOrientationChanged(final float direction, final float elevation) {
        final int screenWidth = AppUtils.getScreenWidth();

        // 目的地までの直線距離による、マーカーサイズの調整
        final ViewGroup.LayoutParams params = markerImage.getLayoutParams();
        // Marker scale by straight-line distance. At 100 or less the scale is 145%, so a 40 px
        // base becomes floor(58.0) = 58. At 1000 or more it is 81%, so 40 becomes floor(32.4) =
        // 32. In between, the base size is kept.
        if (distance <= 100) {
            params.width = (int) Math.floor(markerWidth * 1.45f);
            params.height = (int) Math.floor(markerHeight * 1.45f);
        } else if (distance >= 1000) {
            params.width = (int) Math.floor(markerWidth * 0.81f);
            params.height = (int) Math.floor(markerHeight * 0.81f);
        } else {
            params.width = markerWidth;
            params.height = markerHeight;
        }
        markerImage.requestLayout();

        // 向きからの回転角度
        int rotation;

        // destinationPlace must be set from the intent. Location.bearingTo returns -180..180
        // degrees, so negative bearings are shifted into 0..360.
        final LatLng to = destinationPlace.getLatLng();
        final LatLng from = App.getCurrentLatLng();
        float bearing;
        // Without a current position the destination is treated as due north.
        if (from == null) {
            bearing = 0.0f;
        } else {
            final Location fromLl = new Location("from");
            fromLl.setLatitude(from.latitude);
            fromLl.setLongitude(from.longitude);
            final Location toLl = new Location("to");
            toLl.setLatitude(to.latitude);
            toLl.setLongitude(to.longitude);
            bearing = fromLl.bearingTo(toLl);
            if (bearing < 0) {
                bearing += 360;
            }
        }
        // The difference is cast to int first, then wrapped into -180..180. For example, bearing
        // 10 and direction 350 give -340, which becomes 20.
        rotation = (int) (bearing - direction);
        if (rotation < -180) {
            rotation += 360;
        } else if (180 < rotation) {
            rotation -= 360;
        }

        // マーカーの位置設定
        int x = (int) Math.floor(((float) screenWidth / 2.0f) + ((rotation * ((float) screenWidth / 2.0f)) / 18.8f));
        // The marker sits 15 dp below the header content.
        int y = headerView.getContentHeight() + AppUtils.dpToPx(15.0f);
        // x is half the screen width plus the rotation scaled so that each 18.8 degrees moves the
        // marker half a screen width. With a width of 1080 and a rotation of 20, x = floor(540 +
        // 10800 / 18.8) = floor(1114.47) = 1114.
        markerImage.setTranslationX(x);
        markerImage.setTranslationY(y);
        markerImage.setVisibility(View.VISIBLE);

        // 左右の矢印の表示設定
        arrowLeft.setVisibility(x < -params.width ? View.VISIBLE : View.GONE);
        // An arrow appears only once the marker is wholly off that side. x = 1114 on a 1080 px
        // screen shows the right arrow. The left arrow needs x to be less than minus the marker
        // width.
        arrowRight.setVisibility(x > screenWidth ? View.VISIBLE : View.GONE);

        // Without a camera view, neither the pose nor the off-route check runs.
        if (cameraView != null) {
            RouteTracker tracker = routeController;
            if (tracker.glView != null && tracker.pathEnabled) {
                CameraState state = new CameraState(tracker.cameraLat, tracker.cameraLng,
                        tracker.headingEnabled ? tracker.cameraHeading : 0.0, tracker.currentFloor);
                GLCameraView.RenderThread renderThread = tracker.glView.renderThread;
                if (renderThread != null) {
                    Handler handler = renderThread.handler;
                    // Message 6 carries the direction and elevation rounded to int as arg1 and
                    // arg2, with the pose as its object.
                    handler.sendMessage(handler.obtainMessage(6, Math.round(direction), Math.round(elevation), state));
                }
            }

            // 経路の逆方向を向いているかの判定
            List<GeoPoint> points = tracker.routeNodes;
            // alg becomes 1 when the device faces within 30 degrees of the reverse of the current
            // route heading. It is 0 otherwise, including when there is no route.
            int alg;
            if (points == null) {
                alg = 0;
            } else {
                // The nearest segment runs from points[index] to points[index + 1].
                int index = tracker.findNearestSegment(points);
                float routeHeading;
                heading:
                {
                    // The check needs a following point. Without one, control falls through to a
                    // route heading of 0.
                    if (points.size() >= 2 && index + 1 < points.size()) {
                        GeoPoint current = points.get(index);
                        double currentLat = current.latitude;
                        int nextIndex = index + 1;
                        GeoPoint next = points.get(nextIndex);
                        double nextLat = next.latitude;
                        double currentLng = current.longitude;
                        LatLng origin = new LatLng(currentLat, currentLng);
                        float segmentHeading = (float) GeoUtils.computeHeading(origin, new LatLng(nextLat, next.longitude));
                        // Points before the segment leave backHeading set from the last of them.
                        // The first point after the segment sets forwardHeading and falls through
                        // to the check. Running out of points also reaches the check. Headings
                        // that no call sets keep their values from earlier calls, since they live
                        // on the tracker.
                        int i = 0;
                        while (true) {
                            if (i < points.size()) {
                                if (i == index || i == nextIndex) {
                                    i++;
                                    continue;
                                }
                                GeoPoint other = points.get(i);
                                double otherLat = other.latitude;
                                if (origin.latitude != currentLat || origin.longitude != currentLng) {
                                    origin = new LatLng(currentLat, currentLng);
                                }
                                float otherHeading = (float) GeoUtils.computeHeading(origin, new LatLng(otherLat, other.longitude));
                                if (i < index) {
                                    tracker.backHeading = otherHeading;
                                    i++;
                                    continue;
                                }
                                tracker.forwardHeading = otherHeading;
                            }
                            float back = tracker.backHeading;
                            if (back > 0.0f) {
                                float forward = tracker.forwardHeading;
                                if (forward > 0.0f) {
                                    // Only when both neighbour headings are positive and both
                                    // differ from the segment heading by more than 60 does the
                                    // loop break, giving a route heading of 0. Otherwise the
                                    // segment heading is used.
                                    float backDiff = RouteTracker.angleDiff(segmentHeading, back);
                                    float forwardDiff = RouteTracker.angleDiff(segmentHeading, forward);
                                    if (!(backDiff <= 60.0f) && !(forwardDiff <= 60.0f)) {
                                        break;
                                    }
                                }
                            }
                            // Maps a negative heading such as -90 to 270.
                            routeHeading = (segmentHeading + 360.0f) % 360.0f;
                            break heading;
                        }
                    }
                    routeHeading = 0.0f;
                }
                // Subtracting 180 gives the direction opposite to the route, which is compared
                // with the device direction.
                alg = RouteTracker.angleDiff(direction, routeHeading - 180.0f) <= 30.0f ? 1 : 0;
            }
            if (dialogFragment != null && !dialogLocked) {
                if (alg != 0) {
                    // The caution waits for no other overlay and appears once the reverse facing
                    // has lasted more than 2000 ms. A first reading at time t starts the clock,
                    // and a reading at t + 2100 shows it.
                    if (!routeDialogShown && !isOtherOverlayShown()) {
                        if (offRouteStartTime == 0) {
                            offRouteStartTime = System.currentTimeMillis();
                        }
                        if (System.currentTimeMillis() - offRouteStartTime > 2000L) {
                            offRouteStartTime = System.currentTimeMillis();
                            dialogFragment.show(getSupportFragmentManager());
                            routeDialogShown = true;
                        }
                    }
                } else {
                    // Turning back along the route dismisses a visible caution and clears the
                    // timer. routeDialogShown stays true, so the caution does not return.
                    if (routeDialogShown && isDialogShown(ArCautionDialogFragment.class)) {
                        offRouteStartTime = 0;
                        dialogFragment.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Forwards the rotation vector to the render thread as message 10. It sends a copy, so later
     * writes by the caller to the array do not reach the render thread.
     */
    @Override
    public final void onRotationVector(float[] vector) {
        GLCameraView view = cameraView;
        if (view != null) {
            GLCameraView.RenderThread renderThread = view.renderThread;
            if (renderThread != null && vector != null) {
                Handler handler = renderThread.handler;
                handler.sendMessage(handler.obtainMessage(10, 0, 0, vector.clone()));
            }
        }
    }

    /**
     * After the inherited handling, moves the route camera to the new pose and lets geofence
     * notices check the position.
     */
    @Override
    public final void onLocationUpdated(CameraState cameraState) {
        super.onLocationUpdated(cameraState);
        routeController.updateCamera(cameraState, true);
        GeofenceNoticeManager.checkAndShowNotice(getApplicationContext(), getSupportFragmentManager(), false);
    }

    /**
     * Indoors, and only where floors can change, a new fix refreshes the route and shows its
     * floor. A null floor shows empty text.
     */
    @Override
    public final void onFixReceived(CameraState cameraState) {
        // 屋内モードの場合、階数を表示する
        if (mapMode == MapMode.INDOOR && facilityData.canMoveFloor) {
            NavigationManager.NavigationHolder.INSTANCE.refreshRoute();
            FloorLevel floorLevel = cameraState.floorLevel;
            floorLevelText.setText(floorLevel != null ? floorLevel.toString() : "");
        }
    }

    /**
     * Returns false for every camera state.
     */
    @Override
    public final boolean isLocationAccepted(final CameraState cameraState) {
        return false;
    }

    /**
     * Keeps the distance for marker scaling and shows distance and bearing in the header.
     */
    @Override
    public final void onProgressChanged(double distance, float bearing) {
        this.distance = distance;
        this.headerView.updateNaviDistance(distance, bearing);
    }

    /**
     * A footer not yet laid out cannot show the step, so the step is kept in lastNavigationState
     * instead.
     */
    @Override
    public final void onStepChanged(final NavigationManager.NaviStepInfo state) {
        if (footerView.isLaidOut()) {
            footerView.updateNavi(state);
        } else {
            this.lastNavigationState = state;
        }
    }

    /**
     * Draws only the points of the first step, so the directions need at least one step.
     */
    @Override
    public final void onDirectionsLoaded(DirectionsData directionsData) {
        routeController.setRoute(((DirectionsData.Step) directionsData.steps.get(0)).points);
    }

    @Override
    public final void onRouteUpdated(ArrayList routePointList) {
        routeController.setRoute(routePointList);
    }

    public boolean isIndoorMode() {
        return this.mapMode == MapMode.INDOOR;
    }

    public boolean isNotDemoMode() {
        return !App.demoMode;
    }

    /** The tutorial screen turns this off. */
    public boolean isExtraFeatureEnabled() {
        return true;
    }

    /**
     * Closes the screen with no transition animation.
     */
    @Override
    public void onNavigationResumed() {
        finish();
        overridePendingTransition(0, 0);  // screen transition disabled
    }

    /**
     * Tells the user no directions were found. Dismissing the message ends navigation in the
     * header.
     */
    @Override
    public void onRouteRecalculating() {

        showMessageWithCallback(R.string.messagedialog_not_found_directions, new MessageDialogFragment.DialogCallback() {
            @Override
            public void onItemSelected(int which) {
            }

            @Override
            public void onCancelled(int cancelCount) {
            }

            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onDismissed() {
                ArActivity.this.headerView.finishNavi();
            }
        });
    }

    /**
     * Arrival: every overlay is removed first, so only the arrival dialog remains.
     */
    @Override
    public void onNavigationCleared() {
        dismissDialogFragment(ArCautionDialog.class);
        dismissDialogFragment(WalkingCautionDialog.class);
        dismissDialogFragment(StepUpDownDialog.class);
        navigationFragment = null;
        dismissDialogFragment(VideoPopupFragment.class);
        dismissDialogFragment(ArNoticeMoveDialog.class);

        if (AppPreferences.getBoolean2("show_video_popup", false)) { // 到着ポップアップの表示
            // The flag is cleared before the popup is shown, so the video offer appears only once.
            // Accepting or dismissing suspends geofence notices and ends navigation. Accepting
            // also opens the outdoor map first when indoors, then starts the movie screen. "Not
            // now" does nothing.
            AppPreferences.putBoolean2("show_video_popup", Boolean.FALSE);
            VideoPopupFragment.VideoPopupListener dialogListener = new VideoPopupFragment.VideoPopupListener() {
                @Override
                public void onAccept() {
                    GeofenceNoticeManager.InstanceHolder.INSTANCE.suspended = true;
                    // 動画シナリオ再生
                    ArActivity.this.headerView.finishNavi();
                    if (ArActivity.this.mapMode == MapMode.INDOOR) {
                        MapActivity.startOutdoor(ArActivity.this);
                    }
                    startActivity(new Intent(ArActivity.this, MovieMainActivity.class));
                }

                @Override
                public void onNotNow() {
                }

                @Override
                public void onDismissed() {
                    GeofenceNoticeManager.InstanceHolder.INSTANCE.suspended = true;
                    ArActivity.this.headerView.finishNavi();
                }
            };
            VideoPopupFragment d = new VideoPopupFragment();
            d.listener = dialogListener;
            d.show(getSupportFragmentManager());

        } else {
            // Without the video flag, a plain arrival message is shown. Its dismissal suspends
            // geofence notices and ends navigation.
            showMessageWithCallback(R.string.messagedialog_arrived_destination, new MessageDialogFragment.DialogCallback() {
                @Override
                public void onItemSelected(int which) {
                }

                @Override
                public void onCancelled(int cancelCount) {
                }

                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                }

                @Override
                public void onDismissed() {
                    GeofenceNoticeManager.InstanceHolder.INSTANCE.suspended = true;
                    ArActivity.this.headerView.finishNavi();
                }
            });
        }

    }

    public int getLayoutId() {
        return R.layout.activity_ar;
    }

    /**
     * The off-route caution counts too, so a visible caution also blocks showing it again.
     */
    public final boolean isOtherOverlayShown() {
        return isDialogShown(ArCautionDialog.class) ||
                isDialogShown(WalkingCautionDialog.class) ||
                isDialogShown(StepUpDownDialog.class) ||
                isDialogShown(VideoPopupFragment.class) ||
                isDialogShown(ArNoticeMoveDialog.class) ||
                isDialogShown(ArCautionDialogFragment.class);
    }

    /**
     * true moves the floor text and map button to the indoor margin and hides the footer. false
     * uses the mode's margin and shows the footer. requestLayout makes the changed margins take
     * effect.
     */
    public final void setIndoorLayout(boolean b) {
        if (b) {
            int marginIndoor = ((App) MainApplication.instance).getResources().getDimensionPixelSize(R.dimen.ar_map_indoor_margin_bottom);
            ((ViewGroup.MarginLayoutParams) floorLevelText.getLayoutParams()).bottomMargin = marginIndoor;
            ((ViewGroup.MarginLayoutParams) mapButton.getLayoutParams()).bottomMargin = marginIndoor;
            footerView.setVisibility(View.GONE);
        } else {
            ((ViewGroup.MarginLayoutParams) floorLevelText.getLayoutParams()).bottomMargin = this.mapMode.getArMapMarginBottom();
            ((ViewGroup.MarginLayoutParams) mapButton.getLayoutParams()).bottomMargin = this.mapMode.getArMapMarginBottom();
            footerView.setVisibility(View.VISIBLE);
        }
        floorLevelText.requestLayout();
        mapButton.requestLayout();
    }

    /**
     * Views must be found only after setContentView. The intent must carry EXTRA_MAPMODE, since
     * its methods are called right after it is read. Indoor mode also needs EXTRA_FACILITYDATA.
     */
    @Override
    public void init() {
        // 位置情報管理の初期化
        initLocation();

        // レイアウトの設定
        View view = this.getWindow().getDecorView();
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.ar_background));
        setContentView(getLayoutId());
        floorLevelText = findViewById(R.id.arfloorlevel);
        mapButton = findViewById(R.id.map);
        arrowLeft = findViewById(R.id.arrowleft);
        arrowRight = findViewById(R.id.arrowright);
        markerImage = findViewById(R.id.marker);
        headerView = findViewById(R.id.mapheaderview);
        footerView = findViewById(R.id.mapfooterview);
        TextView debugMode = this.findViewById(R.id.ar_warning);

        AppUtils.setSafeClickListener(mapButton, new ActionClickListener(this, 0));
        headerView.outdoorHeader.setListener(this.headerListener);
        headerView.indoorHeader.setListener(this.headerWidgetListener);

        // 引数の取得
        Intent intent = getIntent();
        mapMode = (MapMode) intent.getSerializableExtra("EXTRA_MAPMODE");
        facilityData = (Facility) intent.getSerializableExtra("EXTRA_FACILITYDATA");
        this.destinationPlace = (PlaceData) intent.getSerializableExtra("EXTRA_PLACEDATA");

        setStatusBarColor2(this.mapMode.getStatusBarColor());
        mapButton.setBackground(this.mapMode.getArMapBackground());
        ((ViewGroup.MarginLayoutParams) mapButton.getLayoutParams()).bottomMargin = this.mapMode.getArMapMarginBottom();
        mapButton.requestLayout();

        // Outdoors the location tracker is set inactive and the header shows the destination. The
        // footer waits for layout.
        if (mapMode == MapMode.OUTDOOR) {
            LocationTracker tracker = locationHelper;
            if (tracker != null) {
                tracker.active = false;
            }
            headerView.resetToOutdoor();
            headerView.updatePlace(destinationPlace, false);
            // The footer is sized from the content height, known once laid out, and shows the walk.
            AppUtils.runOnNextLayout(getContentView(), new Runnable() {
                @Override
                public void run() {
                    footerView.setAndroidContentHeight(getContentHeight());
                    footerView.startWalkingNavi();
                }
            });
            floorLevelText.setVisibility(View.GONE);

        } else if (mapMode == MapMode.INDOOR) {// 屋内モードの場合
            // Indoors the tracker is active and both header and footer switch to their indoor
            // views.
            LocationTracker tracker = locationHelper;
            if (tracker != null) {
                tracker.active = true;
            }
            MapHeaderView header = headerView;
            header.mode = MapMode.INDOOR;
            header.outdoorHeader.setVisibility(View.GONE);
            header.indoorHeader.setVisibility(View.VISIBLE);
            IndoorHeaderView indoorHeader = header.indoorHeader;
            indoorHeader.data = facilityData;
            indoorHeader.items = null;
            indoorHeader.refreshData();
            headerView.updatePlace(destinationPlace, false);
            // As the header above, the footer switches to its indoor view; it is sized from the
            // content height, known once laid out, and shows the walk.
            AppUtils.runOnNextLayout(getContentView(), new Runnable() {
                @Override
                public void run() {
                    MapFooterView footer = footerView;
                    footer.mode = MapMode.INDOOR;
                    footer.outdoorView.setVisibility(View.GONE);
                    footer.indoorView.setVisibility(View.VISIBLE);
                    footer.setAndroidContentHeight(getContentHeight());
                    footer.startWalkingNavi();
                }
            });
            // Shows the footer and applies the indoor mode's margin from MapMode.
            setIndoorLayout(false);

            // The floor label appears only where floors can change.
            if (this.facilityData.canMoveFloor) {
                FloorLevel floorLevel = App.getCurrentFloor();
                floorLevelText.setText(floorLevel != null ? floorLevel.toString() : "");
            } else {
                // 移動できないフロアの場合
                floorLevelText.setVisibility(View.GONE);
            }

            // LocationHelperを設定
            locationHelper.routeState = this.facilityData;
            // Gives the location helper the facility and resets its stabilized flag and count.
            locationHelper.stabilized = false;
            locationHelper.stableCount = 0;
        }

        // マーカー画像のサイズ
        int[] dm = AppUtils.getResourceDimensions(this, 2131230824);
        // The dimensions come back as width, then height.
        markerWidth = dm[0];
        markerHeight = dm[1];

        // facilityData may be null outdoors, which here counts as a facility whose floors cannot
        // change.
        boolean canMoveDestFloor = facilityData != null && facilityData.canMoveFloor;
        routeController = new RouteTracker(this.mapMode, canMoveDestFloor);
        routeController.callback = new TypedCallbackAdapter(this, 3);

        // 方位センサーの設定
        if (this.mapMode == MapMode.INDOOR) {
            // Heading sensing is set up only indoors, where the screen is also kept on.
            orientationSensor = new MovementDetector();
            orientationSensor.orientationCallback = new TypedCallbackAdapter(this, 3);
            orientationSensor.compassCallback = new ArActivityHolder(this, 5);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 逸脱ダイアログの準備
        ArCautionDialogFragment.DismissListener listener = new CautionDialogListener(this);

        // A single off-route caution instance is made here. onStateRestored swaps in a restored
        // one.
        dialogFragment = new ArCautionDialogFragment();
        dialogFragment.listener = listener;

        // スクリーンロック禁止
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }

    /**
     * On recreation the fragment restored into the camera container is removed. commitNow makes
     * the removal take effect at once, so onResume finds no fragment there and builds a new camera
     * view. The restored dialogs are then rejoined to this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment frag = fm.findFragmentById(R.id.arcontainer);
            if (frag != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(frag);
                ft.commitNow();
            }
            onStateRestored();
        }
    }

    @Override
    public final void onDestroy() {
        // Mirrors onPause: stops heading updates, turns path drawing off and pauses the GL view.
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        if (routeController != null) {
            routeController.pathEnabled = false;
            if (routeController.glView != null) {
                routeController.glView.pause();
            }
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        // Stops heading updates and pauses drawing while the screen is hidden. onResume turns them
        // back on.
        super.onPause();
        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        if (routeController != null) {
            routeController.pathEnabled = false;
            if (routeController.glView != null) {
                routeController.glView.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Once navigation has finished, the screen closes at once and skips the rest of onResume.
        if (NavigationManager.NavigationHolder.INSTANCE.isFinished()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        if (hasAllPermissions(REQUIRED_PERMISSIONS)) {
            // The AR screen follows the positions while it is shown (onPause detaches it).
            startLocationUpdates();
            // The camera is attached only when checkGpsEnabled passes. A view this screen already
            // made comes first, then a fragment in the container, and otherwise a new full-size
            // GLCameraView.
            if (checkGpsEnabled()) {
                if (cameraView != null) {
                    attachCameraView(cameraView);
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.arcontainer);
                    if (fragment != null) {
                        attachCameraView(fragment);
                    } else {
                        FrameLayout f = findViewById(R.id.arcontainer);
                        // GLCameraView生成
                        cameraView = new GLCameraView(this);
                        cameraView.refreshType = 3;
                        f.addView(cameraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        attachCameraView(cameraView);
                    }
                }
            }
        } else {
            // 権限付与されていない場合、リクエストを行う
            if (shouldShowRationale(REQUIRED_PERMISSIONS) || !permissionsRequested) {
                permissionsRequested = true;
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 9000);
            } else {
                showSettingsDialog(R.string.messagedialog_require_camera_permission, new MessageDialogFragment.DialogCallback() {
                    @Override
                    public void onItemSelected(int which) {
                    }

                    @Override
                    public void onCancelled(int cancelCount) {
                        ArActivity.this.finish();
                    }

                    @Override
                    public void onPositive() {
                        ArActivity.this.openAppSettings();
                    }

                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
            }
        }

        // Path drawing is re-enabled on each resume, even when permissions are still missing.
        if (routeController != null) {
            routeController.pathEnabled = true;
            routeController.updateRoutePath(false);
            if (routeController.glView != null) {
                routeController.glView.resume();
            }
        }
    }

    /**
     * Only the first GLCameraView is bound to the tracker, with the mode's route colour and a
     * valid distance of 15 indoors or 50 outdoors. An existing route is drawn at once. Any other
     * source, such as a fragment, skips the binding, but sensors still start.
     */
    public final void attachCameraView(Object source) {
        RouteTracker tracker = routeController;
        if (tracker.glView == null && source instanceof GLCameraView) {
            GLCameraView view = tracker.glView = (GLCameraView) source;
            MapMode mode = tracker.mode;
            view.setColor(mode.getArRouteColor());
            tracker.glView.setPathMode(true);
            tracker.glView.setValidDistance(mode == MapMode.INDOOR ? 15.0f : 50.0f);
            if (tracker.routeNodes != null) {
                tracker.updateRoutePath(true);
            }
            tracker.glView.setMapMode(mode);
        }

        startSensors();

        AppUtils.runOnNextLayout(getContentView(), new com.google.firebase.perf.transport.c_2(this, 2));
    }

    /**
     * Listener of the caution dialogs of this screen, which their buttons reach through its
     * activity. The off-route caution is shown once, so its dismissal changes nothing; backing out
     * of the caution of the start closes the screen.
     */
    public static final class CautionDialogListener
            implements ArCautionDialogFragment.DismissListener, ArCautionDialog.ArCautionDismissListener {
        public final ArActivity activity;

        public CautionDialogListener(ArActivity activity) {
            this.activity = activity;
        }

        /**
         * The off-route caution is shown only once, so its dismissal needs no action.
         */
        @Override
        public void onDialogDismissed() {
        }

        /**
         * Closes the screen and logs through cancelCallback.
         */
        @Override
        public void onCancel() {
            activity.cancelCallback.onCancel();
        }
    }

    /**
     * The screen was recreated: the dialogs the fragment manager brought back lost their map mode
     * and listeners, which are not saved, so they are joined to this screen again. A restored
     * off-route caution takes the place of the one init made, as it has been shown already.
     */
    public final void onStateRestored() {
        FragmentManager fm = getSupportFragmentManager();
        ArCautionDialogFragment routeCaution = (ArCautionDialogFragment) fm.findFragmentByTag(ArCautionDialogFragment.class.getSimpleName());
        if (routeCaution != null) {
            routeCaution.listener = new CautionDialogListener(this);
            dialogFragment = routeCaution;
            // Marks the restored caution as already shown, so onOrientationChanged does not show
            // it again.
            routeDialogShown = true;
        }
        ArCautionDialog caution = (ArCautionDialog) fm.findFragmentByTag(ArCautionDialog.class.getSimpleName());
        if (caution != null) {
            caution.mapMode = mapMode;
            caution.dismissListener = new CautionDialogListener(this);
        }
        WalkingCautionDialog walkingCaution = (WalkingCautionDialog) fm.findFragmentByTag(WalkingCautionDialog.class.getSimpleName());
        if (walkingCaution != null) {
            walkingCaution.mapMode = mapMode;
            walkingCaution.listener = new ArActivityCallbackTwo(this);
        }
        StepUpDownDialog stepDialog = (StepUpDownDialog) fm.findFragmentByTag(StepUpDownDialog.class.getSimpleName());
        if (stepDialog != null) {
            stepDialog.dismissListener = new ArActivityCallbackOne(this);
            navigationFragment = stepDialog;
        }
        ArNoticeMoveDialog noticeMove = (ArNoticeMoveDialog) fm.findFragmentByTag(ArNoticeMoveDialog.class.getSimpleName());
        if (noticeMove != null) {
            noticeMove.dismissListener = new NoticeMoveDismissListener(this);
        }
    }

    /**
     * Turns the AR drawing on or off: off stops the heading sensor and pauses the camera view, as
     * leaving the screen does; on resumes the camera view and the sensors.
     */
    public final void setArEnabled(boolean enabled) {
        GLCameraView view = routeController != null ? routeController.glView : null;
        if (enabled) {
            if (view != null) {
                view.resume();
            }
            startSensors();
        } else {
            if (orientationSensor != null) {
                orientationSensor.stop();
            }
            if (view != null) {
                view.pause();
            }
        }
    }
}
