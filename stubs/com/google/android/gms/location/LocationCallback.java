// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback), which is not served
// from Maven Central: told each new batch of locations and changes of availability.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
