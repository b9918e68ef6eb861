/*
 * Holds a route segment's floor identifier and point list, rejects null for either at
 * construction, and gives the segment value-based equality and hashing.
 */
package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteSegment;

import java.util.List;

public abstract class RouteSegmentBase extends RouteSegment {
    public final String floorIdentifier;
    public final List<Point> points;

    public RouteSegmentBase(String floorIdentifier, List<Point> points) {
        if (floorIdentifier != null) {
            this.floorIdentifier = floorIdentifier;
            if (points != null) {
                this.points = points;
                return;
            }
            throw new NullPointerException("Null points");
        }
        throw new NullPointerException("Null floorIdentifier");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any RouteSegment compares equal through its getters, not just this class, when its floor
        // identifier and points are equal.
        if (obj instanceof RouteSegment) {
            RouteSegment that = (RouteSegment) obj;
            return this.floorIdentifier.equals(that.getFloorIdentifier()) && this.points.equals(that.getPoints());
        }
        return false;
    }

    @Override // es.zaltaren.sdk.model.directions.RouteSegment
    public String getFloorIdentifier() {
        return this.floorIdentifier;
    }

    @Override // es.zaltaren.sdk.model.directions.RouteSegment
    public List<Point> getPoints() {
        return this.points;
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes with the constant 1000003: the floor hash is XORed with it and
        // multiplied by it, then XORed with the points hash, so equal floor and points give equal
        // hashes.
        return ((this.floorIdentifier.hashCode() ^ 1000003) * 1000003) ^ this.points.hashCode();
    }

    @Override
    public String toString() {
        return "RouteSegment{floorIdentifier=" + this.floorIdentifier + ", points=" + this.points + "}";
    }
}
