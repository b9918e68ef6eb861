// Stand-in for Google Play services Maps' OnMapReadyCallback
// (com.google.android.gms.maps.OnMapReadyCallback), which is not served from Maven Central.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
