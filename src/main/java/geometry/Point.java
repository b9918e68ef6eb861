/*
 * Holds an immutable pair of plane coordinates, whose toString prints both values as Point{x=...,
 * y=...}.
 */
package geometry;

/**
 * A point on a plane.
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + '}';
    }
}
