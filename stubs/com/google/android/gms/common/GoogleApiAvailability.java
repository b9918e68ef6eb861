// Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability), which
// is not served from Maven Central. The location services it guards are the stand-ins of this
// folder, which run on the platform LocationManager, so they are available wherever that service
// exists.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Only SUCCESS or SERVICE_MISSING come back, never the real class's update-required or
        // disabled codes.
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
