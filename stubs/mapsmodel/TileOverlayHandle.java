// Stand-in for Google Play services Maps' TileOverlay
// (com.google.android.gms.maps.model.TileOverlay) under the name the app's code gives it
// (mapsmodel.TileOverlayHandle), which is not served from Maven Central: a handle on one tile
// overlay of the map delegate.
package mapsmodel;

import mapsinternal.TileOverlayDelegate;

public final class TileOverlayHandle {
    public final TileOverlayDelegate delegate;

    public TileOverlayHandle(TileOverlayDelegate delegate) {
        if (delegate == null) {
            throw new NullPointerException("null reference");
        }
        this.delegate = delegate;
    }
}
