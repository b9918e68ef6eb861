/*
 * Receives the password-reset result for the forgot-password screen. On error it hides loading and
 * shows the server's message. On success it opens the sent-notice screen with the entered address
 * and closes the current screen.
 */
package app.listeners;

import android.content.Intent;

import app.api.model.BaseResponse;
import app.api.model.SimpleResultJ;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.account.ForgetPasswordActivity;
import jp.co.bralavel.app.pinnar.account.ForgetPasswordNotifiedActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class ForgetPasswordCallback implements PinnarApiHelper.ApiCallback<SimpleResultJ> {

    public final ForgetPasswordActivity activity;

    public ForgetPasswordCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(BaseResponse error) {
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }

    @Override
    public void onSuccess(SimpleResultJ response) {
        // 送信完了画面へ遷移する
        activity.hideLoading();
        // The address is read from the input field when the response arrives, not when the request
        // was sent.
        String mailAddress = AppUtils.getTextOrEmpty(activity.mailAddressInput);
        Intent intent = new Intent(activity, ForgetPasswordNotifiedActivity.class);
        intent.putExtra("EXTRA_MAILADDRESS", mailAddress);
        activity.startActivityWithLoginCallback(intent);
        // Finishing takes the form off the back stack, so Back from the notice screen does not
        // return to it.
        activity.finish();
    }
}
