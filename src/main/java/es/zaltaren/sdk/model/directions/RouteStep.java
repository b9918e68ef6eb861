/*
 * Represents one leg of a route from one Point to the next, with its id, a last-step flag, its
 * length and its distances to the goal and to the next floor change. It can be built three ways:
 * through the Builder, from a Parcel, or from a map by MapConverter using the fields marked
 * @FromMap. As a RouteEdge it gives route matching its from and to points, and hasFloorChange
 * compares the floor identifiers of those points. The length and the floor-change distance are
 * boxed Doubles, so null has to survive both the Parcel and the map round trips.
 */
package es.zaltaren.sdk.model.directions;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.internal.RouteEdge;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.internal.FromMap;

import java.util.HashMap;
import java.util.Map;

import app.mapping.MapConverter;

/**
 * One straight leg of a route, between two consecutive route points. Ids start at 1.
 */
public class RouteStep implements Parcelable, MapperInterface, RouteEdge<Point> {

    /**
     * Fields start at Java defaults: id 0, isLast false, distanceToEnd 0.0, and null points and
     * Doubles; a step built without calling id() therefore has id 0, although route ids start at
     * 1.
     */
    public static class Builder {
        public Point from;
        public Point to;
        public int id;
        public boolean isLast;
        /**
         * Boxed so that null can stand for an unknown length; distance(double) always boxes a real
         * value.
         */
        public Double distance;
        public double distanceToEnd;
        public Double distanceToFloorChange;

        public Builder() {
        }

        public Builder from(Point from) {
            this.from = from;
            return this;
        }

        public Builder to(Point to) {
            this.to = to;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder isLast(boolean isLast) {
            this.isLast = isLast;
            return this;
        }

        public Builder distance(double distance) {
            this.distance = distance;
            return this;
        }

        /** Distance from the start of this step to the end of the route. */
        public Builder distanceToEnd(double distanceToEnd) {
            this.distanceToEnd = distanceToEnd;
            return this;
        }

        /** Distance from the start of this step to the next floor change; null when none. */
        public Builder distanceToFloorChange(Double distanceToFloorChange) {
            this.distanceToFloorChange = distanceToFloorChange;
            return this;
        }

        public RouteStep build() {
            return new RouteStep(this);
        }
    }

    @FromMap
    public Point from;
    @FromMap
    public Point to;
    @FromMap
    public int id;
    @FromMap
    public boolean isLast;
    @FromMap
    public Double distance;
    /**
     * Set from the builder's distanceToEnd; the two names refer to the same value.
     */
    @FromMap
    public double distanceToGoal;
    @FromMap
    public Double distanceToFloorChange;

    /** For {@link MapConverter}. */
    RouteStep() {
    }

    public RouteStep(Builder builder) {
        from = builder.from;
        to = builder.to;
        id = builder.id;
        isLast = builder.isLast;
        distance = builder.distance;
        distanceToGoal = builder.distanceToEnd;
        distanceToFloorChange = builder.distanceToFloorChange;
    }

    public RouteStep(Parcel in) {
        from = in.readParcelable(Point.class.getClassLoader());
        to = in.readParcelable(Point.class.getClassLoader());
        id = in.readInt();
        isLast = in.readByte() != 0;
        // The nullable Doubles go through writeValue and readValue, which tag the type and can
        // encode null, unlike writeDouble.
        distance = (Double) in.readValue(Double.class.getClassLoader());
        // distanceToGoal is a primitive and goes through readDouble; the reads must stay in
        // exactly the order writeToParcel uses.
        distanceToGoal = in.readDouble();
        distanceToFloorChange = (Double) in.readValue(Double.class.getClassLoader());
    }

    public Point getFrom() {
        return from;
    }

    public Point getTo() {
        return to;
    }

    /** Id of this step, 1 for the first step of the route. */
    public int getId() {
        return id;
    }

    public boolean isLast() {
        return isLast;
    }

    /** Length of this step in meters. */
    public Double getDistance() {
        return distance;
    }

    /** Distance from the start of this step to the end of the route, in meters. */
    public double getDistanceToGoal() {
        return distanceToGoal;
    }

    /** Distance from the start of this step to the next floor change, or null when none. */
    public Double getDistanceToFloorChange() {
        return distanceToFloorChange;
    }

    /**
     * Whether the step goes from one floor to another. Points with an empty floor (outdoor)
     * never count as a change.
     */
    public boolean hasFloorChange() {
        // A step without both ends has no floors to compare, so it counts as no change.
        if (from == null || to == null) {
            return false;
        }
        String fromFloor = from.getFloorIdentifier();
        String toFloor = to.getFloorIdentifier();
        // For floor ids such as "A" to "B" this gives true; "A" to "A" gives false, and "A" to an
        // outdoor point with floor "" also gives false.
        return !fromFloor.isEmpty() && !toFloor.isEmpty() && !fromFloor.equals(toFloor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The points are written first and read first; any new field must be added at the same
        // position on both sides.
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
        dest.writeInt(id);
        dest.writeByte(isLast ? (byte) 1 : (byte) 0);
        dest.writeValue(distance);
        dest.writeDouble(distanceToGoal);
        dest.writeValue(distanceToFloorChange);
    }

    public static final Parcelable.Creator<RouteStep> CREATOR = new Parcelable.Creator<RouteStep>() {
        @Override
        public RouteStep createFromParcel(Parcel in) {
            return new RouteStep(in);
        }

        @Override
        public RouteStep[] newArray(int size) {
            return new RouteStep[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RouteStep that = (RouteStep) o;
        if (id != that.id) return false;
        if (isLast != that.isLast) return false;
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches the
        // bit-based hash of distanceToGoal below.
        if (Double.compare(that.distanceToGoal, distanceToGoal) != 0) return false;
        if (from != null ? !from.equals(that.from) : that.from != null) return false;
        if (to != null ? !to.equals(that.to) : that.to != null) return false;
        if (distance != null ? !distance.equals(that.distance) : that.distance != null) return false;
        return distanceToFloorChange != null ? distanceToFloorChange.equals(that.distanceToFloorChange)
                : that.distanceToFloorChange == null;
    }

    @Override
    public int hashCode() {
        int result = from != null ? from.hashCode() : 0;
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + id;
        result = 31 * result + (isLast ? 1 : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        // Folds the 64 bits of distanceToGoal into an int by XOR of the upper and lower halves,
        // the same way Double.hashCode does.
        long temp = Double.doubleToLongBits(distanceToGoal);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (distanceToFloorChange != null ? distanceToFloorChange.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RouteStep{" +
                "id=" + id +
                ", from=" + from +
                ", to=" + to +
                ", distance=" + distance +
                ", distanceToGoal=" + distanceToGoal +
                ", distanceToFloorChange=" + distanceToFloorChange +
                ", isLast=" + isLast +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(ID, getId());
        // Points become nested maps, or null when unset; the Doubles go in boxed, so an unknown
        // distance is stored as null.
        map.put(FROM, from != null ? from.toMap() : null);
        map.put(TO, to != null ? to.toMap() : null);
        map.put(IS_LAST, isLast());
        map.put(DISTANCE, getDistance());
        map.put(DISTANCE_TO_GOAL, getDistanceToGoal());
        map.put("distanceToFloorChange", getDistanceToFloorChange());
        return map;
    }

    public static RouteStep fromMap(Map<String, Object> map) {
        // toMap is written out field by field, but the reverse direction is left entirely to
        // MapConverter, which targets RouteStep.class.
        return MapConverter.fromMap(map, RouteStep.class);
    }
}
