/*
 * Immutable 2D point with float coordinates that can travel inside Android Parcels: writeToParcel
 * writes x then y, and the Parcel constructor reads them back in that order through CREATOR.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point of two float coordinates on a floor plane, in meters.
 */
@Deprecated
public class Point2f implements Parcelable {

    public final float x;
    public final float y;

    public Point2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Narrows each double to float, so values past float precision are rounded.
     */
    public Point2f(double x, double y) {
        this((float) x, (float) y);
    }

    public Point2f(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Computed in float by dist and then widened to double, so the result carries no more
     * precision than float.
     */
    public double distanceTo(Point2f other) {
        return dist(this, other);
    }

    /**
     * Euclidean distance in the plane: for (0, 0) and (3, 4), dx = -3 and dy = -4, giving sqrt(9 +
     * 16) = 5.
     */
    public static float dist(Point2f p0, Point2f p1) {
        float dx = p0.x - p1.x;
        float dy = p0.y - p1.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
    }

    public static final Creator<Point2f> CREATOR = new Creator<Point2f>() {
        public Point2f createFromParcel(Parcel source) {
            return new Point2f(source);
        }

        public Point2f[] newArray(int size) {
            return new Point2f[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Point2f that = (Point2f) o;
        return Float.compare(that.x, x) == 0 && Float.compare(that.y, y) == 0;
    }

    @Override
    public int hashCode() {
        // The != test is numeric, so +0.0f and -0.0f both hash to 0 while equals, through
        // Float.compare, tells them apart; that is allowed, as unequal objects may share a hash.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Point2f{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
