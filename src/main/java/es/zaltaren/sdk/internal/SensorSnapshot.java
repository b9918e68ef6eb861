/*
 * Holds one timestamped three-axis sensor reading with its accuracy and three flags, and can be
 * passed in a Parcel. writeToParcel and the Parcel constructor use the same field order:
 * timestamp, accuracy, isValid, x, y, z, isMoving, isStatic. Each boolean travels as one byte.
 * toString returns an empty string.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorSnapshot implements Parcelable {

    public final long timestamp;
    public final float accuracy;
    public final float x;
    public final float y;
    public final float z;
    public final boolean isMoving;
    public final boolean isStatic;
    public final boolean isValid;

    public SensorSnapshot(long timestamp,
                   float accuracy,
                   float x, float y, float z,
                   boolean isMoving, boolean isStatic,
                   boolean isValid) {
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.isValid = isValid;
        this.x = x;
        this.y = y;
        this.z = z;
        this.isMoving = isMoving;
        this.isStatic = isStatic;
    }

    @Override
    public String toString() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declaration order. The Parcel constructor must read in
        // exactly this sequence or the values shift into the wrong fields.
        dest.writeLong(this.timestamp);
        dest.writeFloat(this.accuracy);
        // Writes 1 for true and 0 for false.
        dest.writeByte((byte) (this.isValid ? 1 : 0));
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.z);
        dest.writeByte((byte) (this.isMoving ? 1 : 0));
        dest.writeByte((byte) (this.isStatic ? 1 : 0));
    }

    public SensorSnapshot(Parcel in) {
        this.timestamp = in.readLong();
        this.accuracy = in.readFloat();
        // Any nonzero byte reads back as true.
        this.isValid = in.readByte() != 0;
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.z = in.readFloat();
        this.isMoving = in.readByte() != 0;
        this.isStatic = in.readByte() != 0;

    }

    public static final Creator<SensorSnapshot> CREATOR = new Creator<SensorSnapshot>() {
        @Override
        public SensorSnapshot createFromParcel(Parcel source) {
            return new SensorSnapshot(source);
        }

        @Override
        public SensorSnapshot[] newArray(int size) {
            return new SensorSnapshot[size];
        }
    };
}
