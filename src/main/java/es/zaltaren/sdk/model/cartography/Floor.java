/*
 * Holds one floor of a building: its building identifier, name, floor number, scale, altitude and
 * map URL, on top of the shared Resource fields. Instances come from the nested Builder, whose
 * boxed fields use null for "not set", or from a Parcel. The constructor copies only non-null
 * builder values, so anything unset keeps the field defaults. The deprecated level value is
 * tracked separately from floor, and only the level setter fills it, yet it still takes part in
 * parcelling, equals and hashCode. toMap flattens the floor into a map, with dates formatted
 * through the shared MapperInterface.dateFormat.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.BuildingResource;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a floor in a building.
 */
public class Floor extends Resource implements BuildingResource, Parcelable, MapperInterface {
    /**
     * Fields are boxed so that null can mean a value was never set, letting Floor(Builder) fall
     * back to its own defaults.
     */
    public static final class Builder extends Resource.Builder<Builder> {
        public String buildingIdentifier;
        public String name;
        public Integer level;
        public Integer floor;
        public Double scale;
        public Double altitude;
        public URL mapUrl;

        public Builder() { /* empty constructor */ }

        public Builder(Floor floor) {
            super(floor);
            buildingIdentifier = floor.getBuildingIdentifier();
            name = floor.getName();
            // The raw level field is copied rather than getLevel(), which returns floor, so a copy
            // keeps both values exactly as they were.
            level = floor.level;
            this.floor = floor.getFloor();
            altitude = floor.getAltitude();
            scale = floor.getScale();
            mapUrl = floor.getMapUrl();
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** @deprecated This method is a duplicate of {@link #floor(int)}, which is what you should use instead. */
        @Deprecated
        public Builder level(int level) {
            // Writes both fields; calling floor(int) afterwards changes only floor, leaving the
            // two values different.
            this.level = level;
            this.floor = level;
            return this;
        }

        public Builder floor(int floor) {
            // Leaves level untouched, so a builder given only floor(3) yields a Floor with floor 3
            // and level 0.
            this.floor = floor;
            return this;
        }

        public Builder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public Builder altitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder mapUrl(URL mapUrl) {
            this.mapUrl = mapUrl;
            return this;
        }

        public final Floor build() {
            return new Floor(this);
        }

    }

    /**
     * Defaults used whenever the matching builder field is null; a bare new Builder().build() has
     * building identifier "-1" and scale 1.
     */
    public String buildingIdentifier = "-1";
    public String name = "";
    /** Duplicate of {@link #floor}, only set through the deprecated level setter. */
    public int level = 0;
    public int floor = 0;
    public double scale = 1d;
    public double altitude = 0d;
    public URL mapUrl = URL.EMPTY;

    public Floor(Builder builder) {
        // The Resource part is filled from the builder first; the checks below only touch the
        // floor fields.
        super(builder);

        if (builder.buildingIdentifier != null) {
            buildingIdentifier = builder.buildingIdentifier;
        }

        if (builder.name != null) {
            name = builder.name;
        }

        if (builder.level != null) {
            level = builder.level;
        }

        if (builder.floor != null) {
            floor = builder.floor;
        }

        if (builder.scale != null) {
            scale = builder.scale;
        }

        if (builder.altitude != null) {
            altitude = builder.altitude;
        }

        if (builder.mapUrl != null) {
            mapUrl = builder.mapUrl;
        }
    }

    public Floor(Parcel in) {
        // super(in) consumes the Resource fields first; the floor fields follow in exactly the
        // order writeToParcel writes them.
        super(in);

        buildingIdentifier = in.readString();
        name = in.readString();
        level = in.readInt();
        floor = in.readInt();
        scale = in.readDouble();
        altitude = in.readDouble();
        mapUrl = in.readParcelable(URL.class.getClassLoader());
    }

    @Override
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /** Get the name of this floor. */
    public String getName() {
        return name;
    }

    /** Get the level of this floor. */
    @Deprecated
    public int getLevel() {
        // Returns floor, not the level field, so it can differ from the level value that is
        // stored, parcelled and compared.
        return getFloor();
    }

    /** Get the level of this floor. */
    public int getFloor() {
        return floor;
    }

    /** Get the scale of this floor. */
    public double getScale() {
        return scale;
    }

    /** Get the altitude of this floor. */
    public double getAltitude() {
        return altitude;
    }

    public URL getMapUrl() {
        return mapUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four Resource fields go first, in the order identifier, createdAt, updatedAt,
        // customFields, because Floor(Parcel) hands the stream to super(in) before reading
        // anything else.
        dest.writeString(identifier);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // customFields must be Serializable at runtime, or this cast throws ClassCastException.
        dest.writeSerializable((Serializable) customFields);

        dest.writeString(buildingIdentifier);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeInt(floor);
        dest.writeDouble(scale);
        dest.writeDouble(altitude);
        dest.writeParcelable(mapUrl, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Floor floor1 = (Floor) o;

        // level is compared too, so a floor built with level(2) and one built with floor(2) both
        // report floor 2 yet are not equal, their level fields being 2 and 0.
        if (level != floor1.level) return false;
        if (floor != floor1.floor) return false;
        if (Double.compare(floor1.scale, scale) != 0) return false;
        if (Double.compare(floor1.altitude, altitude) != 0) return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(floor1.buildingIdentifier) : floor1.buildingIdentifier != null)
            return false;
        if (name != null ? !name.equals(floor1.name) : floor1.name != null) return false;
        return mapUrl != null ? mapUrl.equals(floor1.mapUrl) : floor1.mapUrl == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + level;
        result = 31 * result + floor;
        long temp;
        temp = Double.doubleToLongBits(scale);
        // Folds the 64-bit pattern of the double into an int by XORing its high and low halves,
        // the same scheme Double.hashCode uses.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(altitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (mapUrl != null ? mapUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // level and the Resource fields are left out of this text.
        return "Floor{" +
                "buildingIdentifier='" + buildingIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", floor=" + floor +
                ", scale=" + scale +
                ", altitude=" + altitude +
                ", mapUrl=" + mapUrl +
                '}';
    }

    /**
     * The resource identifier goes under the key "floorIdentifier", level is omitted, and the map
     * URL is stored as its getValue() result; getMapUrl() is dereferenced, so mapUrl must not be
     * null.
     */
    @Override
    public Map<String, Object> toMap() {

        Map<String, Object> map = new HashMap<>();

        map.put("altitude", getAltitude());
        map.put("buildingIdentifier", getBuildingIdentifier());
        map.put("floor", getFloor());
        map.put("name", getName());
        map.put("mapUrl", getMapUrl().getValue());
        map.put("scale", getScale());
        map.put("floorIdentifier", getIdentifier());
        map.put("customFields", getCustomFields());
        map.put("createdAt", MapperInterface.dateFormat.format(getCreatedAt()));
        map.put("updatedAt", MapperInterface.dateFormat.format(getUpdatedAt()));

        return map;
    }

    public static final Creator<Floor> CREATOR = new Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel in) {
            return new Floor(in);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };
}
