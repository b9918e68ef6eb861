/*
 * Runs a three-step tutorial over the map screen. As in the map tutorial, several base hooks are
 * overridden to do nothing and touches are limited to the current step's button and the start-now
 * button. showNextStep moves currentStep from null through STEP1 to STEP3 and then finishes. Each
 * step's button listener is attached when that step is entered. Finishing, skipping and completing
 * the last step all go through finishTutorial, which updates the preferences and opens the main
 * screen.
 */
package jp.co.bralavel.app.pinnar.map;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.map.model.CameraState;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import jp.co.bralavel.app.pinnar.map.util.MarkerManager;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;
import jp.co.bralavel.app.pinnar.map.view.header.MapHeaderView;
import app.listeners.LoginClickListener;
import app.listeners.LoginTutorialClickListener;
import app.util.AnimUtil;
import app.util.AppUtils;

public class TutorialVideoActivity extends MapActivity {
    public enum Step {
        STEP1, STEP2, STEP3,
    }

    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_STEP = 0;

    public FrameLayout stepOneLayout;
    public CustomButton stepOneNextButton;

    public FrameLayout stepTwoLayout;
    /**
     * The arrow is shown only while STEP2 is active; showNextStep toggles it together with its
     * layout.
     */
    public ImageView stepTwoArrow;
    public CustomButton stepTwoNextButton;

    public FrameLayout stepThreeLayout;
    public ImageView stepThreeArrow;
    public CustomButton stepThreeFinishButton;

    public CustomButton nowStartButton;

    /**
     * Null until init calls showNextStep; each later call moves it forward one step.
     */
    public Step currentStep;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_tutorialvideo;
    }

    @Override
    public final boolean isTutorialMode() {
        return true;
    }

    @Override
    public final boolean isSelectionAllowed(CameraState cs) {
        return false;
    }

    @Override
    public final void registerLocationCallback() {

    }

    @Override
    public final void registerLocationCallbackPlaceholder() {

    }

    @Override
    public final void init() {
        // Must run first so the base views and layout exist before the lookups below.
        super.init();

        stepOneLayout = (FrameLayout) findViewById(R.id.step1video);
        stepOneNextButton = (CustomButton) findViewById(R.id.step1videonext);
        stepTwoLayout = (FrameLayout) findViewById(R.id.step2video);
        stepTwoArrow = (ImageView) findViewById(R.id.step2arrow);
        stepTwoNextButton = (CustomButton) findViewById(R.id.step2videonext);
        stepThreeLayout = (FrameLayout) findViewById(R.id.step3video);
        stepThreeArrow = (ImageView) findViewById(R.id.step3arrow);
        stepThreeFinishButton = (CustomButton) findViewById(R.id.step3videofinish);
        nowStartButton = (CustomButton) findViewById(R.id.nowstart);

        stepOneLayout.setVisibility(View.VISIBLE);

        AppUtils.setSafeClickListener(stepOneNextButton, new LoginClickListener(this, 2));
        // Attached here because the start-now button is visible from the first step.
        AppUtils.setSafeClickListener(nowStartButton, new LoginTutorialClickListener(this, 1));

        // 最前面に持ってくる
        View loadingView = findViewById(R.id.__loading);
        AppUtils.removeFromParent(loadingView);
        ViewGroup loadingParent = (ViewGroup) nowStartButton.getParent();
        // Moved last in the start button's parent so the loading view draws above the tutorial
        // overlays; it is detached first because a view can have only one parent.
        loadingParent.addView(loadingView);

        showNextStep();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 次のステップを表示する
     */
    public final void showNextStep() {
        // Unlike the map tutorial, steps here send no analytics event.
        if(currentStep == null) {
            currentStep = Step.STEP1;
            stepOneLayout.setVisibility(View.VISIBLE);
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.GONE);
            stepTwoArrow.setVisibility(View.GONE);
            stepThreeArrow.setVisibility(View.GONE);
            nowStartButton.setVisibility(View.VISIBLE);
        } else if(currentStep == Step.STEP1) {
            currentStep = Step.STEP2;
            stepOneLayout.setVisibility(View.GONE);
            stepTwoLayout.setVisibility(View.VISIBLE);
            stepTwoArrow.setVisibility(View.VISIBLE);
            AnimUtil.fadeAlpha(stepTwoLayout, 0, 1, 250);
            // The next button's listener is set only when STEP2 is entered; before that,
            // dispatchTouchEvent does not let touches reach it.
            AppUtils.setSafeClickListener(stepTwoNextButton, new LoginClickListener(this, 2));
        } else if(currentStep == Step.STEP2) {
            currentStep = Step.STEP3;
            stepTwoLayout.setVisibility(View.GONE);
            stepThreeLayout.setVisibility(View.VISIBLE);
            stepTwoArrow.setVisibility(View.GONE);
            stepThreeArrow.setVisibility(View.VISIBLE);
            // Measured and laid out again without changing margins, before the fade-in.
            stepThreeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            stepThreeLayout.requestLayout();
            AnimUtil.fadeAlpha(stepThreeLayout, 0, 1, 250);
            // This button's listener is likewise attached only on entering STEP3.
            AppUtils.setSafeClickListener(stepThreeFinishButton, new LoginTutorialClickListener(this, 1));
        } else if(currentStep == Step.STEP3) {
            // Leaving the last step ends the tutorial the same way as skipping it.
            finishTutorial();
        }
    }

    /**
     * Static so listeners holding the activity can call it. It reaches finishTutorial, which is
     * private, because both are in the same class.
     */
    public static void skipVideoTutorial(TutorialVideoActivity activity) {
        // 完了状態にしてからフィニッシュ
        activity.finishTutorial();
    }

    /**
     * Sets both preference keys before opening the main screen, so the main activity can read the
     * updated values. Finishing removes the tutorial from the back stack.
     */
    private void finishTutorial() {
        AppPreferences.put("needs_video_tutorial", Boolean.FALSE);
        AppPreferences.put("skipped_video_tutorial", Boolean.TRUE);
        App.startMainActivity(this);
        finish();
    }

    /**
     * Does exactly what skipVideoTutorial does; both end in finishTutorial.
     */
    public static void finishVideoStep(TutorialVideoActivity activity) {
        activity.finishTutorial();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on release; the parent's stopNavigation is called because the own
        // override does nothing.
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
        // The step layouts are checked in order and the first one shown supplies the allowed
        // button. Any other touch is consumed below without being dispatched.
        if(stepOneLayout.isShown()) {
            frames.add(AppUtils.getViewScreenRect(stepOneNextButton));
        } else if(stepTwoLayout.isShown()) {
            frames.add(AppUtils.getViewScreenRect(stepTwoNextButton));
        } else if(stepThreeLayout.isShown()) {
            frames.add(AppUtils.getViewScreenRect(stepThreeFinishButton));
        }
        frames.add(AppUtils.getViewScreenRect(nowStartButton));

        for(Rect r : frames) {
            if(r.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                return super.dispatchTouchEvent(ev);
            }
        }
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
        // Walking mode is fixed for the tutorial.
        mapFooter.startNavi(mode, true);

        // Added before getDestinationMarkerInfo is read for the NAVI_START event.
        addMarker(MarkerManager.MarkerType.DESTINATION, marker.placeData);

        cancelAutoMove();

        // カメラ移動
        startNaviCamera(mode);

        // ナビを開始する
        NavigationMapActivity.startNavigation(mapMode, null, mode, marker.placeData);
        enableKeepScreenOn();

        // 次のステージに進める
        showNextStep();

        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI,
                FirebaseAnalyticsHelper.FaAction.NAVI_GOING_HERE,
                marker.placeData.getFaParam(), null);

        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.NAVI,
                FirebaseAnalyticsHelper.FaAction.NAVI_START,
                getDestinationMarkerInfo().placeData.getFaParam(), NavigationManager.NavigationHolder.INSTANCE.getModeLabel());
    }

    @Override
    public final void onNavigationCleared() {
        // チュートリアルでは何もしない
    }

    @Override
    public final void zoomToFitMarker(MarkerManager.MarkerInfo marker) {

    }

    @Override
    public final void adjustHeaderForNavi() {
        // The header can be null if this runs before it has been created.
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
}
