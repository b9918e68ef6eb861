/*
 * Orders points by their distanceTo(origin), the closest first, for sorting points around a fixed
 * origin.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.v1.Point2f;

import java.util.Comparator;

public class DistanceComparator implements Comparator<Point2f> {

    public final Point2f origin;

    public DistanceComparator(Point2f origin) {
        this.origin = origin;
    }

    @Override
    public int compare(Point2f a, Point2f b) {
        double aDist = a.distanceTo(origin);
        double bDist = b.distanceTo(origin);
        // Double.compare places NaN after every number and treats 0.0 as greater than -0.0.
        return Double.compare(aDist, bDist);
    }
}
