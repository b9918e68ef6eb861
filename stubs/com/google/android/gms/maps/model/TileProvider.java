// Stand-in for Google Play services Maps' TileProvider
// (com.google.android.gms.maps.model.TileProvider), which is not served from Maven Central: the
// source of the images of a tile overlay; null means no tile at that place.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
