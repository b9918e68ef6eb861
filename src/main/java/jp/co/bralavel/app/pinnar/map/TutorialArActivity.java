/*
 * Runs a tutorial variant of ArActivity with its own layout: it reports isNotDemoMode and
 * isExtraFeatureEnabled as false and treats the GPS check as passed. init adds the step-5 guide
 * views and their listeners. dispatchTouchEvent delivers touches only inside the start button or,
 * while the guide is shown, its close view, and consumes every other touch. When the activity is
 * recreated from saved state, it hands off to TutorialMapActivity with the same extras and
 * finishes.
 */
package jp.co.bralavel.app.pinnar.map;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.map.model.DeepLinkIntent;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.CustomButton;
import app.listeners.DialogActionClickListener;
import app.util.AppUtils;

/**
 * AR体験用アクティビティ
 */
public class TutorialArActivity extends ArActivity {

    public static final int DEFAULT_CODE = 0;

	public FrameLayout step5Layout;
	public View closeGuideView;
	public CustomButton startButton;

	public FrameLayout guideLayout;

	@Override
	public final boolean isNotDemoMode() {
		return false;
	}

	@Override
	public final boolean isExtraFeatureEnabled() {
		return false;
	}

	@Override
	public final boolean checkGpsEnabled() {
		return true;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_tutorialar;
	}

	@Override
	public final void init() {
		// The parent init runs first so the base views and layout exist before the step-5 views
		// are looked up.
		super.init();

		guideLayout = (FrameLayout) findViewById(R.id.step5guide);
		closeGuideView = findViewById(R.id.step5closeguide);
		step5Layout = (FrameLayout) findViewById(R.id.step5);
		startButton = (CustomButton) findViewById(R.id.start);


		AppUtils.setSafeClickListener(closeGuideView, new MapClickListener(this, 1));
		AppUtils.setSafeClickListener(startButton, new DialogActionClickListener(this, 1));
		// Deferred until guideLayout's next layout pass.
		AppUtils.runOnNextLayout(guideLayout, new com.google.firebase.perf.transport.c_2(this, 3));
	}

	/**
	 * Rects are in screen coordinates, so the raw event coordinates are compared. A tap inside the
	 * start button dispatches normally; a tap outside every rect returns true, consuming it so
	 * nothing underneath reacts.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// NOTE: このアクティビティはタップ可能な範囲は限られているので以下の実装が必要です。

		List<Rect> rects = new ArrayList<>();
		// The close view counts only while the guide is on screen; otherwise its area is blocked
		// too.
		if (guideLayout.isShown()) {
			rects.add(AppUtils.getViewScreenRect(closeGuideView));
		}
		rects.add(AppUtils.getViewScreenRect(startButton));

		for (Rect rect : rects) {
			if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				return super.dispatchTouchEvent(event);
			}
		}
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the system recreated this activity, so the tutorial restarts on
		// the map screen instead of resuming the AR step.
		if (savedInstanceState != null) {
			Intent intent = new Intent(this, TutorialMapActivity.class);
			DeepLinkIntent.copyExtras(getIntent(), intent);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public final void onRouteRecalculating() {

	}

	@Override
	public final void onNavigationResumed() {

	}

	@Override
	public final void onNavigationCleared() {

	}

	@Override
	public final void finish() {
		super.finish();
		// Keep-screen-on is released after the finish request, so it applies only while the
		// tutorial is running.
		disableKeepScreenOn();
	}
}
