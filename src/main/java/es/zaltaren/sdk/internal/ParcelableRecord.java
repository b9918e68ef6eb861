/*
 * A Wi-Fi scan record that Android can pass in a Parcel. It writes timestamp, ssid, bssid and
 * level, and its CREATOR reads them back in that same order into the constructor.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends ImmutableWifiScan {

    public ParcelableRecord(long timestamp, String ssid, String bssid, int rssi) {
        super(timestamp, ssid, bssid, rssi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in createFromParcel, or the fields are
        // read into the wrong slots.
        parcel.writeLong(this.timestamp);
        parcel.writeString(this.ssid);
        parcel.writeString(this.bssid);
        parcel.writeInt(this.level);
    }

    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Parcelable.Creator<ParcelableRecord>() {
        @Override
        public ParcelableRecord createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString fills ssid and the
            // second fills bssid. The final int is passed as rssi.
            return new ParcelableRecord(source.readLong(), source.readString(), source.readString(), source.readInt());
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };
}
