/*
 * Parcelable route with an identifier, waypoint ids, a label, a start point and a scan mode,
 * written to a Parcel and rebuilt from it in the same field order. The mode is stored as its enum
 * ordinal.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRoute implements Parcelable {


    public final String identifier;
    public String[] waypointIds;
    public final String label;
    public final Building3 startPoint;
    public final ScanMode mode;

    public ParcelableRoute(String identifier, String[] waypointIds, String label, Building3 startPoint, ScanMode mode) {
        // Only mode has to be non-null; the writers used below also accept null strings, arrays
        // and parcelables.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mode, "mode");
        this.identifier = identifier;
        this.waypointIds = waypointIds;
        this.label = label;
        this.startPoint = startPoint;
        this.mode = mode;
    }

    public static final RouteCreator CREATOR = new RouteCreator();

    static {
        // The static block reads Building3.DEFAULT and checks ScanMode.NORMAL but keeps neither
        // value.
        Building3 defaultStartPoint = Building3.DEFAULT;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ScanMode.NORMAL, "mode");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "parcel");
        dest.writeString(identifier);
        dest.writeStringArray(waypointIds);
        dest.writeString(label);
        dest.writeParcelable(startPoint, flags);
        // Storing the ordinal ties parcels to ScanMode's declaration order, because
        // createFromParcel indexes values() with it.
        dest.writeInt(mode.ordinal());
    }

    public static final class RouteCreator implements Parcelable.Creator<ParcelableRoute> {
        @Override
        public ParcelableRoute createFromParcel(Parcel parcel) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads follow writeToParcel's order exactly: string, string array, string,
            // parcelable, int.
            return new ParcelableRoute(
                            parcel.readString(),
                            parcel.createStringArray(),
                            parcel.readString(),
                            (Building3) parcel.readParcelable(Building3.class.getClassLoader()),
                            ScanMode.values()[parcel.readInt()]
            );
        }

        @Override
        public ParcelableRoute[] newArray(int size) {
            return new ParcelableRoute[size];
        }
    }


}
