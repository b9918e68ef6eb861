// Stand-in for Google Play services Maps' tile provider delegate that serves its tiles itself (the
// type the app's code names tiles.TileProviderImpl), which is not served from Maven Central: a
// tile provider delegate asked for its tiles in this process.
package tiles;

import com.google.android.gms.maps.model.Tile;

import maps.model.delegate.TileProviderDelegate;

public interface TileProviderImpl extends TileProviderDelegate {
    /** The tile at x, y and zoom, or null for none. */
    Tile getTile(int x, int y, int zoom);
}
