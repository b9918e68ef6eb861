/*
 * Dialog callback used after a successful login. Only dismissal has an effect: it opens the
 * post-login destination intent that was passed to the login screen, if there is one. Every other
 * dialog event is ignored.
 */
package app.listeners;

import android.content.Intent;

import jp.co.bralavel.app.pinnar.account.LoginActivity;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment;

public final class LoginRedirectCallback implements MessageDialogFragment.DialogCallback {

    public final LoginApiCallback owner;

    public LoginRedirectCallback(LoginApiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPositive() {}

    @Override
    public void onNegative() {}

    @Override
    public void onCancelled(int which) {}

    @Override
    public void onDismissed() {
        // ログイン後の遷移先が渡されていれば表示する
        LoginActivity a = owner.activity;
        // The destination is nested in the login screen's own starting intent; if that extra is
        // absent, nothing is started.
        Intent parent = a.getIntent().getParcelableExtra("EXTRA_LOGIN_CALLBACK_INTENT");
        if (parent != null) {
            // Clear-top together with single-top brings an existing instance of the destination
            // forward instead of stacking a new copy.
            parent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            a.startActivity(parent);
        }
    }

    @Override
    public void onItemSelected(int which) {}
}
