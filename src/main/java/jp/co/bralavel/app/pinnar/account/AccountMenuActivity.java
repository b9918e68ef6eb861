/*
 * Offers login or account creation through two buttons. Each opens its screen through the
 * login-callback start, so the intent to return to is kept, and then logs which button was tapped.
 */
package jp.co.bralavel.app.pinnar.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;

/**
 * The login gate (PinnarBaseActivity.requireLogin): log in or create an account. The intent to
 * come back to after login (EXTRA_LOGIN_CALLBACK_INTENT) is passed on to the screen opened here.
 */
public class AccountMenuActivity extends PinnarBaseActivity {

    /** Where the login was asked for (EXTRA_LOGIN_FROM). */
    public enum LoginFrom {
        MENU, MY_PAGE, MY_COUPON, VIDEO
    }

    /**
     * The screens are named by class string and started with setClassName, so this class never
     * refers to their classes directly.
     */
    public static final String LOGIN_ACTIVITY = "jp.co.bralavel.app.pinnar.account.LoginActivity";
    public static final String CREATE_ACCOUNT_ACTIVITY = "jp.co.bralavel.app.pinnar.account.CreateAccountActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_menu);

        findViewById(R.id.accountmenu_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(new Intent().setClassName(AccountMenuActivity.this, LOGIN_ACTIVITY));
                // The analytics event is logged after the start call, once for each tap.
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.ACCOUNT_MENU,
                        FirebaseAnalyticsHelper.FaAction.ACCOUNT_MENU_LOGIN, null, null);
            }
        });
        findViewById(R.id.accountmenu_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(new Intent().setClassName(AccountMenuActivity.this, CREATE_ACCOUNT_ACTIVITY));
                FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.ACCOUNT_MENU,
                        FirebaseAnalyticsHelper.FaAction.ACCOUNT_MENU_REGIST, null, null);
            }
        });
    }

    /**
     * Every launch goes through startActivityWithLoginCallback, because the freshly built intents
     * carry no extras; a plain startActivity would lose where to return after login.
     */
    public final void launchActivity(Intent intent) {
        startActivityWithLoginCallback(intent);
    }
}
