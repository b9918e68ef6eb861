/*
 * Holds the point sequence of one edge together with its label. computeDistances places each point
 * of an edge set along this edge by segment index and distance and records them in the cache.
 * markDepths raises cells of a depth matrix chosen by the label. equals treats two edges with the
 * same points in forward or reversed order as equal.
 */
package app.geom.graph;

import com.facebook.imagepipeline.cache.q_2;
import com.facebook.imagepipeline.cache.x;
import com.google.android.gms.internal.ads.bg0;
import com.google.android.gms.internal.ads.p70;

import geometry.DepthMap;
import geometry.GeoPoint;

import intersection.EdgeSetCollection;

import locate.PointLocator;

public final class EdgeRing extends LabeledComponent {
    public final GeoPoint[] points;
    /**
     * Receives each point recorded by computeDistances, together with its segment index and its
     * distance along that segment.
     */
    public final q_2 cache = new q_2(this);
    public PointLocator locator;
    public boolean checked = true;

    public EdgeRing(final GeoPoint[] points, p70 label) {
        new bg0(14);
        this.points = points;
        this.label = label;
    }

    /**
     * The label yields a row and a column for each of positions 0, 1 and 2. The cell for position
     * 0 is raised to at least 1. When label.f() holds, the cells for positions 1 and 2 are raised
     * to at least 2. A negative row or column skips its cell, and a cell that is already higher
     * keeps its value.
     */
    public static void markDepths(p70 label, DepthMap depthRing) {
        int row = label.e(0, 0);
        int col = label.e(1, 0);
        int[][] matrix = depthRing.matrix;
        if (row >= 0 && col >= 0) {
            if (matrix[row][col] < 1) {
                matrix[row][col] = 1;
            }
        }
        if (label.f()) {
            int leftRow = label.e(0, 1);
            int leftCol = label.e(1, 1);
            if (leftRow >= 0 && leftCol >= 0) {
                if (matrix[leftRow][leftCol] < 2) {
                    matrix[leftRow][leftCol] = 2;
                }
            }
            int rightRow = label.e(0, 2);
            int rightCol = label.e(1, 2);
            if (rightRow >= 0 && rightCol >= 0) {
                if (matrix[rightRow][rightCol] < 2) {
                    matrix[rightRow][rightCol] = 2;
                }
            }
        }
    }

    /**
     * Adds each point of the edge set to the cache with its segment index and its
     * distance along the segment {@code segNum}; a point that matches the next
     * vertex is added to the next segment with distance 0.
     */
    public void computeDistances(EdgeSetCollection edgeSet, int previousPntIndex, int segNum) {
        for (int i = 0; i < edgeSet.count; i++) {

            GeoPoint p = new GeoPoint(edgeSet.points[i]);

            GeoPoint p0 = edgeSet.points[i];
            GeoPoint linePnt1 = edgeSet.lines[segNum][0];
            GeoPoint linePnt2 = edgeSet.lines[segNum][1];

            // Distance is measured along the segment's larger extent. Example: for segment
            // (0,0)-(4,1), lineLen 4 is greater than lineHt 1, so point (2,0.5) gets dist 2.
            double lineLen = Math.abs(linePnt2.x - linePnt1.x);
            double lineHt = Math.abs(linePnt2.y - linePnt1.y);

            double dist;
            if (p0.equals(linePnt1)) {
                dist = 0.0;
            } else if (!p0.equals(linePnt2)) {
                double width = Math.abs(p0.x - linePnt1.x);
                double ht = Math.abs(p0.y - linePnt1.y);
                dist = lineLen > lineHt ? width : ht;

                // If a point that differs from the start lies level with it on the dominant axis,
                // the larger of the two offsets is used, so that a distinct point is not given
                // distance 0.
                if (dist == 0.0 && !p0.equals(linePnt1))
                    dist = Math.max(width, ht);
            } else {
                // A point equal to the segment's end gets the full extent along the dominant axis.
                dist = lineLen > lineHt ? lineLen : lineHt;
            }

            x.g("Bad distance calculation", dist != 0.0 || p0.equals(linePnt1));

            // A point that coincides with this edge's next vertex is recorded at that vertex with
            // distance 0. Otherwise it is recorded on the previous vertex's segment with the
            // computed distance. The length check keeps the index inside points. Example: with
            // previousPntIndex 2 and points[3] equal to p, the entry is (3, 0.0).
            int segmentIndex = previousPntIndex + 1;
            double segmentDist = 0.0;
            if (segmentIndex >= points.length || !p.equals2D(points[segmentIndex])) {
                segmentIndex = previousPntIndex;
                segmentDist = dist;
            }

            cache.h(p, segmentIndex, segmentDist);
        }
    }

    public void computeDepths(DepthMap depthRing) {
        markDepths(label, depthRing);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EdgeRing))
            return false;
        EdgeRing er = (EdgeRing) obj;
        if (points.length != er.points.length)
            return false;
        // The index j walks backward while i walks forward. isEqual1 tracks a forward match and
        // isEqual2 a reversed match. The method returns false as soon as both have failed, so an
        // edge equals its own reverse.
        int j = points.length;
        boolean isEqual1 = true;
        boolean isEqual2 = true;
        for (int i = 0; i < points.length; i++) {
            if (!points[i].equals2D(er.points[i]))
                isEqual1 = false;
            if (!points[i].equals2D(er.points[--j]))
                isEqual2 = false;
            if (!(isEqual1 || isEqual2))
                return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Writes the points as a LINESTRING, with coordinates separated by commas, followed by the
        // label.
        StringBuilder edgeWKT = new StringBuilder("edge null: LINESTRING (");
        for (int i = 0; i < points.length; i++) {
            if (i > 0) edgeWKT.append(",");
            edgeWKT.append(points[i].x + " " + points[i].y);
        }
        return edgeWKT.append(")  " + label + " 0").toString();
    }
}
