/*
 * Describes a geofence: a polygon of points on one floor of a building, with a name, a code and an
 * HTML info text, plus the shared Resource fields. The nested Builder starts every field at an
 * empty string or an empty list. Geofence(Builder) copies only non-null values, and a field stays
 * null if its setter was handed null, since the geofence fields have no defaults of their own. A
 * description value is stored, parcelled, compared and hashed, yet getDescription returns infoHtml
 * instead. toMap converts the geofence and each of its polygon points into nested maps.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents a geofence in a building.
 */
public class Geofence extends Resource implements Parcelable, MapperInterface {

    public static class Builder extends Resource.Builder<Builder> {

        public String name = "";
        public String code = "";
        public String description = "";
        public String infoHtml = "";
        public String floorIdentifier = "";
        public String buildingIdentifier = "";
        /**
         * Collections.emptyList() is immutable, so a geofence built without points returns a list
         * that rejects add or remove with UnsupportedOperationException.
         */
        public List<Point> polygonPoints = Collections.emptyList();

        public Builder() { /* empty constructor */ }

        public Builder(Geofence geofence) {
            super(geofence);
            name = geofence.getName();
            code = geofence.getCode();
            infoHtml = geofence.getInfoHtml();
            // The source's description arrives through getDescription(), which returns infoHtml,
            // so the copy's description equals the source's infoHtml rather than its description
            // field.
            description = geofence.getDescription();
            floorIdentifier = geofence.getFloorIdentifier();
            buildingIdentifier = geofence.getBuildingIdentifier();
            // The same list object is shared with the source geofence and with anything built from
            // this builder; changes made through one are seen by the others.
            polygonPoints = geofence.getPolygonPoints();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        /**
         * The value set here is kept in the description field but never returned by
         * getDescription(), which reads infoHtml.
         */
        @Deprecated
        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * Lets callers read the HTML text already set on the builder; no other builder field has a
         * getter.
         */
        public String getInfoHtml() {
            return infoHtml;
        }

        public Builder infoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        public Builder floorIdentifier(String floorIdentifier) {
            this.floorIdentifier = floorIdentifier;
            return this;
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public Builder polygonPoints(List<Point> polygonPoints) {
            this.polygonPoints = polygonPoints;
            return this;
        }

        public Geofence build() {
            return new Geofence(this);
        }
    }

    public String name;
    public String code;
    public String description;
    public String infoHtml;
    public String floorIdentifier;
    public String buildingIdentifier;
    public List<Point> polygonPoints;

    public Geofence(Geofence.Builder builder) {
        super(builder);

        // These null checks matter only when a setter was passed null, since the builder's own
        // defaults are non-null; in that case the field stays null.
        if (builder.name != null) {
            name = builder.name;
        }

        if (builder.code != null) {
            code = builder.code;
        }

        if (builder.infoHtml != null) {
            infoHtml = builder.infoHtml;
        }

        if (builder.description != null) {
            description = builder.description;
        }

        if (builder.floorIdentifier != null) {
            floorIdentifier = builder.floorIdentifier;
        }

        if (builder.buildingIdentifier != null) {
            buildingIdentifier = builder.buildingIdentifier;
        }

        if (builder.polygonPoints != null) {
            polygonPoints = builder.polygonPoints;
        }
    }

    public Geofence(Parcel in) {
        // After super(in) reads the Resource fields, the geofence fields follow in the exact order
        // writeToParcel writes them: name, code, description, infoHtml, floor, building, points.
        super(in);

        name = in.readString();
        code = in.readString();
        description = in.readString();
        infoHtml = in.readString();
        floorIdentifier = in.readString();
        buildingIdentifier = in.readString();
        polygonPoints = in.createTypedArrayList(Point.CREATOR);
    }

    /** Get the name of this geofence. */
    public String getName() {
        return name;
    }

    /** Get the code of this geofence. */
    public String getCode() {
        return code;
    }

    /**
     * Use {@link #getInfoHtml()} instead
     * @return The description of this geofence.
     */
    @Deprecated
    public String getDescription() {
        // Returns infoHtml, not the description field.
        return getInfoHtml();
    }

    /** The text of this geofence, in HTML format. It should be used to show it inside an info window. */
    public String getInfoHtml() {
        return infoHtml;
    }

    /** Get the identifier of the floor where this geofence is placed on. */
    public String getFloorIdentifier() {
        return floorIdentifier;
    }

    /** Get the identifier of the building where this geofence is placed on. */
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /** Get the list of polygon points of this geofence. */
    public List<Point> getPolygonPoints() {
        return polygonPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Resource fields go first because Geofence(Parcel) passes the stream to super(in) before
        // reading its own fields.
        dest.writeString(identifier);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // customFields must be Serializable at runtime, or this cast throws ClassCastException.
        dest.writeSerializable((Serializable) customFields);

        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(infoHtml);
        dest.writeString(floorIdentifier);
        dest.writeString(buildingIdentifier);
        dest.writeTypedList(polygonPoints);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Geofence geofence = (Geofence) o;

        if (name != null ? !name.equals(geofence.name) : geofence.name != null) return false;
        if (code != null ? !code.equals(geofence.code) : geofence.code != null) return false;
        if (infoHtml != null ? !infoHtml.equals(geofence.infoHtml) : geofence.infoHtml != null)
            return false;
        // The description field is compared even though getDescription() never returns it, so two
        // geofences with the same infoHtml but different descriptions are unequal.
        if (description != null ? !description.equals(geofence.description) : geofence.description != null)
            return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(geofence.floorIdentifier) : geofence.floorIdentifier != null)
            return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(geofence.buildingIdentifier) : geofence.buildingIdentifier != null)
            return false;
        // List.equals compares points pairwise in order, so the same points listed in a different
        // order make the geofences unequal.
        return polygonPoints != null ? polygonPoints.equals(geofence.polygonPoints) : geofence.polygonPoints == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (polygonPoints != null ? polygonPoints.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // description and the Resource fields are left out of this text.
        return "Geofence{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", infoHtml='" + infoHtml + '\'' +
                ", floorIdentifier='" + floorIdentifier + '\'' +
                ", buildingIdentifier='" + buildingIdentifier + '\'' +
                ", polygonPoints=" + polygonPoints +
                '}';
    }

    /**
     * description is omitted from the map, and the resource identifier goes under the key
     * "identifier".
     */
    @Override
    public Map<String, Object> toMap() {

        Map<String, Object> map = new HashMap<>();

        map.put("name", getName());
        map.put("code", getCode());
        map.put("infoHtml", getInfoHtml());
        map.put("buildingIdentifier", getBuildingIdentifier());
        map.put("floorIdentifier", getFloorIdentifier());

        List<Map<String, Object>> _polygonPoints = new ArrayList<>();
        // Each point becomes its own nested map, keeping list order; polygonPoints must be
        // non-null for this loop to run.
        for (Point polygonPoint : getPolygonPoints()) {
            _polygonPoints.add(polygonPoint.toMap());
        }
        map.put("polygonPoints", _polygonPoints);

        map.put("identifier", getIdentifier());
        map.put("customFields", getCustomFields());
        // Dates are formatted with the shared MapperInterface.dateFormat.
        map.put("createdAt", MapperInterface.dateFormat.format(getCreatedAt()));
        map.put("updatedAt", MapperInterface.dateFormat.format(getUpdatedAt()));

        return map;
    }

    public static final Creator<Geofence> CREATOR = new Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel in) {
            // Delegates to Geofence(Parcel), which reads the fields back in the order they were
            // written.
            return new Geofence(in);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };
}
