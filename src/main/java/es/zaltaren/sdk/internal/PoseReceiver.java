/*
 * Broadcast receiver that pulls a Location parcelable out of each intent and forwards it to the
 * listener.
 */
package es.zaltaren.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.model.location.Location;

/**
 * Receives the ZALTAREN_POSE broadcasts of the positioning and hands their location to the
 * listener.
 */
public class PoseReceiver extends BroadcastReceiver {

    /**
     * Public and not final, so the target listener can be swapped after registration.
     */
    public LocationListener listener;

    public PoseReceiver(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without this extra yield null and are ignored, as are null intents.
        Location location = intent.getParcelableExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION");
        if (location != null) {
            listener.onLocationChanged(location);
        }
    }
}
