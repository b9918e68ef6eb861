/*
 * Planar geometry on CartesianCoordinate: Euclidean distance, and the point of a segment nearest
 * to a given point, found by projecting onto the segment and clamping.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.location.CartesianCoordinate;

public class GeometryUtils {
    public static double distance(CartesianCoordinate p1, CartesianCoordinate p2) {
        return Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2.0d) + Math.pow(p1.getY() - p2.getY(), 2.0d));
    }

    public static <T extends CartesianCoordinate> CartesianCoordinate closestPointOnSegment(T segStart, T segEnd, T p) {
        // Orders the endpoints by x, then by y, so swapped endpoints give the same t and the same
        // result.
        if (segEnd.getX() < segStart.getX() || (segEnd.getX() == segStart.getX() && segEnd.getY() < segStart.getY())) {
            T temp = segStart;
            segStart = segEnd;
            segEnd = temp;
        }

        double lengthSquared = Math.pow(segStart.getX() - segEnd.getX(), 2.0) +
                Math.pow(segStart.getY() - segEnd.getY(), 2.0);

        if (lengthSquared == 0.0) { // segStart == segEnd case
            return segStart;
        }

        // Compute projection factor t
        double t = ((p.getX() - segStart.getX()) * (segEnd.getX() - segStart.getX()) +
                (p.getY() - segStart.getY()) * (segEnd.getY() - segStart.getY())) /
                lengthSquared;

        // Clamp t between 0 and 1 to stay within the segment
        t = Math.max(0.0, Math.min(1.0, t));

        // The endpoint instances themselves are returned when t clamps. For example, segment
        // (0,0)-(4,0) with p=(6,1) gives t=24/16=1.5, clamped to 1, so segEnd is returned; p=(1,3)
        // gives t=4/16=0.25 and a new point (1,0).
        if (t == 0.0) {
            return segStart;
        }

        if (t == 1.0) {
            return segEnd;
        }

        CartesianCoordinate cartesianCoordinate = CartesianCoordinate.EMPTY;
        return new CartesianCoordinate(segStart.getX() + t * (segEnd.getX() - segStart.getX()),
                segStart.getY() + t * (segEnd.getY() - segStart.getY()));
    }
}
