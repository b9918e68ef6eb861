/*
 * Updates the confirmation screen's password field through JsonUtils.updatePasswordField each time
 * the watched button toggles. It passes agreeCheckBox's current state rather than the isChecked
 * argument.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.util2.JsonUtils;

import jp.co.bralavel.app.pinnar.account.CreateAccountConfirmActivity;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateAccountConfirmActivity activity;

    public PasswordVisibilityListener(CreateAccountConfirmActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        JsonUtils.updatePasswordField(this.activity.passwordField, this.activity.agreeCheckBox.isChecked());
    }
}
