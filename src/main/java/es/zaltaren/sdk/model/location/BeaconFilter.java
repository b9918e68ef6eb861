/*
 * Immutable beacon filter made through its Builder, which is public, mutable and can be seeded
 * from an existing filter. The filter round-trips through a Parcel as one string and is exposed to
 * maps under the key "uuid".
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Restricts beacon scanning to beacons with the given proximity UUID.
 */
public class BeaconFilter implements Parcelable, MapperInterface {

    public static class Builder {
        public String uuid;

        public Builder() {
        }

        public Builder(BeaconFilter beaconFilter) {
            this.uuid = beaconFilter.uuid;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Each call makes a new filter from the builder's current uuid, so one builder can produce
         * several filters.
         */
        public BeaconFilter build() {
            return new BeaconFilter(this);
        }
    }

    /** A null uuid from the builder becomes "". */
    public final String uuid;

    public BeaconFilter(Builder builder) {
        this.uuid = builder.uuid == null ? "" : builder.uuid;
    }

    /**
     * Reads the string written by writeToParcel; the builder's null-to-empty rule is not applied
     * on this path.
     */
    public BeaconFilter(Parcel in) {
        this.uuid = in.readString();
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
    }

    public static final Parcelable.Creator<BeaconFilter> CREATOR = new Parcelable.Creator<BeaconFilter>() {
        @Override
        public BeaconFilter createFromParcel(Parcel in) {
            return new BeaconFilter(in);
        }

        @Override
        public BeaconFilter[] newArray(int size) {
            return new BeaconFilter[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // equals and hashCode call methods on uuid directly and compare case-sensitively, relying
        // on the builder constructor never storing null.
        return uuid.equals(((BeaconFilter) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "BeaconFilter{" +
                "uuid='" + uuid + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        return map;
    }
}
