/*
 * Models a circle as a center Point plus a float radius, and answers two questions about it:
 * whether a point lies inside it and whether a route edge passes through it. Both tests measure
 * distances between Cartesian coordinates and compare them, inclusively, against radius. Both skip
 * the test when the center or its Cartesian coordinate is null. The Parcel form holds the center
 * followed by the radius, and toMap nests the center's own map.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.GeometryUtils;
import es.zaltaren.sdk.internal.PositionObserver;
import es.zaltaren.sdk.internal.RouteEdge;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.directions.Collision;
import es.zaltaren.sdk.model.location.CartesianCoordinate;

import java.util.HashMap;
import java.util.Map;

/** This class represents a circle in the cartography of a building. */
public class Circle implements Parcelable, PositionObserver, MapperInterface {

    public Point center;
    public float radius;

    public Circle(Point center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    /**
     * Getter for the center of the circle
     * @return center of the circle
     */
    public Point getCenter() {
        return center;
    }

    /**
     * Getter for the radius of the circle
     * @return radius of the circle
     */
    public float getRadius() {
        return radius;
    }

    public Circle(Parcel in) {
        // Read back in the order writeToParcel writes them, center then radius; reordering one
        // side alone mixes the fields.
        center = in.readParcelable(Point.class.getClassLoader());
        radius = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(center, flags);
        dest.writeFloat(radius);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Circle circle = (Circle) o;

        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, unlike ==.
        if (Float.compare(circle.radius, radius) != 0) return false;
        return center != null ? center.equals(circle.center) : circle.center == null;
    }

    @Override
    public int hashCode() {
        int result = center != null ? center.hashCode() : 0;
        // Both +0.0f and -0.0f pass as equal to +0.0f here and hash to 0, even though equals tells
        // them apart.
        result = 31 * result + (radius != +0.0f ? Float.floatToIntBits(radius) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Circle{" +
                "center=" + center +
                ", radius=" + radius +
                '}';
    }

    public boolean contains(Point point) {
        boolean contains = false;

        if (center != null && center.getCartesianCoordinate() != null) {
            // Inclusive test: a point exactly radius away counts as inside, and no floor check is
            // made here, unlike collidesWith.
            contains = GeometryUtils.distance(center.getCartesianCoordinate(), point.getCartesianCoordinate()) <= radius;
        }

        return contains;
    }

    public Collision collidesWith(RouteEdge<? extends Point> line) {
        Collision collision = new Collision();

        // An edge is considered when either end shares the center's floor; otherwise the Collision
        // is returned without setColliding being called.
        if (center != null && center.getCartesianCoordinate() != null
                && (line.getFrom().sameFloor(center) || line.getTo().sameFloor(center))) {

            CartesianCoordinate closestPointInLine = GeometryUtils.closestPointOnSegment(
                    line.getFrom().getCartesianCoordinate(),
                    line.getTo().getCartesianCoordinate(),
                    center.getCartesianCoordinate());
            // The edge collides when its nearest point to the center is within radius; a distance
            // of 3 against a radius of 4 counts, and so does exactly 4.
            collision.setColliding(closestPointInLine.distanceTo(center.getCartesianCoordinate()) <= radius);
        }

        return collision;
    }

    public static final Creator<Circle> CREATOR = new Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel in) {
            return new Circle(in);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        // getCenter() is dereferenced directly, so the center must be set before mapping.
        map.put("center", getCenter().toMap());
        map.put("radius", getRadius());

        return map;
    }
}
