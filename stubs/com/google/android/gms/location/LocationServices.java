// Stand-in for Google Play services location (com.google.android.gms.location.LocationServices), which is not served
// from Maven Central: the entry point to the fused location client.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
