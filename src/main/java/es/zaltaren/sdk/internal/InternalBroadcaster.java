/*
 * Sends in-process broadcasts through LocalBroadcastManager for internal events: outcomes of
 * location parameter updates, indoor/outdoor status with satellite figures, and positioning
 * messages turned into Android Location extras. Every notify method builds an Intent and routes it
 * through sendBroadcast, so only receivers registered with the same local manager get it. Two
 * actions are used: ACTION_INTERNAL carries status and message info, and
 * ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE carries update outcomes keyed by an identifier.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import es.zaltaren.sdk.v1.messages.Messages;

public class InternalBroadcaster {

    /**
     * notifyIndoorOutdoorInfo and notifyMessageInfo share this action. Receivers tell them apart
     * by their extras, since only message info sets EXTRA_MESSAGE_TYPE.
     */
    public static final String ACTION_INTERNAL = "es.zaltaren.sdk.internal.ACTION_INTERNAL";

    public static final String EXTRA_MESSAGE_TYPE = "es.zaltaren.sdk.internal.EXTRA_MESSAGE_TYPE";
    public static final String EXTRA_ANDROID_LOCATION_COARSE = "es.zaltaren.sdk.internal.EXTRA_ANDROID_LOCATION_COARSE";
    public static final String EXTRA_ANDROID_LOCATION_GNSS = "es.zaltaren.sdk.internal.EXTRA_ANDROID_LOCATION_GNSS";

    /**
     * EXTRA_UPDATE_RESULT is true on success and false on error. EXTRA_UPDATE_IDENTIFIER lets a
     * receiver match the outcome to the request it made.
     */
    public static final String ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE = "es.zaltaren.sdk.internal.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE";
    public static final String EXTRA_UPDATE_RESULT = "es.zaltaren.sdk.internal.EXTRA_UPDATE_RESULT";
    public static final String EXTRA_UPDATE_IDENTIFIER = "es.zaltaren.sdk.internal.EXTRA_UPDATE_IDENTIFIER";
    public static final String EXTRA_UPDATE_ERROR = "es.zaltaren.sdk.internal.EXTRA_UPDATE_ERROR";

    public static final String EXTRA_INDOOR_OUTDOOR = "es.zaltaren.sdk.internal.EXTRA_INDOOR_OUTDOOR";
    public static final String EXTRA_NUM_SATELLITES = "es.zaltaren.sdk.internal.EXTRA_NUM_SATELLITES";
    public static final String EXTRA_AVERAGE_SNR = "es.zaltaren.sdk.internal.EXTRA_AVERAGE_SNR";

    public final LocalBroadcastManager broadcastManager;

    public InternalBroadcaster(Context context){
        // getInstance returns one manager per application, so broadcasters built from different
        // contexts of the app share one receiver registry.
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void sendBroadcast(Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    public void notifyAppliedLocationUpdate(int identifier) {
        Intent intent = new Intent(ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE);
        intent.putExtra(EXTRA_UPDATE_RESULT, true);
        intent.putExtra(EXTRA_UPDATE_IDENTIFIER, identifier);
        sendBroadcast(intent);
    }

    public void notifyErrorOnLocationUpdate(int identifier, es.zaltaren.sdk.error.Error error) {
        Intent intent = new Intent(ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE);
        // Success broadcasts carry no EXTRA_UPDATE_ERROR, so receivers should read it only when
        // EXTRA_UPDATE_RESULT is false.
        intent.putExtra(EXTRA_UPDATE_RESULT, false);
        intent.putExtra(EXTRA_UPDATE_IDENTIFIER, identifier);
        intent.putExtra(EXTRA_UPDATE_ERROR, error);
        sendBroadcast(intent);
    }

    public void notifyIndoorOutdoorInfo(String indoorOutdoor, int numSatellites, float averageSnr) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INDOOR_OUTDOOR, indoorOutdoor);
        bundle.putInt(EXTRA_NUM_SATELLITES, numSatellites);
        bundle.putFloat(EXTRA_AVERAGE_SNR, averageSnr);
        Intent intent = new Intent(ACTION_INTERNAL);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    public void notifyMessageInfo(Messages.ZaltarenMessage message) {

        Bundle bundle = new Bundle();

        Messages.ZaltarenMessage.SubmessageCase type = message
                .getSubmessageCase();
        // The enum constant's name is stored as text, so receivers compare against names such as
        // SET rather than the enum value.
        bundle.putString(EXTRA_MESSAGE_TYPE, type
                .name());

        // Only the SET case adds location extras; for any other case the broadcast carries the
        // type alone. A SET message with neither location is still broadcast.
        switch (type) {
            case SET:
                // Coarse locations are tagged with the network provider and GNSS locations with
                // the GPS provider, so receivers can tell them apart with Location.getProvider.
                if(message.getSet().hasCoarseLocation())
                    bundle.putParcelable(EXTRA_ANDROID_LOCATION_COARSE,
                            toLocation(message.getSet()
                                    .getCoarseLocation(), LocationManager.NETWORK_PROVIDER));
                if(message.getSet().hasGnssLocation()) {
                    bundle.putParcelable(EXTRA_ANDROID_LOCATION_GNSS,
                            toLocation(message.getSet()
                                    .getGnssLocation(), LocationManager.GPS_PROVIDER));
                }
                break;
        }

        Intent intent = new Intent(ACTION_INTERNAL);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * Copies only latitude, longitude and accuracy from the earth location. Altitude, bearing and
     * time keep the Location defaults, so the time reads zero.
     */
    public final Location toLocation(PositionMessage locationProto,
                                String location_provider) {
        Location location = new Location(location_provider);
        LocationProto2 earthLocation = locationProto
                .getEarthLocation();
        location.setLatitude(earthLocation.getLatitude());
        location.setLongitude(earthLocation.getLongitude());
        location.setAccuracy(earthLocation.getAccuracy());
        return location;
    }
}
