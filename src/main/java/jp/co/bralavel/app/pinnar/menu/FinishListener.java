/*
 * Dialog callback that closes the settings screen once the dialog is dismissed. Every other dialog
 * event is ignored, so dismissal is the only way this callback ends the activity.
 */
package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class FinishListener implements MessageDialogFragment.DialogCallback {
    public final SettingActivity activity;

    public FinishListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onItemSelected(int which) {

    }

    @Override
    public void onCancelled(int cancelCode) {

    }

    @Override
    public void onDismissed() {
        activity.finish();
    }
}
