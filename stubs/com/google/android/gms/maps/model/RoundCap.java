// Stand-in for Google Play services Maps' RoundCap (com.google.android.gms.maps.model.RoundCap),
// which is not served from Maven Central: a semicircle at the end of a polyline.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(TYPE_ROUND_CAP);
    }
}
