/*
 * Applies a barrier-free choice picked from a dialog list to the settings screen. Index 0 is saved
 * as false under "barrier_free" and any other index as true, then the label is refreshed from the
 * screen's barrierNames array. Every other dialog event is ignored.
 */
package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class BarrierPickerListener implements MessageDialogFragment.DialogCallback {
    public final SettingActivity activity;

    public BarrierPickerListener(SettingActivity activity) {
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
        // Picking the index that is already selected writes nothing and leaves the label as it is.
        if(which != activity.barrierIndex){
            activity.barrierIndex = which;

            AppPreferences.putBoolean2("barrier_free", activity.barrierIndex == 0 ? false : true);
            activity.barrierValueView.setText(activity.barrierNames[activity.barrierIndex]);
        }

    }

    @Override
    public void onCancelled(int cancelCode) {

    }

    @Override
    public void onDismissed() {

    }
}
