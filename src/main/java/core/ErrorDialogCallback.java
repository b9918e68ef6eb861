/*
 * Every button, cancel and item choice is ignored. Only onDismissed acts, so the screen closes
 * whichever way the dialog ends.
 */
package core;

import android.app.Activity;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

/**
 * Callback of an error dialog: the screen cannot go on, so it is closed once the dialog is gone.
 */
public final class ErrorDialogCallback implements MessageDialogFragment.DialogCallback {

    public final Activity activity;

    public ErrorDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() { }

    @Override
    public void onNegative() { }

    @Override
    public void onCancelled(int cancelCode) { }

    @Override
    public void onItemSelected(int index) { }

    @Override
    public void onDismissed() {
        // Finishing on dismissal rather than on a button also covers a dialog closed by cancelling
        // it.
        activity.finish();
    }
}
