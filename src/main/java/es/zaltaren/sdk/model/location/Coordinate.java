/*
 * Latitude-longitude pair in degrees with no setters. It moves through Parcels as two doubles,
 * latitude first, and through maps as two entries. It compares by exact value and measures
 * great-circle distance on a sphere of EARTH_RADIUS.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.internal.FromMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A WGS 84 geographic coordinate: latitude and longitude in degrees.
 */
public class Coordinate implements Parcelable, MapperInterface {

    /** Mean earth radius in meters, used by {@link #distanceTo(Coordinate)}. */
    public static final double EARTH_RADIUS = 6371000d;

    /**
     * (0, 0) is itself a valid spot, so a real coordinate there equals EMPTY.
     */
    public static final Coordinate EMPTY = new Coordinate(0d, 0d);

    @FromMap
    private double latitude;
    @FromMap
    private double longitude;

    /** For {@link app.mapping.MapConverter}. */
    Coordinate() {
    }

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copy constructor.
     */
    public Coordinate(Coordinate coordinate) {
        this.latitude = coordinate.latitude;
        this.longitude = coordinate.longitude;
    }

    public Coordinate(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    /**
     * Great-circle (haversine) distance to another coordinate, in meters.
     */
    public double distanceTo(Coordinate other) {
        // Works in radians: a is the haversine of the central angle, 2 * atan2(sqrt(a), sqrt(1 -
        // a)) recovers that angle, and multiplying by the radius gives meters. For example, (0, 0)
        // to (0, 1) gives dLng = 0.017453, a = sin(0.0087266)^2 = 7.615e-5, and a distance of
        // about 111,195 m.
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(other.latitude);
        double dLat = lat2 - lat1;
        // Longitude differences need no wrapping: going from 179 to -179 gives dLng of -358
        // degrees, and sin^2 of -179 degrees equals sin^2 of 1 degree, which is the short way
        // round.
        double dLng = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Coordinate that = (Coordinate) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, consistent
        // with the bit-based hashCode.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(latitude);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(LATITUDE, getLatitude());
        map.put(LONGITUDE, getLongitude());
        return map;
    }
}
