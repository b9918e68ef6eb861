/*
 * Keeps static references to the running application, set in onCreate, and a weak reference to the
 * most recently resumed activity. That weak reference is maintained by lifecycle callbacks the
 * class registers on itself. Code without a context reads these statics, which are null until
 * onCreate runs.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base of the app's {@link Application}: holds the running application for code without a
 * context, and the activity in front, which the activity callbacks keep up to date.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static MainApplication instance;
    public static Application application;
    public static Context context;
    /**
     * The activity resumed last; it stays set while that activity is paused, so an activity being
     * created can see which one started it.
     */
    public static WeakReference<Activity> currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        context = this;
        // Tracking starts only here, so activities resumed before this registration are not
        // recorded.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the reference. Because it is weak, it does not keep a finished
        // activity alive.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, and destroying any other activity leaves it
        // as it is. A reference whose activity has been collected can still be non-null and give
        // null from get().
        if (currentActivity != null && currentActivity.get() == activity)
            currentActivity = null;
    }
}
