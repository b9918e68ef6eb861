/*
 * Parcelable route segment made of a floor identifier and a list of points. writeToParcel writes
 * the floor string and then the point list, and CREATOR reads them back in the same order to build
 * a new Route2.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.RouteSegment;

import java.util.List;

public final class Route2 extends RouteSegmentBase {

    public Route2(String floorIdentifier, List<Point> points) {
        super(floorIdentifier, points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.floorIdentifier);
        // writeList writes each element with Parcel's value encoding, so every point must be a
        // type that Parcel can write.
        parcel.writeList(this.points);
    }

    public static final Parcelable.Creator<Route2> CREATOR = new Parcelable.Creator<Route2>() {

        @Override
        public Route2 createFromParcel(Parcel source) {
            String aString = source.readString();
            // The list is read with RouteSegment's class loader, and its raw ArrayList is passed
            // on unchecked as the list of points.
            return new Route2(aString, source.readArrayList(RouteSegment.class.getClassLoader()));
        }

        @Override
        public Route2[] newArray(int size) {
            return new Route2[size];
        }
    };

}
