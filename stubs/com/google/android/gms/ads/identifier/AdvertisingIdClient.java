// Stand-in for Google Play services' advertising id client
// (com.google.android.gms.ads.identifier.AdvertisingIdClient), which is not served from Maven
// Central: the device's advertising id is a random UUID minted on first use and kept in the app's
// own preferences, and limited ad tracking is off.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public final class AdvertisingIdClient {

    private static final String PREFS = "advertising_id_stand_in";
    private static final String KEY_ID = "id";

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }

    private AdvertisingIdClient() {}

    /** Like the real client, this may not be called on the main thread. */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");

        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            // The id belongs to this app alone and goes with the app's data, unlike Play services,
            // whose advertising id is shared by all apps on the device and changes only when the
            // user resets it.
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return new Info(id, false);
    }
}
