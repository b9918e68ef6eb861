// Stand-in for Google Play services Maps' MarkerOptions
// (com.google.android.gms.maps.model.MarkerOptions), which is not served from Maven Central. The
// app's code sets most fields under their shrunk names: a position, b title, c snippet, d icon,
// e and f the anchor, m alpha and n z-index.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public LatLng a;
    public String b;
    public String c;
    /** The icon; null keeps the map's default pin. */
    public BitmapDescriptor d;
    public float e = 0.5f;
    public float f = 1.0f;
    public float m = 1.0f;
    public float n;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        a = position;
        return this;
    }
}
