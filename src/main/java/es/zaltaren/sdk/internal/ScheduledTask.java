package es.zaltaren.sdk.internal;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import es.zaltaren.sdk.location.LegacyZaltarenLocationService;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationRequest;

public class ScheduledTask {

    public static final String TAG = "v9";

    public Runnable task;
    public Handler handler;

    public long timestamp;
    /** How long the pending task waits; 0 once the task is cancelled by a stop. */
    public long timeoutMillis;
    public LocationRequest request;

    public final LegacyPositioningHelper settings;
    public LocationCallback listener;

    public ScheduledTask(LegacyPositioningHelper settings) {
        this.settings = settings;
        // The no-argument Handler binds to the current thread's Looper, so the constructor must
        // run on a thread that has one.
        this.handler = new Handler();
    }

    /**
     * A global session is active from its start until it delivers its result, fails or stops.
     */
    public synchronized boolean isActive() {
        return timestamp != 0;
    }

    /**
     * Starts a global-location session for the request; its results reach the listener through
     * an IndoorCallbackAdapter, which clears the timestamp when the session ends. The legacy
     * location service runs the indoor-outdoor positioner; its "taskExecuted" broadcasts come back
     * through the settings' receiver, and the pending task sends it the start command.
     */
    public synchronized void start(LocationRequest request, LocationListener locationListener, long timestamp) {
        this.request = request;
        this.timestamp = timestamp;
        this.listener = new ForwardingPositionListener(settings, new IndoorCallbackAdapter(this, locationListener));
        settings.callback = this.listener;
        settings.service = new LegacyZaltarenLocationService(settings.context);
        settings.localBroadcaster.registerReceiver(settings.receiver, new IntentFilter("taskExecuted"));
        settings.service.start(request);
        this.task = new SessionStartTask(settings, timestamp);
        handler.postDelayed(this.task, timeoutMillis);
    }

    /**
     * Passes new route parameters to the running global session, as the indoor manager does with
     * its broadcast.
     */
    public void updateLocationRequest(LocationRequest request) {
        Intent intent = new Intent("updateLocationRequestIntent");
        intent.putExtra("es.zaltaren.sdk.EXTRA_LOCATION_REQUEST", request);
        settings.localBroadcaster.sendBroadcast(intent);
    }
}
