/*
 * Snapshot of the user's position. A Builder gathers values, the Location(Builder) constructor
 * swaps nulls for empty defaults, and the result exposes them through getters, several of which
 * forward to the Point. There are two serial forms: writeToParcel and the Parcel constructor must
 * keep the same field order, and toMap produces a nested map that fromMap turns back through
 * MapConverter and the Builder. Pitch, roll and the rotation matrix travel only by Parcel and
 * Builder, because toMap skips them and they carry no FromMap mark.
 */
package es.zaltaren.sdk.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.internal.FromMap;

import app.mapping.MapConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A position of the user given by the SDK: where (a {@link Point}), when, how accurate and which
 * way the user is facing, both against the north (bearing) and in the building's cartesian
 * system (cartesian bearing).
 */
public class Location implements FloorResource, Parcelable, MapperInterface {

    /**
     * How reliable a position or a bearing is.
     */
    public enum Quality {
        /**
         * writeToParcel stores the ordinal, and the Parcel constructor indexes values() with it,
         * so reordering or inserting constants changes how stored parcels read back.
         */
        HIGH,
        LOW
    }

    /**
     * Fields are public and mutable, and each setter returns this for chaining. build can be
     * called more than once, each time making a new Location that shares the builder's map and
     * array references.
     */
    public static class Builder {
        public long timestamp;
        public String provider;
        public Point position;
        public float accuracy;
        public Angle bearing = Angle.EMPTY;
        public Angle cartesianBearing = Angle.EMPTY;
        /**
         * Both default to false. The bearing setters keep these flags in step with whether the
         * given angle is null, but assigning the public fields directly does not.
         */
        public boolean hasBearing;
        public boolean hasCartesianBearing;
        public Quality quality = Quality.LOW;
        public Quality bearingQuality = Quality.LOW;
        public Angle pitch = Angle.EMPTY;
        public Angle roll = Angle.EMPTY;
        public String deviceId = "";
        /**
         * Immutable empty map by default; a map passed later is stored by reference, not copied.
         */
        public Map<String, String> customFields = Collections.emptyMap();
        public float[] rotationMatrix;

        public Builder(long timestamp, String provider, Point position, float accuracy) {
            this.timestamp = timestamp;
            this.provider = provider;
            this.position = position;
            this.accuracy = accuracy;
        }

        /**
         * Copies every field of the location.
         */
        public Builder(Location location) {
            // Every field is assigned by reference, so the new builder shares the location's
            // customFields map and rotationMatrix array.
            timestamp = location.timestamp;
            provider = location.provider;
            position = location.position;
            // Narrowing the double to float can drop precision, so a location rebuilt through this
            // builder may no longer equal the original if its accuracy needed more than float
            // precision.
            accuracy = (float) location.accuracy;
            bearing = location.bearing;
            cartesianBearing = location.cartesianBearing;
            hasBearing = location.hasBearing;
            hasCartesianBearing = location.hasCartesianBearing;
            quality = location.quality;
            bearingQuality = location.bearingQuality;
            pitch = location.pitch;
            roll = location.roll;
            deviceId = location.deviceId;
            customFields = location.customFields;
            rotationMatrix = location.rotationMatrix;
        }

        public Builder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder position(Point position) {
            this.position = position;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /**
         * Sets the bearing against the north; the cartesian bearing is left as it is.
         */
        public Builder bearing(Angle bearing) {
            // A null angle clears hasBearing, and build then stores Angle.EMPTY, so getBearing
            // never returns null and hasBearing is what tells a missing bearing from a zero one.
            this.bearing = bearing;
            this.hasBearing = bearing != null;
            return this;
        }

        /**
         * Sets the cartesian bearing and the bearing against the north together, keeping the
         * bearing quality.
         */
        public Builder cartesianBearing(Angle cartesianBearing, Angle bearing) {
            // Reuses the builder's current bearingQuality, which is LOW unless it was set earlier
            // through the three-argument form or the public field.
            return cartesianBearing(cartesianBearing, bearing, bearingQuality);
        }

        public Builder cartesianBearing(Angle cartesianBearing, Angle bearing,
                Quality bearingQuality) {
            // Replaces both angles and their flags at once; passing null for either clears its
            // flag, and a null quality becomes LOW in build.
            this.cartesianBearing = cartesianBearing;
            this.hasCartesianBearing = cartesianBearing != null;
            this.bearing = bearing;
            this.hasBearing = bearing != null;
            this.bearingQuality = bearingQuality;
            return this;
        }

        public Builder quality(Quality quality) {
            this.quality = quality;
            return this;
        }

        public Builder pitch(Angle pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder roll(Angle roll) {
            this.roll = roll;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder customFields(Map<String, String> customFields) {
            this.customFields = customFields;
            return this;
        }

        public Builder rotationMatrix(float[] rotationMatrix) {
            this.rotationMatrix = rotationMatrix;
            return this;
        }

        public Location build() {
            return new Location(this);
        }
    }

    /**
     * Field names match the {@link #toMap()} keys, so {@link #fromMap(Map)} fills them back.
     */
    @FromMap
    public long timestamp;
    @FromMap
    public String provider;
    @FromMap
    public Point position;
    /** Kept as a double so a map read back from JSON fills it. */
    @FromMap
    public double accuracy;
    @FromMap
    public Angle bearing;
    @FromMap
    public Angle cartesianBearing;
    @FromMap
    public boolean hasBearing;
    @FromMap
    public boolean hasCartesianBearing;
    @FromMap
    public Quality quality;
    @FromMap
    public Quality bearingQuality;
    /**
     * Not marked FromMap and not written by toMap, and equals and hashCode ignore them; the field
     * initialisers give them EMPTY before any constructor body runs.
     */
    public Angle pitch = Angle.EMPTY;
    public Angle roll = Angle.EMPTY;
    @FromMap
    public String deviceId;
    @FromMap
    public Map<String, String> customFields;
    /**
     * May be null, which hasRotationMatrix reports. It travels only through the Builder and the
     * Parcel, and equals, hashCode and toMap ignore it.
     */
    public float[] rotationMatrix;

    /** For {@link app.mapping.MapConverter}. */
    Location() {
    }

    /**
     * Null angles, qualities and maps from the builder become their empty values.
     */
    public Location(Builder builder) {
        timestamp = builder.timestamp;
        // Every reference field except rotationMatrix gets a non-null default here, which is what
        // lets equals, hashCode, toMap and the position-forwarding getters dereference without
        // checks.
        provider = builder.provider == null ? "" : builder.provider;
        // A missing position becomes Point.EMPTY_OUTDOOR, so the getters that forward to position
        // never hit a null.
        position = builder.position == null ? Point.EMPTY_OUTDOOR : builder.position;
        accuracy = builder.accuracy;
        bearing = builder.bearing == null ? Angle.EMPTY : builder.bearing;
        cartesianBearing = builder.cartesianBearing == null ? Angle.EMPTY : builder.cartesianBearing;
        // Flags are copied as given rather than recomputed from the angles, so they reflect only
        // what the builder's setters or fields recorded.
        hasBearing = builder.hasBearing;
        hasCartesianBearing = builder.hasCartesianBearing;
        quality = builder.quality == null ? Quality.LOW : builder.quality;
        bearingQuality = builder.bearingQuality == null ? Quality.LOW : builder.bearingQuality;
        pitch = builder.pitch == null ? Angle.EMPTY : builder.pitch;
        roll = builder.roll == null ? Angle.EMPTY : builder.roll;
        deviceId = builder.deviceId == null ? "" : builder.deviceId;
        // The caller's map is kept by reference, so later changes to it show through
        // getCustomFields.
        customFields = builder.customFields == null ? Collections.<String, String>emptyMap()
                : builder.customFields;
        rotationMatrix = builder.rotationMatrix;
    }

    public Location(Parcel in) {
        // Reads in exactly the order writeToParcel writes; any field added to one must be added at
        // the same position in the other.
        timestamp = in.readLong();
        provider = in.readString();
        position = in.readParcelable(Point.class.getClassLoader());
        accuracy = in.readDouble();
        bearing = in.readParcelable(Angle.class.getClassLoader());
        cartesianBearing = in.readParcelable(Angle.class.getClassLoader());
        hasBearing = in.readByte() != 0;
        hasCartesianBearing = in.readByte() != 0;
        // Turns the stored ordinal back into a constant; an ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        quality = Quality.values()[in.readInt()];
        bearingQuality = Quality.values()[in.readInt()];
        pitch = in.readParcelable(Angle.class.getClassLoader());
        roll = in.readParcelable(Angle.class.getClassLoader());
        deviceId = in.readString();
        // customFields arrives as a fresh HashMap, so a parcelled copy no longer shares the
        // original map.
        Map<String, String> fields = new HashMap<>();
        in.readMap(fields, String.class.getClassLoader());
        customFields = fields;
        // Returns null when a null array was written, which keeps hasRotationMatrix false after
        // the round trip.
        rotationMatrix = in.createFloatArray();
    }

    public long getTime() {
        return timestamp;
    }

    public String getProvider() {
        return provider;
    }

    public Point getPosition() {
        return position;
    }

    /**
     * This method and the following getters up to isOutdoor forward to the Point, so their answers
     * are whatever it holds.
     */
    public Coordinate getCoordinate() {
        return position.getCoordinate();
    }

    public CartesianCoordinate getCartesianCoordinate() {
        return position.getCartesianCoordinate();
    }

    @Override
    public String getBuildingIdentifier() {
        return position.getBuildingIdentifier();
    }

    @Override
    public String getFloorIdentifier() {
        return position.getFloorIdentifier();
    }

    public boolean isIndoor() {
        return position.isIndoor();
    }

    public boolean isOutdoor() {
        return position.isOutdoor();
    }

    /** Accuracy radius in meters. */
    public float getAccuracy() {
        // Narrows the stored double back to float, the type the Builder takes.
        return (float) accuracy;
    }

    public Angle getBearing() {
        return bearing;
    }

    public boolean hasBearing() {
        return hasBearing;
    }

    public Angle getCartesianBearing() {
        return cartesianBearing;
    }

    public boolean hasCartesianBearing() {
        return hasCartesianBearing;
    }

    public Quality getQuality() {
        return quality;
    }

    public Quality getBearingQuality() {
        return bearingQuality;
    }

    public Angle getPitch() {
        return pitch;
    }

    public Angle getRoll() {
        return roll;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public float[] getRotationMatrix() {
        return rotationMatrix;
    }

    public boolean hasRotationMatrix() {
        return rotationMatrix != null;
    }

    /**
     * Rebuilds a location from a map made by {@link #toMap()}.
     */
    public static Location fromMap(Map<String, Object> map) {
        // The converted object is passed through the Builder and build, which replace any nulls it
        // holds with the usual defaults and narrow accuracy to float on the way.
        return new Builder(MapConverter.fromMap(map, Location.class)).build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format read by the Parcel constructor; booleans go as
        // single bytes and qualities as ordinals.
        dest.writeLong(timestamp);
        dest.writeString(provider);
        dest.writeParcelable(position, flags);
        dest.writeDouble(accuracy);
        dest.writeParcelable(bearing, flags);
        dest.writeParcelable(cartesianBearing, flags);
        dest.writeByte(hasBearing ? (byte) 1 : (byte) 0);
        dest.writeByte(hasCartesianBearing ? (byte) 1 : (byte) 0);
        // quality and bearingQuality must be non-null here, which the Builder constructor ensures.
        dest.writeInt(quality.ordinal());
        dest.writeInt(bearingQuality.ordinal());
        dest.writeParcelable(pitch, flags);
        dest.writeParcelable(roll, flags);
        dest.writeString(deviceId);
        dest.writeMap(customFields);
        // writeFloatArray accepts null, so a missing rotation matrix needs no special case.
        dest.writeFloatArray(rotationMatrix);
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Location that = (Location) o;
        // Compares timestamp, accuracy, the bearing flags, provider, position, both bearings, both
        // qualities and deviceId. Pitch, roll, customFields and rotationMatrix are ignored, so
        // locations that differ only in those are equal.
        if (timestamp != that.timestamp) return false;
        if (Double.compare(that.accuracy, accuracy) != 0) return false;
        if (hasBearing != that.hasBearing) return false;
        if (hasCartesianBearing != that.hasCartesianBearing) return false;
        if (!provider.equals(that.provider)) return false;
        if (!position.equals(that.position)) return false;
        if (!bearing.equals(that.bearing)) return false;
        if (!cartesianBearing.equals(that.cartesianBearing)) return false;
        if (quality != that.quality) return false;
        if (bearingQuality != that.bearingQuality) return false;
        return deviceId.equals(that.deviceId);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, skipping the two bearing flags,
        // which keeps equal locations at equal hashes.
        int result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + provider.hashCode();
        result = 31 * result + position.hashCode();
        long temp = Double.doubleToLongBits(accuracy);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + bearing.hashCode();
        result = 31 * result + cartesianBearing.hashCode();
        result = 31 * result + quality.hashCode();
        result = 31 * result + bearingQuality.hashCode();
        result = 31 * result + deviceId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Location{" +
                "timestamp=" + timestamp +
                ", provider='" + provider + '\'' +
                ", position=" + position +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", cartesianBearing=" + cartesianBearing +
                ", quality=" + quality +
                ", bearingQuality=" + bearingQuality +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // Position and angles go in as nested maps, qualities as their names, and customFields as
        // the same map reference; pitch, roll and rotationMatrix are left out.
        map.put(POSITION, getPosition().toMap());
        // accuracy goes in as the stored double, not the float that getAccuracy returns.
        map.put(ACCURACY, accuracy);
        map.put(TIMESTAMP, getTime());
        map.put(PROVIDER, getProvider());
        map.put(HAS_BEARING, hasBearing());
        map.put(BEARING, getBearing().toMap());
        map.put(HAS_CARTESIAN_BEARING, hasCartesianBearing());
        map.put(CARTESIAN_BEARING, getCartesianBearing().toMap());
        map.put(QUALITY, getQuality().name());
        map.put(BEARING_QUALITY, getBearingQuality().name());
        map.put(DEVICE_ID, getDeviceId());
        map.put(CUSTOM_FIELDS, getCustomFields());
        return map;
    }
}
