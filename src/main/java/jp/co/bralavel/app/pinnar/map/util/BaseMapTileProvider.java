/*
 * Gives the map each base tile from a PNG file on local storage, decoded through FrescoImageHelper
 * and encoded again as PNG bytes for the map's Tile.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.core.TileBaseUrl;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;

/**
 * Serves the outdoor base map tiles from local PNG files laid out by zoom, x and y under the
 * base tile directory (the tiles AssetTileExtractor unpacks).
 */
public final class BaseMapTileProvider implements TileProvider {

    /**
     * The map calls this for each tile it needs. Returning null rather than NO_TILE tells the map
     * the tile is not there now, so it may ask again later.
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        // Example: zoom 15, x 100, y 200 gives basePath followed by "0/0/15/100/200.png". The two
        // segments after basePath are always 0.
        String path = String.format("%s%s/%s/%s/%s/%s.png", TileBaseUrl.basePath, 0, 0, zoom, x, y);
        File file = new File(path);

        // Returns null when the file is missing or its bitmap cannot be loaded.
        if (file.exists()) {
            Bitmap bitmap = FrescoImageHelper.loadBitmap(file.toString());

            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is re-encoded as PNG, and the tile is always declared 256 by 256
                // whatever the bitmap's size.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                byte[] byteArray = stream.toByteArray();
                return new Tile(byteArray, 256, 256);
            }
        }
        return null;
    }
}
