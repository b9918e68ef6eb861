/*
 * A deprecated Point2f subclass that adds an integer floor to an x, y point. Parceling, equality
 * and hashing each extend the superclass version with that floor.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;

@Deprecated
public class ZaltarenFloorPoint extends Point2f {

    public final int floor;

    public ZaltarenFloorPoint(float x, float y, int floorId) {
        super(x, y);
        this.floor = floorId;
    }

    public ZaltarenFloorPoint(double x, double y, int floorId) {
        super(x, y);
        this.floor = floorId;
    }

    public int getFloor() {
        return floor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes the point first and the floor is appended last; the Parcel
        // constructor reads in the same order, through super(in) and then readInt.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.floor);
    }

    public ZaltarenFloorPoint(Parcel in) {
        super(in);
        this.floor = in.readInt();
    }

    public static final Creator<ZaltarenFloorPoint> CREATOR = new Creator<ZaltarenFloorPoint>() {
        public ZaltarenFloorPoint createFromParcel(Parcel source) {
            return new ZaltarenFloorPoint(source);
        }

        public ZaltarenFloorPoint[] newArray(int size) {
            return new ZaltarenFloorPoint[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The point part must match through Point2f's equality before the floors are compared, so
        // equal coordinates on floors 1 and 2 are unequal.
        if (!super.equals(o)) return false;

        ZaltarenFloorPoint that = (ZaltarenFloorPoint) o;

        return floor == that.floor;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the floor into the point's hash: with a superclass hash h and floor 2 the result
        // is 31*h + 2.
        result = 31 * result + floor;
        return result;
    }

    @Override
    public String toString() {
        return "ZaltarenFloorPoint{" +
                "x=" + x +
                ", y=" + y +
                ", floorId=" + floor +
                '}';
    }
}
