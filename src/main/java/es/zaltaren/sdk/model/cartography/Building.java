/*
 * Models a building as a Resource with descriptive text, picture URLs and the geometry that ties
 * its cartesian map to the earth: dimensions in meters, a geographic center and a rotation.
 * Instances are made through Builder, which falls back to non-null defaults for unset fields, or
 * rebuilt from a Parcel in the same field order writeToParcel uses. getBounds and toMap derive
 * geographic corners from the geometry through CoordinateConverter, and routePointsForDevice
 * parses per-device JSON kept in the inherited custom fields. equals and hashCode cover the
 * Resource part plus every field here.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Bounds;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A building: its place on earth (center, rotation, dimensions in meters) and its descriptive
 * fields.
 */
public class Building extends Resource implements Parcelable, MapperInterface {

    /**
     * Custom field prefix holding, per device identifier, the JSON array of route points
     * ({@code [{"floorIdentifier": "..", "x": .., "y": ..}, ...]}) the device is kept to.
     */
    public static final String ROUTE_POINTS_PREFIX = "route_points_";

    /**
     * Extends Resource.Builder, whose part is handed to the Resource constructor by
     * super(builder).
     */
    public static class Builder extends Resource.Builder {
        public String name;
        public String address;
        public String infoHtml;
        public String userIdentifier;
        public URL pictureUrl;
        public URL pictureThumbUrl;
        public Dimensions dimensions;
        public Coordinate center;
        public Angle rotation;

        public Builder() {
        }

        /**
         * Starts from an existing building so that a copy can change only some fields; the
         * referenced objects are shared, not cloned.
         */
        public Builder(Building building) {
            super(building);
            name = building.name;
            address = building.address;
            infoHtml = building.infoHtml;
            userIdentifier = building.userIdentifier;
            pictureUrl = building.pictureUrl;
            pictureThumbUrl = building.pictureThumbUrl;
            dimensions = building.dimensions;
            center = building.center;
            rotation = building.rotation;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder infoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        public Builder userIdentifier(String userIdentifier) {
            this.userIdentifier = userIdentifier;
            return this;
        }

        public Builder pictureUrl(URL pictureUrl) {
            this.pictureUrl = pictureUrl;
            return this;
        }

        public Builder pictureThumbUrl(URL pictureThumbUrl) {
            this.pictureThumbUrl = pictureThumbUrl;
            return this;
        }

        public Builder dimensions(Dimensions dimensions) {
            this.dimensions = dimensions;
            return this;
        }

        public Builder center(Coordinate center) {
            this.center = center;
            return this;
        }

        public Builder rotation(Angle rotation) {
            this.rotation = rotation;
            return this;
        }

        /**
         * Each call makes a new Building from the builder's current state.
         */
        public Building build() {
            return new Building(this);
        }
    }

    /**
     * These defaults keep every field non-null for builder-made instances, which toMap and
     * getBounds rely on.
     */
    public String name = "";
    public String address = "";
    public String infoHtml = "";
    public String userIdentifier = "-1";
    public URL pictureUrl = URL.EMPTY;
    public URL pictureThumbUrl = URL.EMPTY;
    public Dimensions dimensions = Dimensions.EMPTY;
    public Coordinate center = Coordinate.EMPTY;
    public Angle rotation = Angle.EMPTY;

    /**
     * Builder fields left null keep the defaults above.
     */
    public Building(Builder builder) {
        // Resource's own fields come from the same builder through the superclass.
        super(builder);
        if (builder.name != null) name = builder.name;
        if (builder.address != null) address = builder.address;
        if (builder.infoHtml != null) infoHtml = builder.infoHtml;
        if (builder.userIdentifier != null) userIdentifier = builder.userIdentifier;
        if (builder.pictureUrl != null) pictureUrl = builder.pictureUrl;
        if (builder.pictureThumbUrl != null) pictureThumbUrl = builder.pictureThumbUrl;
        if (builder.dimensions != null) dimensions = builder.dimensions;
        if (builder.center != null) center = builder.center;
        if (builder.rotation != null) rotation = builder.rotation;
    }

    /**
     * Reads the Resource fields first, in the order writeToParcel writes them.
     */
    public Building(Parcel in) {
        super(in);
        // Each readString here pairs with a writeString in writeToParcel at the same position.
        name = in.readString();
        address = in.readString();
        infoHtml = in.readString();
        userIdentifier = in.readString();
        // Each nested Parcelable needs its class loader to be rebuilt; a null written by
        // writeParcelable reads back as null, bypassing the builder defaults.
        pictureUrl = in.readParcelable(URL.class.getClassLoader());
        pictureThumbUrl = in.readParcelable(URL.class.getClassLoader());
        dimensions = in.readParcelable(Dimensions.class.getClassLoader());
        center = in.readParcelable(Coordinate.class.getClassLoader());
        rotation = in.readParcelable(Angle.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public URL getPictureUrl() {
        return pictureUrl;
    }

    public URL getPictureThumbUrl() {
        return pictureThumbUrl;
    }

    /** Width and height of the building, in meters. */
    public Dimensions getDimensions() {
        return dimensions;
    }

    /** Geographic center of the building. */
    public Coordinate getCenter() {
        return center;
    }

    /** Rotation of the building's map against the north. */
    public Angle getRotation() {
        return rotation;
    }

    /**
     * The geographic corners of the building's (rotated) rectangle: the cartesian corners
     * (0,0), (width,0), (width,height) and (0,height) converted to coordinates.
     */
    public Bounds getBounds() {
        // A converter is made per call from the current geometry, so changing the public fields
        // changes later bounds.
        CoordinateConverter converter = new CoordinateConverter(dimensions, center, rotation);
        // Width and height set the far corners of the cartesian rectangle whose origin is (0,0).
        double w = dimensions.getWidth();
        double h = dimensions.getHeight();
        // Corners are passed in this order; a 40 by 20 building gives (40,20), (0,0), (0,20) and
        // (40,0) before conversion.
        return new Bounds(
                converter.toCoordinate(new CartesianCoordinate(w, h)),
                converter.toCoordinate(new CartesianCoordinate(0, 0)),
                converter.toCoordinate(new CartesianCoordinate(0, h)),
                converter.toCoordinate(new CartesianCoordinate(w, 0)));
    }

    /**
     * The route points the given device is kept to in this building, read from the custom field
     * {@link #ROUTE_POINTS_PREFIX} + deviceId. Empty when there are none or the field is not
     * readable.
     */
    public List<Point> routePointsForDevice(String deviceId) {
        // customFields is inherited from Resource; a null deviceId looks up the key ending in
        // "null".
        String json = customFields.get(ROUTE_POINTS_PREFIX + deviceId);
        if (json == null) {
            // Returns a shared immutable empty list, so callers must not add to it.
            return Collections.emptyList();
        }
        List<Point> points = new ArrayList<>();
        try {
            // Any malformed entry, non-object element, missing key or non-numeric x or y makes the
            // catch discard the whole list, not just that point.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                // Each point keeps a reference to this building; points come back in array order.
                points.add(new Point(this, point.getString("floorIdentifier"),
                        new CartesianCoordinate(point.getDouble("x"), point.getDouble("y"))));
            }
        } catch (JSONException e) {
            return Collections.emptyList();
        }
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four Resource fields must stay in the order the Resource parcel constructor reads
        // them, ahead of the Building fields.
        dest.writeString(identifier);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // Copying into a HashMap gives writeSerializable a Serializable map, whatever Map type
        // customFields holds.
        dest.writeSerializable(new HashMap<>(customFields));
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(infoHtml);
        dest.writeString(userIdentifier);
        // The flags are passed on unchanged to each nested Parcelable.
        dest.writeParcelable(pictureUrl, flags);
        dest.writeParcelable(pictureThumbUrl, flags);
        dest.writeParcelable(dimensions, flags);
        dest.writeParcelable(center, flags);
        dest.writeParcelable(rotation, flags);
    }

    /**
     * Android uses this to rebuild buildings from parcels through the Parcel constructor.
     */
    public static final Creator<Building> CREATOR = new Creator<Building>() {
        @Override
        public Building createFromParcel(Parcel in) {
            return new Building(in);
        }

        @Override
        public Building[] newArray(int size) {
            return new Building[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // The exact class match means a subclass instance never equals a Building.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The Resource part is compared first; the rest are null-safe field comparisons, kept in
        // step with hashCode.
        if (!super.equals(o)) return false;
        Building that = (Building) o;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (infoHtml != null ? !infoHtml.equals(that.infoHtml) : that.infoHtml != null) return false;
        if (userIdentifier != null ? !userIdentifier.equals(that.userIdentifier) : that.userIdentifier != null)
            return false;
        if (pictureUrl != null ? !pictureUrl.equals(that.pictureUrl) : that.pictureUrl != null) return false;
        if (pictureThumbUrl != null ? !pictureThumbUrl.equals(that.pictureThumbUrl) : that.pictureThumbUrl != null)
            return false;
        if (dimensions != null ? !dimensions.equals(that.dimensions) : that.dimensions != null) return false;
        if (center != null ? !center.equals(that.center) : that.center != null) return false;
        return rotation != null ? rotation.equals(that.rotation) : that.rotation == null;
    }

    @Override
    public int hashCode() {
        // Starts from the Resource hash and folds in the same fields equals compares, so equal
        // buildings hash alike.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
        result = 31 * result + (userIdentifier != null ? userIdentifier.hashCode() : 0);
        result = 31 * result + (pictureUrl != null ? pictureUrl.hashCode() : 0);
        result = 31 * result + (pictureThumbUrl != null ? pictureThumbUrl.hashCode() : 0);
        result = 31 * result + (dimensions != null ? dimensions.hashCode() : 0);
        result = 31 * result + (center != null ? center.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only identity and geometry; picture URLs, HTML and custom fields are left out.
        return "Building{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", dimensions=" + dimensions +
                ", center=" + center +
                ", rotation=" + rotation +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        // A fresh map is built on each call; keys are the constants visible to this class, and
        // nested values come from each part's own toMap.
        Map<String, Object> map = new HashMap<>();
        map.put(IDENTIFIER, getIdentifier());
        map.put(BUILDING_NAME, getName());
        map.put(ADDRESS, getAddress());
        map.put(INFO_HTML, getInfoHtml());
        map.put(USER_IDENTIFIER, getUserIdentifier());
        // Pictures are stored as their getValue results, so these fields must not be null here.
        map.put(PICTURE_URL, getPictureUrl().getValue());
        map.put(PICTURE_THUMB_URL, getPictureThumbUrl().getValue());
        map.put(DIMENSIONS, getDimensions().toMap());
        map.put(CENTER, getCenter().toMap());
        map.put(ROTATION, getRotation().toMap());
        // Bounds are computed fresh here through getBounds, not stored.
        map.put(BOUNDS, getBounds().toMap());
        // The custom fields map is put in as is, not copied.
        map.put(CUSTOM_FIELDS, getCustomFields());
        // Both timestamps are formatted with the shared MapperInterface.dateFormat.
        map.put(CREATED_AT, MapperInterface.dateFormat.format(getCreatedAt()));
        map.put(UPDATED_AT, MapperInterface.dateFormat.format(getUpdatedAt()));
        return map;
    }
}
