/*
 * Sets up the login form: onCreate loads the layout, keeps both inputs in public fields and wires
 * the login button to LoginTutorialClickListener and the forgotten-password link to
 * LoginClickListener, both created with type 0.
 */
package jp.co.bralavel.app.pinnar.account;

import android.os.Bundle;

import app.listeners.LoginClickListener;
import app.listeners.LoginTutorialClickListener;
import app.util.AppUtils;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.view.RoundedEditText;

/**
 * Login with email and password (POST user_login, sent by LoginTutorialClickListener type 0). The
 * intent to return to after login (EXTRA_LOGIN_CALLBACK_INTENT) is opened by
 * LoginRedirectCallback once the "logged in" message is closed.
 */
public class LoginActivity extends PinnarBaseActivity {

    public RoundedEditText emailInput;
    public RoundedEditText passwordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Found only after setContentView; both fields stay null until onCreate has run, so any
        // code that reads them must run after it.
        emailInput = (RoundedEditText) findViewById(R.id.login_mailaddress);
        passwordInput = (RoundedEditText) findViewById(R.id.login_password);

        AppUtils.setSafeClickListener(findViewById(R.id.login_button), new LoginTutorialClickListener(this, 0));
        AppUtils.setSafeClickListener(findViewById(R.id.login_forget_password), new LoginClickListener(this, 0));
    }
}
