package es.zaltaren.sdk.model.cartography.calibration;

import es.zaltaren.sdk.model.cartography.Point;

import java.util.Collection;

/**
 * Holds the grid used to represent the scans and a collection of scanned points.
 */
public class Scans {

    /**
     * Shared empty instance with grid and points both null.
     */
    public static final Scans EMPTY = new Scans();

    public Grid grid;
    public Collection<Point> points;

    /**
     * Points stay null until setPoints is called.
     */
    public Scans(Grid grid) {
        this.grid = grid;
    }

    // This is used to build an empty Scan.
    public Scans() {
    }

    public Grid getGrid() {
        return grid;
    }

    public Collection<Point> getPoints() {
        return points;
    }

    public void setPoints(Collection<Point> points) {
        this.points = points;
    }
}
