/*
 * Runs a task that sets an alarm clock two seconds ahead, using an empty broadcast intent, then
 * posts itself on the handler again after two seconds. If setting the alarm throws
 * SecurityException, the task tells the listener that alarm permissions are needed and stops
 * rescheduling. The loop starts only when a caller posts alarmRunnable, and listener must be set
 * by then.
 */
package es.zaltaren.sdk.internal;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

/**
 * Keeps scheduling an alarm clock every two seconds so the service is not put into Doze mode.
 */
public class DozeAvoidanceAlarm {

    public static final String TAG = "me";
    public final Service service;
    public LocationListener listener;
    /**
     * Created during construction, so it posts to the Looper of the thread that built this object.
     */
    public final Handler handler = new Handler();

    public DozeAvoidanceAlarm(Service service) {
        this.service = service;
    }

    public PowerManager.WakeLock wakeLock;

    public final Runnable alarmRunnable = new Runnable() {
        @TargetApi(21)
        @Override public void run() {
            final AlarmManager alarmManager = (AlarmManager) service.getSystemService(
                    Service.ALARM_SERVICE);
            Intent dummyIntent = new Intent();
            // Request code 0 with FLAG_UPDATE_CURRENT makes every run reuse the same
            // PendingIntent.
            PendingIntent pendingDummyIntent = PendingIntent.getBroadcast(
                    service.getApplicationContext(), 0, dummyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            try {
                alarmManager.setAlarmClock(
                        new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 2000,
                                pendingDummyIntent),
                        pendingDummyIntent);
            } catch (final SecurityException e) {
                listener.onStatusChanged(
                        LocationStatus.ALARM_PERMISSIONS_NEEDED_TO_AVOID_DOZE);
                return;
            }
            // The task reschedules only after the alarm was set successfully.
            handler.postDelayed(this, 2000);
        }
    };
}
