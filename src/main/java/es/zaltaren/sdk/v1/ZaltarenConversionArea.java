/*
 * Immutable quadrilateral of four Point2f corners plus a floor identifier, made Parcelable by
 * nesting each corner as its own Parcelable. The order topRight, topLeft, bottomLeft, bottomRight,
 * then floorId is the same in the constructor, writeToParcel and the Parcel constructor; changing
 * it in only one of the two parcel methods would read corners into the wrong fields.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Legacy conversion area of an event: a quadrilateral on one floor given by its four corners.
 */
@Deprecated
public class ZaltarenConversionArea implements Parcelable {

    public final Point2f topRight;
    public final Point2f topLeft;
    public final Point2f bottomLeft;
    public final Point2f bottomRight;
    public final int floorId;

    /**
     * Stores the corners as given, with no check that they form a quadrilateral or that any is
     * non-null.
     */
    public ZaltarenConversionArea(Point2f topRight, Point2f topLeft, Point2f bottomLeft,
                                  Point2f bottomRight, int floorId) {
        this.topRight = topRight;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        this.floorId = floorId;
    }

    public ZaltarenConversionArea(Parcel in) {
        // Point2f's class loader is passed so readParcelable can find its CREATOR when
        // unmarshalling each nested corner.
        this.topRight = in.readParcelable(Point2f.class.getClassLoader());
        this.topLeft = in.readParcelable(Point2f.class.getClassLoader());
        this.bottomLeft = in.readParcelable(Point2f.class.getClassLoader());
        this.bottomRight = in.readParcelable(Point2f.class.getClassLoader());
        this.floorId = in.readInt();
    }

    public Point2f getTopRight() {
        return topRight;
    }

    public Point2f getTopLeft() {
        return topLeft;
    }

    public Point2f getBottomLeft() {
        return bottomLeft;
    }

    public Point2f getBottomRight() {
        return bottomRight;
    }

    public int getFloorId() {
        return floorId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each corner's class along with its fields, which is what lets
        // the Parcel constructor rebuild it with readParcelable.
        dest.writeParcelable(this.topRight, flags);
        dest.writeParcelable(this.topLeft, flags);
        dest.writeParcelable(this.bottomLeft, flags);
        dest.writeParcelable(this.bottomRight, flags);
        dest.writeInt(this.floorId);
    }

    public static final Creator<ZaltarenConversionArea> CREATOR = new Creator<ZaltarenConversionArea>() {
        public ZaltarenConversionArea createFromParcel(Parcel source) {
            return new ZaltarenConversionArea(source);
        }

        public ZaltarenConversionArea[] newArray(int size) {
            return new ZaltarenConversionArea[size];
        }
    };

    @Override
    public String toString() {
        return "ZaltarenConversionArea{" +
                "topRight=" + topRight +
                ", topLeft=" + topLeft +
                ", bottomLeft=" + bottomLeft +
                ", bottomRight=" + bottomRight +
                ", floorId=" + floorId +
                '}';
    }
}
