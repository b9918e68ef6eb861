/*
 * Runs after an AR screen view has been laid out, with kind picking the step. target must be of
 * the class that kind expects, or the cast throws. Any kind other than 2 or 3 throws
 * IllegalArgumentException.
 */
package com.google.firebase.perf.transport;

import app.util.AnimUtil;
import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.map.ArActivity;
import jp.co.bralavel.app.pinnar.map.ArCautionDialog;
import jp.co.bralavel.app.pinnar.map.TutorialArActivity;
import jp.co.bralavel.app.pinnar.map.util.NavigationManager;

/**
 * Step run once a view of the AR screens has been laid out; kind selects what target is and what
 * runs:
 * 2: the AR screen has its camera view attached and laid out, so the navigation step that came
 *    before the footer had its size is drawn, and the caution about walking while looking at the
 *    camera is shown until the user accepts it (the tutorial and demo mode skip it); once it is
 *    accepted, the indoor movement check starts again;
 * 3: the guide of the AR tutorial has its size, so it fades in.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ArActivity activity = (ArActivity) target;
                // The saved navigation step is drawn once and then cleared, so a later run with no
                // new step leaves the footer alone.
                NavigationManager.NaviStepInfo step = activity.lastNavigationState;
                if (step != null) {
                    activity.lastNavigationState = null;
                    activity.footerView.updateNavi(step);
                }
                // App.naviCautionAccepted is a static flag. Once it is set, later runs skip the
                // caution and go straight to the indoor movement check.
                if (activity.isNotDemoMode() && !App.naviCautionAccepted) {
                    // The OK button of the caution starts the movement check (MultiClickListener
                    // kind 2), and backing out of it closes the screen.
                    if (!activity.isDialogShown(ArCautionDialog.class)) {
                        // The dialog is built only when no caution dialog is already shown, so a
                        // repeated run does not stack a second one.
                        ArCautionDialog dialog = new ArCautionDialog();
                        dialog.mapMode = activity.mapMode;
                        // The listener holds the activity so that it can act on the screen when
                        // the caution is closed.
                        dialog.dismissListener = new ArActivity.CautionDialogListener(activity);
                        dialog.show(activity.getSupportFragmentManager());
                    }
                } else if (activity.isIndoorMode() && activity.orientationSensor != null) {
                    // Only indoor mode with an orientation sensor restarts the check. Outdoor mode
                    // and a missing sensor skip it.
                    activity.orientationSensor.start();
                }
                return;
            }
            case 3: {
                TutorialArActivity activity = (TutorialArActivity) target;
                // The fade goes from fully transparent to fully opaque over 250 ms. It starts only
                // after layout, so the guide already has its final size.
                AnimUtil.fadeAlpha(activity.guideLayout, 0.0F, 1.0F, 250L);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown step kind " + kind);
        }
    }
}
