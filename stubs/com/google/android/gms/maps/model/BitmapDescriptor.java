// Stand-in for Google Play services Maps' BitmapDescriptor
// (com.google.android.gms.maps.model.BitmapDescriptor), which is not served from Maven Central: a
// marker image, kept as the wrapped bitmap so the stand-in map can hand it to its markers.
package com.google.android.gms.maps.model;

import dynamic.ObjectWrapper;

public final class BitmapDescriptor {
    public final ObjectWrapper a;

    public BitmapDescriptor(ObjectWrapper wrapped) {
        if (wrapped == null) {
            throw new NullPointerException("null reference");
        }
        this.a = wrapped;
    }
}
