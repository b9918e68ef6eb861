/*
 * Angle kept as a raw radian value with no setters, offering views in degrees, in (-PI, PI] and as
 * clockwise degrees. It moves through Parcels as a single double and through maps via toMap. All
 * four views are written to the map, but only the radians field is marked for filling back.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.internal.FromMap;

import java.util.HashMap;
import java.util.Map;

/**
 * An angle, stored in radians as given (not normalised).
 */
public class Angle implements Parcelable, MapperInterface {

    public static final Angle EMPTY = new Angle(0d);

    @FromMap
    private double radians;

    /** For {@link app.mapping.MapConverter}. */
    Angle() {
    }

    private Angle(double radians) {
        this.radians = radians;
    }

    public Angle(Parcel in) {
        this.radians = in.readDouble();
    }

    public static Angle fromRadians(double radians) {
        return new Angle(radians);
    }

    public static Angle fromDegrees(double degrees) {
        return new Angle(Math.toRadians(degrees));
    }

    public final double radians() {
        return radians;
    }

    public final double degrees() {
        return Math.toDegrees(radians);
    }

    /**
     * The same angle in the range (-PI, PI].
     */
    public final double radiansMinusPiPi() {
        double twoPi = 2 * Math.PI;
        // Java's % keeps the sign of the dividend, so value lies in (-2PI, 2PI) and one shift of
        // 2PI brings it into range. For example, 3PI/2 (4.712) stays 4.712, exceeds PI and becomes
        // -PI/2 (-1.571), while exactly -PI is shifted up to PI.
        double value = radians % twoPi;
        if (value <= -Math.PI) {
            value += twoPi;
        } else if (value > Math.PI) {
            value -= twoPi;
        }
        return value;
    }

    /**
     * The angle measured clockwise, in degrees in the range [0, 360).
     */
    public final double degreesClockwise() {
        // Negating turns counter-clockwise into clockwise; for example, PI/2 gives 90 degrees, -90
        // % 360 = -90, and adding 360 gives 270.
        double value = (-degrees()) % 360d;
        return value < 0 ? value + 360d : value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(radians);
    }

    public static final Parcelable.Creator<Angle> CREATOR = new Parcelable.Creator<Angle>() {
        @Override
        public Angle createFromParcel(Parcel in) {
            return new Angle(in);
        }

        @Override
        public Angle[] newArray(int size) {
            return new Angle[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Double.compare matches the doubleToLongBits hash: NaN equals NaN, 0.0 differs from -0.0,
        // and 0 and 2PI are different angles because nothing is normalised.
        return Double.compare(((Angle) o).radians, radians) == 0;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(radians);
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        return "Angle{" +
                "radians=" + radians +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(DEGREES, degrees());
        map.put(RADIANS, radians());
        map.put(RADIANS_MINUS_PI_PI, radiansMinusPiPi());
        map.put(DEGREES_CLOCKWISE, degreesClockwise());
        return map;
    }
}
