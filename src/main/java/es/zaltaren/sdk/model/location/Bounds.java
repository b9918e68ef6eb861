/*
 * Holds four Coordinate corners that are set once in the constructor and never changed. The Parcel
 * and map forms keep each corner as a nested Coordinate, and equality is checked corner by corner.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The four geographic corners of a (possibly rotated) rectangle, such as a building's map.
 */
public class Bounds implements Parcelable, MapperInterface {

    private final Coordinate northEast;
    private final Coordinate southWest;
    private final Coordinate northWest;
    private final Coordinate southEast;

    /**
     * Parameters go north-east, south-west, north-west, south-east, not round the rectangle, and
     * callers must follow this order. No corner is null-checked, yet equals, hashCode and toMap
     * dereference all four.
     */
    public Bounds(Coordinate northEast, Coordinate southWest, Coordinate northWest,
            Coordinate southEast) {
        this.northEast = northEast;
        this.southWest = southWest;
        this.northWest = northWest;
        this.southEast = southEast;
    }

    public Bounds(Parcel in) {
        // Reads the corners in exactly the order writeToParcel writes them; because all four share
        // one type, changing either order alone would swap corners silently.
        this.northEast = in.readParcelable(Coordinate.class.getClassLoader());
        this.southWest = in.readParcelable(Coordinate.class.getClassLoader());
        this.northWest = in.readParcelable(Coordinate.class.getClassLoader());
        this.southEast = in.readParcelable(Coordinate.class.getClassLoader());
    }

    public final Coordinate getNorthEast() {
        return northEast;
    }

    public final Coordinate getSouthWest() {
        return southWest;
    }

    public final Coordinate getNorthWest() {
        return northWest;
    }

    public final Coordinate getSouthEast() {
        return southEast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(northEast, flags);
        dest.writeParcelable(southWest, flags);
        dest.writeParcelable(northWest, flags);
        dest.writeParcelable(southEast, flags);
    }

    public static final Parcelable.Creator<Bounds> CREATOR = new Parcelable.Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel in) {
            return new Bounds(in);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Bounds that = (Bounds) o;
        // Corners are compared pairwise by name, so the same four points assigned to different
        // corners are not equal.
        return northEast.equals(that.northEast) && southWest.equals(that.southWest)
                && northWest.equals(that.northWest) && southEast.equals(that.southEast);
    }

    @Override
    public int hashCode() {
        // Combines the corner hashes in the same order as equals, multiplying by 31 at each step,
        // so equal bounds give equal hashes.
        int result = northEast.hashCode();
        result = 31 * result + southWest.hashCode();
        result = 31 * result + northWest.hashCode();
        result = 31 * result + southEast.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Bounds{" +
                "northEast=" + northEast +
                ", southWest=" + southWest +
                ", northWest=" + northWest +
                ", southEast=" + southEast +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // Each corner becomes its own nested map through Coordinate.toMap.
        map.put(NORTH_EAST, northEast.toMap());
        map.put(SOUTH_WEST, southWest.toMap());
        map.put(NORTH_WEST, northWest.toMap());
        map.put(SOUTH_EAST, southEast.toMap());
        return map;
    }
}
