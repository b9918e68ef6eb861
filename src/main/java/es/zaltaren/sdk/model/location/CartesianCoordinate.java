/*
 * Point on a building's plane, held as two doubles with no setters. It can be built directly,
 * copied, read from a Parcel or filled through the map converter. It offers planar distance, value
 * equality and a two-entry map.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.internal.FromMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A coordinate in the cartesian system of a building, in meters from its south-west corner
 * (x grows east, y grows north).
 */
public class CartesianCoordinate implements Parcelable, MapperInterface {

    /**
     * The origin, which the class description places at the south-west corner; a real point there
     * equals EMPTY.
     */
    public static final CartesianCoordinate EMPTY = new CartesianCoordinate(0d, 0d);

    @FromMap
    private double x;
    @FromMap
    private double y;

    /** For {@link app.mapping.MapConverter}. */
    CartesianCoordinate() {
    }

    public CartesianCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor.
     */
    public CartesianCoordinate(CartesianCoordinate cartesianCoordinate) {
        // Reads the argument's fields directly, so a null argument throws NullPointerException.
        this.x = cartesianCoordinate.x;
        this.y = cartesianCoordinate.y;
    }

    public CartesianCoordinate(Parcel in) {
        this.x = in.readDouble();
        this.y = in.readDouble();
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    /**
     * Euclidean distance to another cartesian coordinate of the same building, in meters.
     */
    public double distanceTo(CartesianCoordinate other) {
        // Plain Pythagoras in the building's plane; for example, (0, 0) to (3, 4) gives sqrt(9 +
        // 16) = 5 meters. No building is checked, so the result only means something when both
        // coordinates belong to the same building.
        double dx = other.x - x;
        double dy = other.y - y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // x is written before y, the order in which the Parcel constructor reads them back.
        dest.writeDouble(x);
        dest.writeDouble(y);
    }

    public static final Parcelable.Creator<CartesianCoordinate> CREATOR =
            new Parcelable.Creator<CartesianCoordinate>() {
                @Override
                public CartesianCoordinate createFromParcel(Parcel in) {
                    return new CartesianCoordinate(in);
                }

                @Override
                public CartesianCoordinate[] newArray(int size) {
                    return new CartesianCoordinate[size];
                }
            };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CartesianCoordinate that = (CartesianCoordinate) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the bit-based hashCode.
        return Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(x);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CartesianCoordinate{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(X, getX());
        map.put(Y, getY());
        return map;
    }
}
