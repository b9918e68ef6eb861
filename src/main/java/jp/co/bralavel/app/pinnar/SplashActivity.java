/*
 * Runs the app's startup gate. Each resume requires Bluetooth and location permissions from API
 * 31, and location alone below that, requesting them under code 9000 when missing. Once they are
 * granted it runs splashTask, runs it again after onPause dropped a delayed post, or resumes the
 * location-mode check. After ConfigValueListener stores the configuration, checkLocationMode leads
 * to checkAppStatus. That method stops on maintenance, offers a store update when the configured
 * version is newer, and otherwise starts Firebase sign-in with an AuthCallback. The boolean fields
 * record how far this sequence has come, so each resume picks up at the right step.
 */
package jp.co.bralavel.app.pinnar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import splash.SplashTask;

import startup.StartupCallback;

import app.map.model.DeepLinkIntent;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import jp.co.bralavel.app.pinnar.common.FirebaseAuthHelper;
import jp.co.bralavel.app.pinnar.common.MessageDialogFragment.DialogCallback;
import jp.co.bralavel.app.pinnar.common.realtimedatabase.DatabaseHolder;
import jp.co.bralavel.app.pinnar.map.util.LocationTracker;

import core.LogEventCallback;

import logging.Logger2;

import androidx.core.app.ActivityCompat;

import app.util.AppUtils;

/**
 * Splash screen that checks permissions, the location mode, maintenance and the app version
 * before signing in.
 */
public class SplashActivity extends PinnarBaseActivity {

    public final DatabaseHolder dbHelper = new DatabaseHolder();

    /**
     * A runnable that onResume runs directly and SplashTimerCallback posts with a delay; onPause
     * removes any pending post.
     */
    public final SplashTask splashTask = new SplashTask(this, 3);
    /**
     * Set on the first resume with permissions granted, so the first direct run of splashTask
     * happens once per instance.
     */
    public boolean initialized;
    public boolean configLoaded;
    /**
     * Stays false while the user is sent to location settings, so onResume calls checkLocationMode
     * again on return.
     */
    public boolean locationChecked;
    /**
     * Holds the rationale flag for the location permissions as read in onCreate, before any
     * request from this instance.
     */
    public boolean hasLocationPermission;

    /**
     * Set when the user declines the update, so the next checkAppStatus skips the version
     * comparison.
     */
    public boolean updateSkipped;

    /**
     * Fine and coarse location; the only set checked and requested below API 31.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static void applyDeepLinkAndStart(SplashActivity activity, String userId, Uri deepLink) {
        // Skipped entirely once the screen is finishing.
        if (!activity.isFinishing()) {
            // The screen's own intent is changed in place, so later getIntent calls see the deep
            // link. The test below compares with Uri.EMPTY by reference, so only that instance
            // means no link.
            Intent intent = activity.getIntent();

            // Replace the launch extras with the deep link unless the intent already is one
            // (a dynamic link that opened the app gives way to the link it wraps)
            if (deepLink != Uri.EMPTY && !DeepLinkIntent.isAppLink(intent)) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(deepLink);
                intent.removeExtra("type");
                intent.removeExtra("pid");
                intent.removeExtra("name");
                intent.removeExtra("src");
                intent.removeExtra("url");
                intent.removeExtra("nid");
            }

            App.userId = userId;
            // StartupCallback receives the advertising ID at once when it is already known, or
            // later from AdvertisingIdTask on the executor.
            activity.consumeAppMessage(new StartupCallback(activity, userId));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Read before any permission request, so onRequestPermissionsResult can compare the
        // rationale flag before and after the user's answer.
        hasLocationPermission = shouldShowRationale(LOCATION_PERMISSIONS);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // From API 31 the nearby Bluetooth permissions are required together with location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            String[] permissions = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            if (hasAllPermissions(permissions)) {

                // Branch order matters. The first entry runs the task; after the timer was
                // started, the task runs at once because onPause may have removed the post.
                // Otherwise a loaded config with location unchecked means the location-mode check
                // is still open.
                if (!initialized) {
                    initialized = true;
                    splashTask.run();
                } else if (splashTimerStarted) {
                    splashTask.run();
                } else if (configLoaded && !locationChecked) {
                    checkLocationMode();
                }

            } else {

                // Request code 9000 is matched in onRequestPermissionsResult. The system dialog
                // pauses this screen, so onResume runs again after the answer.
                ActivityCompat.requestPermissions(this,
                        permissions, 9000);
            }

        } else {

            if (hasAllPermissions(LOCATION_PERMISSIONS)) {

                if (!initialized) {
                    initialized = true;
                    splashTask.run();
                } else if (splashTimerStarted) {
                    splashTask.run();
                } else if (configLoaded && !locationChecked) {
                    checkLocationMode();
                }

            } else {

                ActivityCompat.requestPermissions(this,
                        LOCATION_PERMISSIONS, 9000);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (splashTimerStarted) {
            // Drops the pending delayed run so it cannot fire while paused; splashTimerStarted
            // stays true, so onResume runs the task again.
            handler.removeCallback(splashTask);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 9000) {

            // Runs when at least one result was not granted, and ends with finish().
            if (anyDenied(grantResults)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    // From API 31, while either Bluetooth permission is still missing, the method
                    // returns here: no settings redirect, no finish and no analytics logging.
                    if (!hasAllPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN))
                        return;
                }

                // Android reports the rationale flag as false both before the first request and
                // after a permanent denial. False at creation and false now sends the user to this
                // app's settings page.
                if (!shouldShowRationale(LOCATION_PERMISSIONS) && !hasLocationPermission)
                    openAppSettings();

                // finish does not return, so the analytics loop below still runs.
                finish();
            }

            // Logs one event per fine-location or camera entry in the request, labelled by its
            // grant result; other permissions are ignored. Each event goes through
            // consumeAppMessage, so it waits for the advertising ID when that is not yet known.
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]))
                    consumeAppMessage(new LogEventCallback(this,
                            FirebaseAnalyticsHelper.FaCategory.APP_LUNCH,
                            FirebaseAnalyticsHelper.FaAction.APP_LUNCH_LOCATION_PERMISSION,
                            grantResults[i] == PackageManager.PERMISSION_GRANTED
                                ? "\u8a31\u53ef\u3059\u308b"
                                : "\u8a31\u53ef\u3057\u306a\u3044"
                    ));
                else if (Manifest.permission.CAMERA.equals(permissions[i]))
                    consumeAppMessage(new LogEventCallback(this,
                            FirebaseAnalyticsHelper.FaCategory.APP_LUNCH,
                            FirebaseAnalyticsHelper.FaAction.APP_LUNCH_CAMERA_PERMISSION,
                            grantResults[i] == PackageManager.PERMISSION_GRANTED
                                    ? "\u8a31\u53ef\u3059\u308b"
                                    : "\u8a31\u53ef\u3057\u306a\u3044"
                    ));
            }
        }
    }

    public final void init() {
        setContentView(R.layout.activity_splash);
    }

    public final void checkLocationMode() {
        int mode;

        try {
            // Settings.Secure.getInt throws when the setting is missing. The fallback treats that
            // as high accuracy so that startup continues.
            mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            Logger2.error(e);
            mode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }

        if (mode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {

            // Below high accuracy the user is asked to open location settings; cancelling is
            // handled the same as declining.
            showSettingsDialog(R.string.messagedialog_require_location_mode_high_accuracy,
                    new DialogCallback() {
                        @Override
                        public void onItemSelected(int whichButton) { }

                        @Override
                        public void onCancelled(int cancelCode) {
                            onNegative();
                        }

                        @Override
                        public void onPositive() {
                            // locationChecked stays false here, so onResume calls
                            // checkLocationMode again when the user comes back.
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                            consumeAppMessage(new LogEventCallback(SplashActivity.this,
                                    FirebaseAnalyticsHelper.FaCategory.APP_LUNCH,
                                    FirebaseAnalyticsHelper.FaAction.APP_LUNCH_LOCATION_HIGH_ACCURACY,
                                    "\u8a2d\u5b9a"
                            ));
                        }

                        @Override
                        public void onNegative() {
                            // Declining still lets startup continue.
                            locationChecked = true;
                            checkAppStatus();

                            consumeAppMessage(new LogEventCallback(SplashActivity.this,
                                    FirebaseAnalyticsHelper.FaCategory.APP_LUNCH,
                                    FirebaseAnalyticsHelper.FaAction.APP_LUNCH_LOCATION_HIGH_ACCURACY,
                                    "\u30ad\u30e3\u30f3\u30bb\u30eb"
                            ));
                        }

                        @Override
                        public void onDismissed() { }
                    });

        } else {

            locationChecked = true;
            checkAppStatus();
        }
    }

    public final void checkAppStatus() {
        // The tracker starts before the maintenance check, so it starts even when maintenance
        // stops startup. A second pass after a skipped update calls start again.
        LocationTracker.Holder.INSTANCE.start(getApplicationContext());

        // Requires App.appConfig, which ConfigValueListener sets. The flag must be a number equal
        // to 1; a missing key means no maintenance.
        Long maintenanceFlag = (Long) App.appConfig.maintenanceConfig.get(
                getString(R.string.appconfig_is_maintenance));
        boolean maintenance = maintenanceFlag != null && maintenanceFlag.intValue() == 1;
        if (maintenance) {
            String maintenanceMessage = (String) App.appConfig.maintenanceConfig.get(
                    getString(R.string.appconfig_maintenance_message));
            // Maintenance ends the flow here: no version check and no sign-in.
            showErrorMessage(maintenanceMessage != null ? maintenanceMessage : "");
            return;
        }

        if (!updateSkipped) {
            String appVersion = (String) App.appConfig.versionConfig.get(
                    getString(R.string.appconfig_app_version_android));
            // Versions are compared part by part as integers after splitting on dots and trimming.
            // Missing parts become empty strings passed to parseIntSafe.
            String[] parts = (appVersion != null ? appVersion : "").split("\\.");
            String major = parts.length > 0 ? parts[0].trim() : "";
            String minor = parts.length > 1 ? parts[1].trim() : "";
            String patch = parts.length > 2 ? parts[2].trim() : "";

            parts = AppUtils.getAppVersionName().split("\\.");
            String major2 = parts.length > 0 ? parts[0].trim() : "";
            String minor2 = parts.length > 1 ? parts[1].trim() : "";
            String patch2 = parts.length > 2 ? parts[2].trim() : "";

            // Example: configured 2.3.0 against installed 2.1.5 gives a major difference of 0 and
            // a minor difference of 3 - 1 = 2, so diff is 2 and the update dialog appears. An
            // equal or newer installed version gives 0 or less and skips the dialog.
            int diff = AppUtils.parseIntSafe(major) - AppUtils.parseIntSafe(major2);

            if (diff == 0) {
                diff = AppUtils.parseIntSafe(minor) - AppUtils.parseIntSafe(minor2);

                if (diff == 0)
                    diff = AppUtils.parseIntSafe(patch) - AppUtils.parseIntSafe(patch2);
            }

            if (diff > 0) {
                String message = (String) App.appConfig.messageConfig.get(
                        getString(R.string.appconfig_version_up_message_android));
                // OK opens the store listing and closes the screen. Cancel or back skips the
                // update and runs this method again, which now goes straight on to sign-in.
                showDialog(null, message != null ? message : "",
                        getString(R.string.messagedialog_ok),
                        getString(R.string.messagedialog_cancel),
                        false,
                        new DialogCallback() {
                            @Override
                            public void onItemSelected(int whichButton) { }

                            @Override
                            public void onCancelled(int cancelCode) {
                                onNegative();
                            }

                            @Override
                            public void onPositive() {
                                openMarketPage();
                                finish();
                            }

                            @Override
                            public void onNegative() {
                                updateSkipped = true;
                                checkAppStatus();
                            }

                            @Override
                            public void onDismissed() { }
                        });
                return;
            }
        }

        // Reached only with no maintenance and no pending update; the sign-in result comes back
        // through AuthCallback.
        FirebaseAuthHelper.startListening(this, new AuthCallback(this));
    }

    /**
     * Set by SplashTimerCallback when its dialog is dismissed and the delayed run is posted;
     * nothing in this class resets it.
     */
    public boolean splashTimerStarted;

    /**
     * The sign-in callback of this screen: the sign-in handlers reach the screen through it.
     */
    public static final class AuthCallback implements FirebaseAuthHelper.SignInCallback {
        /**
         * The screen that the sign-in handlers act on.
         */
        public final SplashActivity activity;

        public AuthCallback(SplashActivity activity) {
            this.activity = activity;
        }
    }
}
