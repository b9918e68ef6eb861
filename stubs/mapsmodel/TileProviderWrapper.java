// Stand-in for Google Play services Maps' tile provider binder of TileOverlayOptions (the class
// the app's code names mapsmodel.TileProviderWrapper), which is not served from Maven Central:
// serves the tiles of an app tile provider to the map.
package mapsmodel;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import tiles.TileProviderImpl;

public final class TileProviderWrapper implements TileProviderImpl {
    private static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.ITileProviderDelegate";

    public final TileProvider provider;
    private final Binder binder = new Binder();

    public TileProviderWrapper(TileProvider provider) {
        this.provider = provider;
        // Only queryLocalInterface in this process reaches getTile, because this Binder has no
        // onTransact for remote calls, unlike the Play services stub.
        binder.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return provider.getTile(x, y, zoom);
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
