/*
 * Width and height held as two final doubles with no validation, so negative or zero sizes are
 * kept as given. Instances move through Parcels as width then height, compare by exact value and
 * map to two entries.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Width (west to east) and height (south to north) of a building, in meters.
 */
public class Dimensions implements Parcelable, MapperInterface {

    /**
     * Zero-by-zero default; any instance built with (0, 0) equals it.
     */
    public static final Dimensions EMPTY = new Dimensions(0d, 0d);

    private final double width;
    private final double height;

    public Dimensions(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads width then height, mirroring writeToParcel; the two fields share a type, so swapping
     * one order alone would silently exchange them.
     */
    public Dimensions(Parcel in) {
        this.width = in.readDouble();
        this.height = in.readDouble();
    }

    public final double getWidth() {
        return width;
    }

    public final double getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(width);
        dest.writeDouble(height);
    }

    public static final Parcelable.Creator<Dimensions> CREATOR = new Parcelable.Creator<Dimensions>() {
        @Override
        public Dimensions createFromParcel(Parcel in) {
            return new Dimensions(in);
        }

        @Override
        public Dimensions[] newArray(int size) {
            return new Dimensions[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Dimensions that = (Dimensions) o;
        // Double.compare per field treats NaN as equal to NaN and 0.0 as unequal to -0.0,
        // consistent with the doubleToLongBits hash.
        return Double.compare(that.width, width) == 0 && Double.compare(that.height, height) == 0;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit pattern into an int by XOR-ing its high and low halves, then combines
        // the two with 31 in field order.
        long temp = Double.doubleToLongBits(width);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(height);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Dimensions{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(WIDTH, getWidth());
        map.put(HEIGHT, getHeight());
        return map;
    }
}
