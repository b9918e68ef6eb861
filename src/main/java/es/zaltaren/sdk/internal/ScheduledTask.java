package es.zaltaren.sdk.internal;

import android.os.Handler;

public class ScheduledTask {

    public static final String TAG = "v9";

    public Runnable task;
    public Handler handler;

    public long timestamp;

    public final LegacyPositioningHelper settings;
    public LocationCallback listener;

    public ScheduledTask(LegacyPositioningHelper settings) {
        this.settings = settings;
        // The no-argument Handler binds to the current thread's Looper, so the constructor must
        // run on a thread that has one.
        this.handler = new Handler();
    }
}
