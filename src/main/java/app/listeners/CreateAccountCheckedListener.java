/*
 * Ties the account form's submit button to a toggle: each check change hands the new checked
 * value, true or false, to JsonUtils.setEnabled with the activity's submit button, so unchecking
 * passes false just as checking passes true.
 */
package app.listeners;

import android.widget.CompoundButton;

import app.util2.JsonUtils;
import jp.co.bralavel.app.pinnar.account.CreateAccountActivity;

public final class CreateAccountCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateAccountActivity activity;

    public CreateAccountCheckedListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton b, boolean checked) {
        JsonUtils.setEnabled(activity.submitButton, checked);
    }
}
