/*
 * Applies a distance-unit choice from a dialog list. A changed index is stored on the activity,
 * saved under "unit" in the default shared preferences, shown through the screen's unitNames, and
 * logged to analytics with a label for the chosen unit system. Other dialog events do nothing.
 */
package jp.co.bralavel.app.pinnar.menu;

import android.preference.PreferenceManager;

import jp.co.bralavel.app.pinnar.App;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

import app.core.MainApplication;

public final class UnitPickerListener implements MessageDialogFragment.DialogCallback {
    public final SettingActivity activity;

    public UnitPickerListener(SettingActivity activity) {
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
        if(which != activity.unitIndex){
            activity.unitIndex = which;
            // apply writes in the background. SettingActivity.init reads this key back the next
            // time the screen is created.
            PreferenceManager.getDefaultSharedPreferences((App) MainApplication.instance).edit().putInt("unit", activity.unitIndex).apply();
            activity.unitValueView.setText(activity.unitNames[activity.unitIndex]);
            // Index 0 is logged with the kilometre/metre label and any other index with the
            // mile/yard label, so any further unit entry would also be logged as mile/yard.
            FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.SETTING, FirebaseAnalyticsHelper.FaAction.SETTING_UNIT,
                                             which == 0 ? "キロメートル/メートル" : "マイル/ヤード", null);
        }

    }

    @Override
    public void onCancelled(int cancelCode) {

    }

    @Override
    public void onDismissed() {

    }
}
