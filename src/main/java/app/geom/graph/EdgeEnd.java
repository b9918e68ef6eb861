package app.geom.graph;

import androidx.activity.result.c_2;

import com.facebook.imagepipeline.cache.x;
import com.google.android.gms.internal.ads.p70;

import algorithm.Orientation;

import geometry.GeoPoint;

import intersection.EdgeSegmentHolder;

/**
 * End of an edge, with the direction from its start point and the quadrant
 * that direction lies in.
 */
@SuppressWarnings("rawtypes")
public class EdgeEnd implements Comparable {
    public final EdgeRing ring;    // the edge this end belongs to
    public GeoPoint origin;    // the start point of the edge
    public GeoPoint dest;      // the end point of the edge
    public double dx;        // the direction vector for this edge from its starting point
    public double dy;
    public int quadrant;
    public p70 label;

    /**
     * dx, dy and quadrant are computed once here; later changes to origin or dest do not update
     * them.
     */
    public EdgeEnd(EdgeRing ring, GeoPoint p0, GeoPoint p1, p70 label) {
        this.ring = ring;
        this.origin = p0;
        this.dest = p1;
        this.dx = dest.x - origin.x;
        this.dy = dest.y - origin.y;
        // A zero direction has no quadrant, so equal endpoints are rejected.
        if (dx == 0.0 && dy == 0.0) {
            throw new IllegalArgumentException("Cannot compute the quadrant for point ( " + dx + ", " + dy + " )");
        }
        // Quadrants run counterclockwise from 0: (1,1) is 0, (-1,1) is 1, (-1,-1) is 2, (1,-1) is
        // 3. Zero components count as non-negative.
        int quadrant = dx >= 0 ? dy >= 0 ? 0 : 3 : dy >= 0 ? 1 : 2;
        this.quadrant = quadrant;
        x.g("EdgeEnd with identical endpoints found", (dx != 0.0 || dy != 0.0));
        this.label = label;
    }

    public void updateLabel(EdgeSegmentHolder block) {
    }

    public p70 getLabel() {
        return label;
    }

    /**
     * Orders ends by quadrant; ends in the same quadrant are ordered by the
     * orientation of this end's destination relative to the other end.
     */
    public final int compareTo(Object obj) {
        EdgeEnd e = (EdgeEnd) obj;
        int comparison = 0;
        // Ends with identical direction vectors compare equal regardless of origin.
        if (dx != e.dx || dy != e.dy) {
            if (quadrant > e.quadrant)
                comparison = 1;
            else if (quadrant < e.quadrant)
                comparison = -1;
            else
                comparison = Orientation.index(e.origin, e.dest, dest);
        }
        return comparison;
    }

    public String toString() {
        // The angle is in radians from atan2, ranging from -pi to pi.
        double angle = Math.atan2(dy, dx);
        String className = this.getClass().getName();
        int lastDotPos = className.lastIndexOf('.');
        String name = className.substring(lastDotPos + 1);
        return c_2.f("  ", name, ": ").append(origin).append(" - ").append(dest).append(" ").append(quadrant)
                .append(":").append(angle).append("   ").append(label).toString();
    }
}
