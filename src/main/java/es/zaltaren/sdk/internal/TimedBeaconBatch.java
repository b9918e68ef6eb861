/*
 * Carries a timestamp and a list of SensorSnapshot items across Android Parcels; writeToParcel and
 * the Parcel constructor, reached through CREATOR, mirror each other field by field.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TimedBeaconBatch implements Parcelable {
    public final long timestamp;
    public List<SensorSnapshot> items;

    public TimedBeaconBatch(long timestamp, List<SensorSnapshot> items) {
        this.timestamp = timestamp;
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is timestamp then list, and the Parcel constructor must read in this same order or
        // the values shift.
        dest.writeLong(timestamp);
        dest.writeList(items);
    }

    public TimedBeaconBatch(Parcel in) {
        this.timestamp = in.readLong();
        this.items = new ArrayList<>();
        // readList fills the new list, using SensorSnapshot's class loader to rebuild each
        // element.
        in.readList(this.items, SensorSnapshot.class.getClassLoader());
    }

    public static final Parcelable.Creator<TimedBeaconBatch> CREATOR =
            new Parcelable.Creator<TimedBeaconBatch>() {
                @Override
                public TimedBeaconBatch createFromParcel(Parcel source) {
                    return new TimedBeaconBatch(source);
                }

                @Override
                public TimedBeaconBatch[] newArray(int size) {
                    return new TimedBeaconBatch[size];
                }
            };
}
