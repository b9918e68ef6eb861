/*
 * Runs a four-step guided tutorial on top of the map screen. Several MapActivity hooks are
 * overridden to do nothing: location callbacks, stopping navigation, releasing resources, map pins
 * and camera reset. init finds the overlay views, wires their buttons and calls showNextStep,
 * which moves currentStep from null through STEP1 to STEP4 and then hands off to
 * TutorialArActivity. While a step is on screen, dispatchTouchEvent passes touches only inside
 * that step's target area and the start-now button. Choosing a marker starts walking navigation
 * and moves the tutorial one step forward.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.map.model.CameraState;
import app.map.model.DeepLinkIntent;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.ClickActionListener;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.googleapi.GeocodingHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import app.listeners.MultiClickListener;
import app.listeners.ViewActionClickListener;
import app.callback.MarkerSource;
import app.util.AnimUtil;
import app.util.AppUtils;

public class TutorialMapActivity extends MapActivity {
    /**
     * The declaration order matters: showNextStep logs ordinal plus one, so STEP1 is logged as
     * "1".
     */
    public enum Step {
        STEP1, STEP2, STEP3, STEP4,
    }
    /**
     * Must be set before showNextStep moves from STEP2 to STEP3, because that step reads
     * screenSize.y.
     */
    public Point screenSize;
    /**
     * The area where touches pass through during STEP3. It must not be null while the step-three
     * layout is shown, because dispatchTouchEvent calls contains on it.
     */
    public Rect step3Bounds;


    public static final int DEFAULT_STEP = 0;

    public FrameLayout stepOneLayout;
    public CustomButton stepOneNextButton;

    public FrameLayout stepTwoLayout;
    public ImageView stepTwoPointer;

    public FrameLayout stepThreeLayout;

    public FrameLayout stepFourLayout;

    public ImageView arArrowImage;

    public CustomButton nowStartButton;

    /**
     * Null means the tutorial has not started; the first call to showNextStep sets it to STEP1.
     */
    public Step currentStep;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_tutorialmap;
    }

    @Override
    public final boolean isTutorialMode() {
        return true;
    }

    @Override
    public final boolean isSelectionAllowed(CameraState cs) {
        return false;
    }

    /**
     * Left empty so the tutorial registers no location callback through this hook.
     */
    @Override
    public final void registerLocationCallback() {

    }

    @Override
    public final void registerLocationCallbackPlaceholder() {

    }

    @Override
    public final void init() {
        // Runs first so the base views exist; mapFooter is used below to find the arrow image.
        super.init();

        stepOneLayout = (FrameLayout) findViewById(R.id.step1);
        stepOneNextButton = (CustomButton) findViewById(R.id.step1next);
        stepTwoLayout = (FrameLayout) findViewById(R.id.step2);
        stepTwoPointer = (ImageView) findViewById(R.id.step2point);
        stepThreeLayout = (FrameLayout) findViewById(R.id.step3);
        stepFourLayout = (FrameLayout) findViewById(R.id.step4);
        // Looked up inside the footer, not in the activity's root layout.
        arArrowImage = (ImageView) mapFooter.findViewById(R.id.ar);
        nowStartButton = (CustomButton) findViewById(R.id.nowstart);

        AppUtils.setSafeClickListener(stepOneNextButton, new ViewActionClickListener(this, 4));
        AppUtils.setSafeClickListener(arArrowImage, new MultiClickListener(this, 3));
        AppUtils.setSafeClickListener(nowStartButton, new ClickActionListener(this, 3));

        // 最前面に持ってくる
        View loadingView = findViewById(R.id.__loading);
        // A view can have only one parent, so it must be detached before addView or addView throws
        // IllegalStateException.
        AppUtils.removeFromParent(loadingView);
        ViewGroup loadingParent = (ViewGroup) nowStartButton.getParent();
        // Added as the last child, so the loading view draws above the tutorial overlays that
        // share this parent.
        loadingParent.addView(loadingView);

        // currentStep is still null here, so this call enters STEP1.
        showNextStep();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            // The own stopNavigation is empty, so the parent's version is called directly to stop
            // navigation after the activity is restored.
            super.stopNavigation();
        }
    }

    /**
     * 次のステップを表示する
     */
    public final void showNextStep() {
        // Logs the step being left, counted from one: leaving STEP2 logs "2". The first call, from
        // null, logs nothing.
        if(currentStep != null) {
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.TUTORIAL_MAP,
                    FirebaseAnalyticsHelper.FaAction.TUTORIAL_MAP_NEXT, String.valueOf(currentStep.ordinal() + 1), null);
        }
        if(currentStep == null) {
            currentStep = Step.STEP1;
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.GONE);
            stepFourLayout.setVisibility(View.GONE);
            nowStartButton.setVisibility(View.VISIBLE);
        } else if(currentStep == Step.STEP1) {
            currentStep = Step.STEP2;
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
            AnimUtil.fadeAlpha(stepTwoLayout, 0, 1, 250);

            // INVISIBLE hides the header but keeps its layout space.
            mapHeaderView.setVisibility(View.INVISIBLE);
        } else if(currentStep == Step.STEP2) {
            currentStep = Step.STEP3;
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) stepThreeLayout
                    .getLayoutParams();
            // Measuring with UNSPECIFIED gives the layout's natural height before it has been laid
            // out.
            stepThreeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Places the bottom of the layout 95dp above the bottom of the screen. For example,
            // with a screen height of 1920, a measured height of 400 and 95dp being 285px, the top
            // margin is 1235.
            vlp.topMargin = screenSize.y - stepThreeLayout.getMeasuredHeight() - AppUtils.dpToPx(95.0F);
            stepThreeLayout.requestLayout();
            AnimUtil.fadeAlpha(stepThreeLayout, 0, 1, 250);
        } else if(currentStep == Step.STEP3) {
            currentStep = Step.STEP4;
            stepThreeLayout.setVisibility(View.GONE);
            stepFourLayout.setVisibility(View.VISIBLE);
            AnimUtil.fadeAlpha(stepFourLayout, 0, 1, 250);
        } else if(currentStep == Step.STEP4) {
            Intent intent = new Intent(this, TutorialArActivity.class);
            DeepLinkIntent.copyExtras(getIntent(), intent);
            intent.putExtra("EXTRA_MAPMODE", mapMode);
            // This needs a destination marker; onMarkerSelected adds one before it moves the
            // tutorial forward.
            intent.putExtra("EXTRA_PLACEDATA", getDestinationMarkerInfo().placeData);
            startActivity(intent);
            // Finishing here means Back from the AR tutorial does not return to this map.
            finish();
        }
    }

    /**
     * Static so that click listeners holding the activity can call it. The skipped flag is saved
     * before the activity leaves, and superStopNavigation is used because the own override does
     * nothing.
     */
    public static void finishAndStartTutorial(TutorialMapActivity activity) {
        // 完了状態にしてからフィニッシュ
        AppPreferences.setSkippedTutorial(true);
        activity.superStopNavigation();
        App.startMainActivity(activity);
        activity.finish();
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.TUTORIAL_MAP, FirebaseAnalyticsHelper.FaAction.TUTORIAL_MAP_START_NOW, null, null);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // MotionEvent.ACTION_UP has the same int value as KeyEvent.ACTION_UP. Back is consumed on
        // release, so the base class never handles it.
        if(event.getAction() == MotionEvent.ACTION_UP &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            super.stopNavigation();
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent ev) {
        // フレームタップは無視
        ArrayList<Rect> frames = new ArrayList<>();
        // The first visible step layout, checked from step one to step four, decides which target
        // is tappable.
        if(stepOneLayout.isShown()) {
            frames.add(AppUtils.getViewScreenRect(stepOneNextButton));
        } else if(stepTwoLayout.isShown()) {
            frames.add(AppUtils.getViewScreenRect(stepTwoPointer));
        } else if(stepThreeLayout.isShown()) {
            frames.add(step3Bounds);
        } else if(stepFourLayout.isShown()) {
            frames.add(AppUtils.getViewScreenRect(arArrowImage));
        }
        // The start-now button stays tappable in every step.
        frames.add(AppUtils.getViewScreenRect(nowStartButton));

        for(Rect r : frames) {
            // Raw coordinates are screen coordinates, matching the screen rectangles collected
            // above.
            if(r.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                return super.dispatchTouchEvent(ev);
            }
        }
        // A touch outside every allowed rectangle is consumed without being dispatched, so the map
        // and other views never see it.
        return true;
    }

    @Override
    public final void stopNavigation() {

    }

    @Override
    public final void releaseResources() {

    }

    @Override
    public final void initializeMapView() {

    }

    @Override
    public final void onPostInit() {
        super.onPostInit();

        // Turned off after the base post-init, so the base setup cannot switch it back on.
        mapManager.map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public final void onMarkerSelected(MarkerManager.MarkerInfo marker) {
        // マーカー状態に変更
        mapHeaderView.updatePlace(marker.placeData, true);
        NavigationManager.NaviMode mode = NavigationManager.NaviMode.WALKING;
        // The tutorial always navigates on foot, whatever the user has set.
        mapFooter.startNavi(mode, true);

        // The destination marker is added before getDestinationMarkerInfo is read below and in the
        // STEP4 branch of showNextStep.
        addMarker(MarkerManager.MarkerType.DESTINATION, marker.placeData);

        cancelAutoMove();

        // カメラ移動
        startNaviCamera(mode);

        // ナビを開始する
        NavigationMapActivity.startNavigation(mapMode, null, mode, marker.placeData);
        enableKeepScreenOn();

        // 次のステージに進める
        showNextStep();

        LatLng currentLoc = App.getCurrentLocation();
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI,
                FirebaseAnalyticsHelper.FaAction.NAVI_GOING_HERE,
                marker.placeData.getFaParam(), latLngToString(currentLoc));

        sendLocationAnalytics(currentLoc);

        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI,
                FirebaseAnalyticsHelper.FaAction.NAVI_START, getDestinationMarkerInfo().placeData.getFaParam(),
                NavigationManager.NavigationHolder.INSTANCE.getModeLabel());
    }

    @Override
    public final void onNavigationCleared() {
        // チュートリアルでは何もしない
    }

    @Override
    public final void onTargetMoved(LatLng origin) {
        // ターゲットが変更された
        MarkerSource source = new MarkerSource(this, 2);
        // The loading indicator stays until the callback built here handles the reverse-geocode
        // result.
        showLoading();

        // The activity's toString is passed as the first argument of the request.
        GeocodingHelper.reverseGeocode(this.toString(), origin,
                new PlaceLookupCallback(this, source, origin));
    }

    /** In STEP2 a long press picks the destination, as a moved target does. */
    @Override
    public final void onMapLongClick(LatLng latLng) {
        onTargetMoved(latLng);
    }

    @Override
    public final void zoomToFitMarker(MarkerManager.MarkerInfo marker) {

    }

    @Override
    public final void adjustHeaderForNavi() {
        // The header can be null if this runs before init has created it.
        View headerView = mapHeaderView;
        if(headerView == null) {
            // ヘッダー未作成なのでなにもしない
            return;
        }
        if(mapHeaderView.getState() == MapHeaderView.HeaderState.NAVI) {
            // SELECT済みであればヘッダーの位置移動
            AnimUtil.slideY(headerView, getBottomSheetTranslation(),
                    -AppUtils.dpToPx(58.0F));
        } else {
            // 通常であればヘッダーの表示切り替え
            animateBottomOffset(true);
        }
    }

    @Override
    public final void onCameraReset() {
        // 何もしない
    }

    @Override
    public final void loadMapPins() {
        // ここでは何もしない
    }

    // 静的メソッドから親クラスの処理を呼ぶため
    private void superStopNavigation() {
        super.stopNavigation();
    }
}
