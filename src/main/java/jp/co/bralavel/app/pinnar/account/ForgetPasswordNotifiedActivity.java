/*
 * Displays the address the reset mail went to and wires the screen's single button; all of the
 * work happens in onCreate.
 */
package jp.co.bralavel.app.pinnar.account;

import android.os.Bundle;
import android.widget.TextView;

import app.listeners.NavigationClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;

/**
 * Tells the user that the reset mail was sent to EXTRA_MAILADDRESS. Its button opens the account
 * creation screen (NavigationClickListener type 0), keeping the login callback intent.
 */
public class ForgetPasswordNotifiedActivity extends PinnarBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_notified);

        String mailAddress = getIntent().getStringExtra("EXTRA_MAILADDRESS");
        TextView mailAddressText = (TextView) findViewById(R.id.forgetpasswordnotified_mailaddress);
        // getStringExtra gives null for a missing extra, which is shown as an empty text instead.
        mailAddressText.setText(mailAddress != null ? mailAddress : "");

        AppUtils.setSafeClickListener(findViewById(R.id.forgetpasswordnotified_regist), new NavigationClickListener(this, 0));
    }
}
