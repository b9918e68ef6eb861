/*
 * Dialog callback for the splash screen that reacts only to dismissal. It posts splashTask to the
 * screen's main-thread handler after 3000 ms and marks the timer as started. Button and cancel
 * events are ignored.
 */
package jp.co.bralavel.app.pinnar;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class SplashTimerCallback implements MessageDialogFragment.DialogCallback {

    public final SplashActivity activity;

    public SplashTimerCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int whichButton) { }

    @Override
    public final void onCancelled(int cancelCode) { }

    @Override
    public final void onPositive() { }

    @Override
    public final void onNegative() { }

    @Override
    public final void onDismissed() {
        // The flag lets SplashActivity.onPause drop this post and onResume run the task at once.
        activity.handler.postDelayed(activity.splashTask, 3000L);
        activity.splashTimerStarted = true;
    }
}
