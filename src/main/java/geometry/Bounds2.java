/*
 * Holds an immutable rectangle with its centre precomputed, and tests whether a point lies inside
 * it or whether another rectangle overlaps it. Both tests count the edges as inside.
 */
package geometry;

/**
 * An axis-aligned rectangle on a plane, edges included.
 */
public final class Bounds2 {
    public final double minX;
    public final double minY;
    public final double maxX;
    public final double maxY;
    public final double midX;
    public final double midY;

    /**
     * The arguments come as minX, maxX, minY, maxY, not in field order. Nothing checks that min is
     * at most max; with swapped bounds, contains is always false.
     */
    public Bounds2(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.midX = (minX + maxX) / 2;
        this.midY = (minY + maxY) / 2;
    }

    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    /**
     * Rectangles that only share an edge or a corner count as intersecting.
     */
    public boolean intersects(Bounds2 other) {
        return minX <= other.maxX && other.minX <= maxX && minY <= other.maxY && other.minY <= maxY;
    }
}
