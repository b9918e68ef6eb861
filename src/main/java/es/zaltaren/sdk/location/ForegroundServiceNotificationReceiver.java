/*
 * Ends positioning from the notification's stop button; any other action, or an uninitialized SDK,
 * is ignored.
 */
package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.ZaltarenSdk;

/**
 * Receives the stop action of the positioning foreground notification ("STOP_ACTION") and stops
 * the location updates.
 */
public class ForegroundServiceNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The initialization check keeps locationManager() from being reached before the SDK is
        // set up.
        if ("STOP_ACTION".equals(intent.getAction()) && ZaltarenSdk.isInitialized()) {
            ZaltarenSdk.locationManager().removeUpdates();
        }
    }
}
