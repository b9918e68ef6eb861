/*
 * Registers itself for activity lifecycle callbacks and counts started activities. The app counts
 * as in the foreground while that count is above zero.
 */
package es.zaltaren.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tracks whether the host app is in the foreground, counting its started activities.
 */
public final class AppStateTracker implements Application.ActivityLifecycleCallbacks {

    public final Context context;
    public int startedActivities = 0;

    public AppStateTracker(Context context) {
        this.context = context;
        Context applicationContext = context.getApplicationContext();
        // Only an Application can register lifecycle callbacks. With any other context nothing is
        // counted, and isInForeground always returns false.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Clamped at zero: a stop with no matching start, such as an activity started before
        // registration, cannot push the count negative and hide later starts.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
