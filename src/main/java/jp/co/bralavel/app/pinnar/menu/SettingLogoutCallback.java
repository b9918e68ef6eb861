/*
 * Handles the reply to the account-deletion request made from the settings screen. Success hides
 * loading and shows the deletion message, with a LogoutListener built from this callback. Failure
 * hides loading and shows the logged-out message; once that dialog is dismissed, it removes the
 * stored authorization and user id and finishes the settings activity.
 */
package jp.co.bralavel.app.pinnar.menu;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import app.api.model.BaseResponse;
import app.api.model.MessageResult;

/**
 * 退会のコールバック
 */
public final class SettingLogoutCallback implements PinnarApiHelper.ApiCallback {

    public final SettingActivity activity;

    public SettingLogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        MessageResult result = (MessageResult) data;
        activity.hideLoading();
        activity.showMessageWithCallback(R.string.login_delete_success, new LogoutListener(this));
    }

    @Override
    public void onError(BaseResponse error) {
        PinnarBaseActivity baseActivity = this.activity;
        baseActivity.hideLoading();
        baseActivity.showMessageWithCallback(R.string.messagedialog_loggedout, new MessageDialogFragment.DialogCallback() {
            @Override
            public void onItemSelected(int index) {

            }

            @Override
            public void onPositive() {

            }

            @Override
            public void onNegative() {

            }

            @Override
            public void onCancelled(int index) {

            }

            // Only dismissal acts; item selection, positive, negative and cancel events do
            // nothing, so the credentials are removed at dismissal and not before.
            @Override
            public void onDismissed() {
                // ログアウトの状態にする
                AppPreferences.removeKey("pinnar_api_authorization");
                AppPreferences.removeKey("pinnar_api_userid");
                SettingLogoutCallback.this.activity.finish();
            }
        });
    }
}
