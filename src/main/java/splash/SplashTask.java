/*
 * Checks connectivity, then reads the app config once from the Realtime Database and hands the
 * result to ConfigValueListener. When offline, it reads nothing and shows a dialog instead. That
 * dialog's close callback is the only way the check runs again.
 */
package splash;

import com.google.firebase.database.FirebaseDatabase;

import app.util.AppUtils;
import jp.co.bralavel.app.pinnar.ConfigValueListener;
import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.SplashActivity;
import jp.co.bralavel.app.pinnar.SplashTimerCallback;

/**
 * The first step of the start once the permissions are granted: reads the application config
 * (ConfigValueListener goes on from there). Offline, it says so, and SplashTimerCallback runs it
 * again three seconds after the message is closed.
 */
public final class SplashTask implements Runnable {

    /** Where the application config lies in the Realtime Database. */
    public static final String CONFIG_PATH = "app_config";

    public final SplashActivity activity;
    /** The kind of step; SplashActivity hands 3, the config step. */
    public final int step;

    public SplashTask(SplashActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        // Cleared first, on every path, so the activity no longer counts the splash timer as
        // pending.
        activity.splashTimerStarted = false;

        if (!AppUtils.isNetworkConnected()) {
            activity.showDialog(null, activity.getString(R.string.messagedialog_not_available_internet),
                    activity.getString(R.string.messagedialog_ok), null, false,
                    new SplashTimerCallback(activity));
            // No read is made offline, and nothing else is scheduled here.
            return;
        }

        // A single-value listener gets the data once and is then removed, so later changes to the
        // config are not delivered to it.
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH)
                .addListenerForSingleValueEvent(new ConfigValueListener(activity));
    }
}
