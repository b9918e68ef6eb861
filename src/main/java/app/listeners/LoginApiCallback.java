/*
 * Handles the login result. Errors hide the loading indicator and show the server message. Success
 * shows a logged-in dialog, and LoginRedirectCallback handles what happens when that dialog is
 * dismissed.
 */
package app.listeners;

import app.api.model.AuthSession;
import app.api.model.BaseResponse;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.LoginActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class LoginApiCallback implements PinnarApiHelper.ApiCallback<AuthSession> {

    public final LoginActivity activity;

    public LoginApiCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(BaseResponse error) {
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }

    @Override
    public void onSuccess(AuthSession res) {
        activity.hideLoading();
        // The returned session is not read here; any redirect waits until the dialog is dismissed.
        activity.showMessageWithCallback(R.string.messagedialog_loggedin, new LoginRedirectCallback(this));
    }
}
