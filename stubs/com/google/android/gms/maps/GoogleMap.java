// Stand-in for Google Play services Maps' GoogleMap (com.google.android.gms.maps.GoogleMap), which is
// not served from Maven Central: the map handed out by MapView. It is the map the app's code names
// maps.MarkerCallback (camera, markers, shapes, tile overlays and listeners, kept in its delegate)
// plus the indoor switch (the UI settings are kept by the delegate); no tiles are drawn.
package com.google.android.gms.maps;

import mapsinternal.MapDelegate;

public final class GoogleMap extends maps.MarkerCallback {
    private boolean indoorEnabled = true;

    GoogleMap() {
        super(new MapDelegate());
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        // The flag is only stored and success is always reported, unlike the real map, which
        // returns false where indoor maps are unavailable.
        return true;
    }
}
