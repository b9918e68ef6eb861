/*
 * Sets up a one-field form: onCreate loads the layout, keeps the address field in a public field
 * and sends clicks on the send button to MapClickListener with type 0.
 */
package jp.co.bralavel.app.pinnar.account;

import android.os.Bundle;

import app.listeners.MapClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

/**
 * Asks for a password reset mail (POST password_reset, sent by MapClickListener type 0). On success
 * ForgetPasswordCallback opens ForgetPasswordNotifiedActivity and closes this screen.
 */
public class ForgetPasswordActivity extends PinnarBaseActivity {

    public RoundedEditText mailAddressInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Looked up after setContentView, since findViewById searches only the layout just set;
        // the field is null until onCreate has run.
        mailAddressInput = (RoundedEditText) findViewById(R.id.forgetpassword_mailaddress);

        AppUtils.setSafeClickListener(findViewById(R.id.forgetpassword_send), new MapClickListener(this, 0));
    }
}
