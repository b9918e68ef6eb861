/*
 * Forwards a location status or, if there is none, a location error from broadcast extras to the
 * listener. An intent that is null or has no extras is ignored. When both extras are present, only
 * the status is delivered.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

/**
 * Receives location status and error broadcasts and forwards them to the listener.
 */
public class LocationStatusReceiver extends BroadcastReceiver {
    public static final String TAG = "n9";

    public LocationListener listener;

    public LocationStatusReceiver(final LocationListener listener) {
        this.listener = listener;
    }

    @Override public void onReceive(final Context context, final Intent intent) {

        if (intent == null) {
            return;
        }

        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        final LocationStatus status;
        if (intent.hasExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS")) {
            status = (LocationStatus) intent.getSerializableExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS");
        } else {
            status = null;
        }


        // The error is read from the extras bundle as a Parcelable, while the status is read
        // through the intent.
        final es.zaltaren.sdk.error.Error error = (es.zaltaren.sdk.error.Error) extras.getParcelable("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR");

        // The listener is called only when one of the extras was found.
        if (status != null) {
            listener.onStatusChanged(status);
        } else if (error != null) {
            listener.onError(error);
        }

    }


}
