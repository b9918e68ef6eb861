/*
 * Shows the privacy text with a single agree button. Agreeing records the consent, picks either
 * the tutorial or the map as the next screen, and closes this one.
 */
package jp.co.bralavel.app.pinnar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.map.model.DeepLinkIntent;
import jp.co.bralavel.app.pinnar.common.AppPreferences;
import startup.StartupCallback;

/**
 * The privacy consent of a first start. Agreeing marks the app as started (the current terms are
 * then the agreed ones) and goes on to the map tutorial, or to the map once the tutorial is done;
 * a deep link that opened the app goes along.
 */
public class AboutPrivacyActivity extends PinnarBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_privacy);
        findViewById(R.id.aboutprivacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });
    }

    public final void agree() {
        // Both flags are written before the next screen is chosen, so the consent is already
        // stored by the time it opens.
        AppPreferences.putBoolean2("app_started", true);
        AppPreferences.putBoolean2("needs_show_new_privacy", false);

        if (StartupCallback.needsTutorial()) {
            Intent intent = new Intent().setClassName(this, TUTORIAL_MAP_ACTIVITY);

            // Extras are copied only for a view action, the intent a link opens the app with;
            // otherwise the tutorial starts with a bare intent.
            if (DeepLinkIntent.isViewAction(getIntent()))
                DeepLinkIntent.copyExtras(getIntent(), intent);
            startActivity(intent);
        } else {
            // startMainActivity forwards a link by itself, so this path needs no copy.
            App.startMainActivity(this);
        }
        // Finishing takes the consent screen off the back stack, so Back from the next screen does
        // not return here.
        finish();
    }
}
