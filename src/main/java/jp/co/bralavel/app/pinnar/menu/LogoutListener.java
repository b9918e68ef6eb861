/*
 * Dialog callback that completes a logout when its dialog is dismissed. It removes the stored
 * authorization and user id preferences, then finishes the settings screen, which it reaches
 * through the SettingLogoutCallback it was given. Other dialog events do nothing.
 */
package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class LogoutListener implements MessageDialogFragment.DialogCallback {
    public final SettingLogoutCallback caller;

    public LogoutListener(SettingLogoutCallback caller) {
        this.caller = caller;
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
        // SharedPrefsからAUTH_TOKEN削除
        AppPreferences.remove2("pinnar_api_authorization");
        AppPreferences.remove2("pinnar_api_userid");

        caller.activity.finish();
    }
}
