/*
 * Records a point with its segment index and its distance along that segment. Ordering is by
 * segment first, then by distance.
 */
package app.geom.graph;

import geometry.GeoPoint;

public final class NodeDistance implements Comparable {
    public final GeoPoint point;
    public final int segmentIndex;
    public final double distance;

    public NodeDistance(final GeoPoint point, final int segIndex, final double distance) {
        this.point = new GeoPoint(point);
        this.segmentIndex = segIndex;
        this.distance = distance;
    }

    @Override
    public int compareTo(final Object obj) {
        int i;
        final NodeDistance d = (NodeDistance) obj;
        // Example: (seg 1, dist 5.0) sorts before (seg 2, dist 0.0). Entries with equal segment
        // and equal distance compare as 0, whatever their points are.
        if (segmentIndex < d.segmentIndex)
            i = -1;
        else if (segmentIndex > d.segmentIndex)
            i = 1;
        else if (distance < d.distance)
            i = -1;
        else if (distance > d.distance)
            i = 1;
        else
            i = 0;
        return i;
    }

    public String toString() {
        return (point + " seg # = " + segmentIndex + " dist = " + distance);
    }
}
