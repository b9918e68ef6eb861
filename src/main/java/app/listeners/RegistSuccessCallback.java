/*
 * Runs after a successful registration. It hides the confirmation screen's loading, stores gender,
 * birthday and nationality in AppPreferences, and shows a success dialog. When that dialog is
 * dismissed, the login callback intent the screen was started with, if there is one, is launched
 * again with the clear-top and single-top flags.
 */
package app.listeners;

import android.content.Intent;

import java.text.SimpleDateFormat;

import app.registration.RegistSuccessListener;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.account.CreateAccountConfirmActivity;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class RegistSuccessCallback implements RegistSuccessListener {
    public final CreateAccountConfirmCallback owner;

    public RegistSuccessCallback(CreateAccountConfirmCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void showRegistSuccess() {
        CreateAccountConfirmCallback callback = this.owner;
        callback.activity.hideLoading();
        CreateAccountConfirmActivity activity = callback.activity;
        AppPreferences.putString("gender", activity.gender);
        // The birthday is stored in the same yyyy-MM-dd form the registration request sends, and
        // nationality is stored from countryId.
        AppPreferences.putString("birthday", new SimpleDateFormat("yyyy-MM-dd").format(activity.birthday));
        AppPreferences.putString("nationality", activity.countryId);
        // Only dismissal has an effect; positive, negative, cancel and item events are ignored.
        MessageDialogFragment.DialogCallback dialogCallback = new MessageDialogFragment.DialogCallback() {
            @Override
            public final void onItemSelected(int itemId) {}

            @Override
            public final void onCancelled(int requestCode) {}

            @Override
            public final void onPositive() {}

            @Override
            public final void onNegative() {}

            @Override
            public final void onDismissed() {
                CreateAccountConfirmActivity confirmActivity = RegistSuccessCallback.this.owner.activity;
                Intent callbackIntent = confirmActivity.getIntent().getParcelableExtra("EXTRA_LOGIN_CALLBACK_INTENT");
                // Without the EXTRA_LOGIN_CALLBACK_INTENT extra, dismissal does nothing further.
                if (callbackIntent != null) {
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                    callbackIntent.setFlags(603979776);
                    confirmActivity.startActivity(callbackIntent);
                }
            }
        };
        activity.showConfirmDialog(activity.getString(R.string.messagedialog_regist_success), activity.getString(R.string.messagedialog_loggedin),
                activity.getString(R.string.messagedialog_ok), null, false, dialogCallback);
    }
}
