// Stand-in for Google Play services Maps' Polygon (com.google.android.gms.maps.model.Polygon) under
// the name the app's code gives it (mapsmodel.PolygonMarker), which is not served from Maven
// Central: a handle on one polygon of the map delegate.
package mapsmodel;

import mapsinternal.PolygonDelegate;

public final class PolygonMarker {
    public final PolygonDelegate delegate;

    public PolygonMarker(PolygonDelegate delegate) {
        if (delegate == null) {
            throw new NullPointerException("null reference");
        }
        this.delegate = delegate;
    }
}
