/*
 * Static relay with two outputs per event: the listener is called directly, then an Intent with
 * ACTION is broadcast carrying the status or the error. Each output is skipped while its field is
 * null. update is an alias of notifyStatus.
 */
package es.zaltaren.sdk.internal;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

/**
 * Sends the status changes and errors of the running positioning session as local broadcasts,
 * which the session's LocationStatusReceiver passes to the app's listener. The static fields are
 * written under the class lock.
 */
public final class LocationStatusNotifier {

    public static final String ACTION = "es.zaltaren.sdk.utils.error.ACTION_SENSOR_ERROR";
    public static final String EXTRA_STATUS = "es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS";
    public static final String EXTRA_ERROR = "es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR";

    /** Broadcast manager of the current session; nothing is sent while it is null. */
    public static LocalBroadcastManager broadcastManager;
    /** Listener told directly as well, cleared when the session stops. */
    public static LocationListener listener;

    public static synchronized void notifyStatus(LocationStatus status) {
        if (listener != null) {
            // The listener runs while the class lock is held, so a slow listener delays every
            // other notification and any change to these fields.
            listener.onStatusChanged(status);
        }
        if (broadcastManager != null) {
            Intent intent = new Intent(ACTION);
            // Statuses and errors share ACTION and differ only in the extra key, so a receiver
            // tells them apart by whether EXTRA_STATUS or EXTRA_ERROR is present.
            intent.putExtra(EXTRA_STATUS, status);
            broadcastManager.sendBroadcast(intent);
        }
    }

    public static synchronized void notifyError(es.zaltaren.sdk.error.Error error) {
        if (listener != null) {
            listener.onError(error);
        }
        if (broadcastManager != null) {
            Intent intent = new Intent(ACTION);
            intent.putExtra(EXTRA_ERROR, error);
            broadcastManager.sendBroadcast(intent);
        }
    }

    public static void update(LocationStatus status) {
        notifyStatus(status);
    }
}
