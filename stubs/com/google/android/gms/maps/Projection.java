// Stand-in for Google Play services Maps' Projection (com.google.android.gms.maps.Projection),
// which is not served from Maven Central: converts between map points and pixels of the map view
// for one camera position, on the Web Mercator world of 256 points per tile (tilt and bearing are
// not applied).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    public Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
    }

    private static double worldX(LatLng point) {
        return point.longitude / 360.0 + 0.5;
    }

    private static double worldY(LatLng point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, point.latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location) - worldX(camera.target);
        // The shorter way round the world.
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = worldY(location) - worldY(camera.target);
        return new Point((int) Math.round(width / 2.0 + dx * worldSize),
                (int) Math.round(height / 2.0 + dy * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(camera.target) + (point.x - width / 2.0) / worldSize;
        double y = worldY(camera.target) + (point.y - height / 2.0) / worldSize;
        double latitude = 90.0 - Math.toDegrees(2.0 * Math.atan(Math.exp((y - 0.5) * 2.0 * Math.PI)));
        return new LatLng(latitude, (x - 0.5) * 360.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
