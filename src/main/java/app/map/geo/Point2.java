package app.map.geo;

import geometry.Point;

/**
 * 2D point in the "world projection" space.
 *
 * @see WorldProjection
 */
@Deprecated
public final class Point2 extends Point {
    /**
     * Adds no state; x and y are passed straight to Point.
     */
    public Point2(double x, double y) {
        super(x, y);
    }
}
