/*
 * Supplies indoor map tiles from PNG files stored under TileBaseUrl.basePath, reading the facility
 * and floor from the IndoorMapController it was built with. getTile derives a file path from the
 * tile coordinates, decodes the file to a Bitmap through FrescoImageHelper and re-encodes it as
 * PNG bytes for a 256 by 256 Tile. A missing or undecodable file yields null.
 */
package jp.co.bralavel.app.pinnar.map.util;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Tile;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.core.TileBaseUrl;
import jp.co.bralavel.app.pinnar.common.FrescoImageHelper;
import com.google.android.gms.maps.model.TileProvider;

public final class MapTileProvider implements TileProvider {
    public final IndoorMapController source;

    public MapTileProvider(IndoorMapController storage) {
        this.source = storage;
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        IndoorMapController controller = this.source;
        File file;

        // Facilities that can change floor keep one tile tree per floor, and an unknown current
        // floor falls back to defaultLevel. E.g. facility A, version 3, floor 2, zoom 18, x 10, y
        // 20 gives basePath followed by A/3/2/18/10/20.png.
        if (controller.facility.canMoveFloor) {
            int floor = !controller.floorLevel.isUnknown()
                    ? controller.floorLevel.level
                    : controller.facility.defaultLevel;
            String path = String.format(
                    "%s%s/%s/%s/%s/%s/%s.png",
                    TileBaseUrl.basePath,
                    controller.facility.facilityId,
                    controller.facility.mapTileImageVer,
                    floor,
                    Integer.valueOf(zoom),
                    Integer.valueOf(x),
                    Integer.valueOf(y));
            file = new File(path);
        } else {
            String path = String.format(
                    "%s%s/%s/%s/%s/%s.png",
                    TileBaseUrl.basePath,
                    controller.facility.facilityId,
                    controller.facility.mapTileImageVer,
                    Integer.valueOf(zoom),
                    Integer.valueOf(x),
                    Integer.valueOf(y));
            file = new File(path);
        }

        if (file.exists()) {
            Bitmap bmp = FrescoImageHelper.loadBitmap(file.toString());
            if (bmp != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bArray = stream.toByteArray();
                return new Tile(bArray, 256, 256);
            }
        }
        return null;
    }
}
