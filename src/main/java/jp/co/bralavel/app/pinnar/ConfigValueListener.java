/*
 * Receives the Firebase Realtime Database result for the app configuration and passes it to the
 * splash screen. A snapshot that converts to an ApplicationConfig becomes App.appConfig and starts
 * the location-mode check. An empty result or a cancelled read shows the generic error dialog
 * instead.
 */
package jp.co.bralavel.app.pinnar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import helper.AppConfig;

import jp.co.bralavel.app.pinnar.common.realtimedatabase.ApplicationConfig;

public final class ConfigValueListener implements ValueEventListener {

    public final SplashActivity activity;

    public ConfigValueListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // getValue returns null when nothing is stored at the referenced location, and the else
        // branch treats that as an error.
        ApplicationConfig applicationConfig = snapshot.getValue(ApplicationConfig.class);

        if (applicationConfig != null) {
            // The flag is set first so that SplashActivity.onResume can resume the location check
            // later. App.appConfig must be in place before checkLocationMode, because
            // checkAppStatus reads it.
            activity.configLoaded = true;
            App.appConfig = new AppConfig(applicationConfig);
            activity.checkLocationMode();
        } else
            activity.showErrorMessage(
                    activity.getString(R.string.messagedialog_unknown_error)
            );
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        activity.showErrorMessage(
                activity.getString(R.string.messagedialog_unknown_error)
        );
    }
}
