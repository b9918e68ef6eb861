/*
 * Converts between latitude/longitude and a square Mercator world space whose side is worldSize. x
 * grows eastward from longitude -180 at 0, y grows southward, and the center (worldSize/2,
 * worldSize/2) is latitude 0, longitude 0. toWorldPoint and toLatLng undo each other up to
 * floating-point rounding.
 */
package app.map.geo;

import com.google.android.gms.maps.model.LatLng;

import geometry.Point;

public final class WorldProjection {
    public final double worldSize;

    public WorldProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    // Inverse Mercator projection from world coordinates.
    public LatLng toLatLng(Point point) {
        final var x = point.x;
        final var y = point.y;

        // At y = worldSize/2 the exponent is 0, so atan(1) * 2 = π/2 and latitude is 90 - 90 = 0.
        // At y = 0, exp(-π) ≈ 0.043 gives about 85.05°N.
        return new LatLng(
                90.0 - Math.toDegrees(
                        Math.atan(Math.exp(-(0.5 - (y / worldSize)) * 2.0 * Math.PI))
                        * 2.0
                ),
                (x / worldSize - 0.5) * 360.0
        );
    }

    // Mercator projection into world coordinates.
    public Point2 toWorldPoint(LatLng latLng) {
        return new Point2(
                (0.5 + latLng.longitude / 360.0) * worldSize,
                (0.5 + Math.log(
                        (1.0 + Math.sin(Math.toRadians(latLng.latitude)))
                        / (1.0 - Math.sin(Math.toRadians(latLng.latitude)))
                ) * 0.5 / -(2.0 * Math.PI)) * worldSize
        );
    }
}
