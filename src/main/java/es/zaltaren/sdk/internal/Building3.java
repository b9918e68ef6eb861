/*
 * Parcelable value type pairing a building identifier with a model version. Two instances are
 * equal only when both fields match, so a newer version of the same building counts as a different
 * model. DEFAULT uses identifier "-1" and version 0.
 */
package es.zaltaren.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The positioning-model description of a building: which building it belongs to and the version
 * of its model on the dashboard. It names the model the data manager downloads and installs.
 */
public class Building3 implements Parcelable {

    /** No building: the start point of a route that has none. */
    public static final Building3 DEFAULT = new Building3("-1", 0L);

    public final String identifier;
    public final long version;

    public Building3(String identifier, long version) {
        this.identifier = identifier;
        this.version = version;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one side without the other
     * corrupts objects read back from a parcel.
     */
    public Building3(Parcel in) {
        this.identifier = in.readString();
        this.version = in.readLong();
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeLong(version);
    }

    public static final Creator<Building3> CREATOR = new Creator<Building3>() {
        @Override
        public Building3 createFromParcel(Parcel in) {
            return new Building3(in);
        }

        @Override
        public Building3[] newArray(int size) {
            return new Building3[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Building3 that = (Building3) o;
        // A null identifier equals only another null identifier.
        return version == that.version
                && (identifier != null ? identifier.equals(that.identifier) : that.identifier == null);
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        // Standard long folding: the upper 32 bits are XORed into the lower 32 before the cast.
        // For example, version 1 gives 1, which is then combined with the identifier's hash.
        return 31 * result + (int) (version ^ (version >>> 32));
    }

    @Override
    public String toString() {
        return "Building3{identifier=" + identifier + ", version=" + version + '}';
    }
}
