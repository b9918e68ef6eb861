// Stand-in for Google Play services Maps' TileOverlayOptions
// (com.google.android.gms.maps.model.TileOverlayOptions), which is not served from Maven Central.
// The app sets the provider field directly under its shrunk name a.
package com.google.android.gms.maps.model;

import maps.model.delegate.TileProviderDelegate;

public final class TileOverlayOptions {
    /** The tile provider, wrapped for the map. */
    public TileProviderDelegate a;
    public boolean visible = true;
    public float zIndex;
    public boolean fadeIn = true;
    public float transparency;
}
