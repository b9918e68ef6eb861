// Stand-in for Google Play services Maps' tile overlay delegate (ITileOverlayDelegate), which is
// not served from Maven Central: one tile overlay of the stand-in map. Tiles are asked of the
// overlay's provider once and kept until refresh clears them.
package mapsinternal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.HashMap;
import java.util.Map;

import tiles.TileProviderImpl;

public final class TileOverlayDelegate {
    public final MapDelegate map;
    public final TileOverlayOptions options;
    private final Map<String, Tile> cache = new HashMap<>();

    TileOverlayDelegate(MapDelegate map, TileOverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    /** The tile at x, y and zoom, or null when the provider has none. */
    public Tile getTile(int x, int y, int zoom) throws RemoteException {
        String key = zoom + "/" + x + "/" + y;
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        Tile tile = null;
        // Only a TileProviderImpl is asked here, so any other provider gives null for every tile;
        // Google Maps asks whatever TileProvider the overlay was given.
        if (options.a instanceof TileProviderImpl) {
            tile = ((TileProviderImpl) options.a).getTile(x, y, zoom);
        }
        cache.put(key, tile);
        return tile;
    }

    /** Drops the kept tiles, so they are asked of the provider again. */
    public void refresh() throws RemoteException {
        cache.clear();
    }

    public void remove() throws RemoteException {
        cache.clear();
        map.tileOverlays.remove(this);
    }
}
