/*
 * Models a point of interest as a Resource with a position, a name, an HTML description and one or
 * more categories, and converts it between a builder, an Android Parcel and a plain map. A Builder
 * gathers values, and build() hands it to the constructor, which keeps the field defaults for
 * anything left null and copies the collections into new lists. The building, floor, coordinate
 * and indoor answers all come from the stored Point. The Parcel constructor must read values in
 * exactly the order writeToParcel writes them, because each read takes the next value in the
 * parcel.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A point of interest: a named place at a {@link Point}, in one or more categories.
 */
public class Poi extends Resource implements FloorResource, Parcelable, MapperInterface {

    /**
     * Every field starts null, and null means "keep the Poi default", so only the setters actually
     * called change the built Poi.
     */
    public static final class Builder extends Resource.Builder<Builder> {
        public Point position;
        public String name;
        public String infoHtml;
        public String categoryIdentifier;
        public Collection<String> categoryIdentifiers;
        public PoiCategory category;
        public Collection<PoiCategory> categories;

        public Builder(Point position) {
            this.position = position;
        }

        /**
         * Copies a Poi's values for editing; the collections are shared by reference here and are
         * only copied when build() runs the Poi constructor.
         */
        public Builder(Poi poi) {
            super(poi);
            position = poi.position;
            name = poi.name;
            infoHtml = poi.infoHtml;
            categoryIdentifier = poi.categoryIdentifier;
            categoryIdentifiers = poi.categoryIdentifiers;
            category = poi.category;
            categories = poi.categories;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder infoHtml(String infoHtml) {
            this.infoHtml = infoHtml;
            return this;
        }

        public Builder categoryIdentifier(String categoryIdentifier) {
            this.categoryIdentifier = categoryIdentifier;
            return this;
        }

        public Builder categoryIdentifiers(Collection<String> categoryIdentifiers) {
            this.categoryIdentifiers = categoryIdentifiers;
            return this;
        }

        public Builder category(PoiCategory category) {
            this.category = category;
            return this;
        }

        public Builder categories(Collection<PoiCategory> categories) {
            this.categories = categories;
            return this;
        }

        public Poi build() {
            return new Poi(this);
        }
    }

    /**
     * Defaults for values the builder leaves null: for example new
     * Builder(point).name("Cafe").build() ends with infoHtml "", categoryIdentifier "-1", empty
     * category lists and a null category.
     */
    public Point position = Point.EMPTY_OUTDOOR;
    public String name = "";
    public String infoHtml = "";
    public String categoryIdentifier = "-1";
    /**
     * The default empty lists reject changes, and the getters return these list objects themselves
     * rather than copies.
     */
    public List<String> categoryIdentifiers = Collections.emptyList();
    public PoiCategory category;
    public List<PoiCategory> categories = Collections.emptyList();

    /**
     * Builder fields left null keep the defaults above; a null category stays null.
     */
    public Poi(Builder builder) {
        super(builder);
        if (builder.position != null) position = builder.position;
        if (builder.name != null) name = builder.name;
        if (builder.infoHtml != null) infoHtml = builder.infoHtml;
        if (builder.categoryIdentifier != null) categoryIdentifier = builder.categoryIdentifier;
        if (builder.categoryIdentifiers != null) {
            // A fresh ArrayList, so later changes to the collection given to the builder do not
            // reach this Poi.
            categoryIdentifiers = new ArrayList<>(builder.categoryIdentifiers);
        }
        category = builder.category;
        if (builder.categories != null) categories = new ArrayList<>(builder.categories);
    }

    /**
     * Reads values in writeToParcel order after super(in) has taken the Resource values; changing
     * the order on one side only would make every later read misaligned.
     */
    public Poi(Parcel in) {
        super(in);
        position = in.readParcelable(Point.class.getClassLoader());
        name = in.readString();
        infoHtml = in.readString();
        categoryIdentifier = in.readString();
        categoryIdentifiers = in.createStringArrayList();
        category = in.readParcelable(PoiCategory.class.getClassLoader());
        categories = in.createTypedArrayList(PoiCategory.CREATOR);
    }

    public Point getPosition() {
        return position;
    }

    /**
     * Building, floor, coordinates and indoor state all come from position, so they change
     * together whenever the position is replaced.
     */
    @Override
    public String getBuildingIdentifier() {
        return position.getBuildingIdentifier();
    }

    @Override
    public String getFloorIdentifier() {
        return position.getFloorIdentifier();
    }

    public Coordinate getCoordinate() {
        return position.getCoordinate();
    }

    public CartesianCoordinate getCartesianCoordinate() {
        return position.getCartesianCoordinate();
    }

    public boolean isIndoor() {
        return position.isIndoor();
    }

    public boolean isOutdoor() {
        return position.isOutdoor();
    }

    public String getName() {
        return name;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public String getCategoryIdentifier() {
        return categoryIdentifier;
    }

    public List<String> getCategoryIdentifiers() {
        return categoryIdentifiers;
    }

    public PoiCategory getCategory() {
        return category;
    }

    public List<PoiCategory> getCategories() {
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        // The custom fields are copied into a HashMap before writeSerializable, so the top-level
        // object written is always a HashMap, whatever Map type customFields holds.
        dest.writeSerializable(new HashMap<>(customFields));
        // Resource values are written above and Poi values below; this sequence is the contract
        // with the Parcel constructor.
        dest.writeParcelable(position, flags);
        dest.writeString(name);
        dest.writeString(infoHtml);
        dest.writeString(categoryIdentifier);
        dest.writeStringList(categoryIdentifiers);
        // writeParcelable accepts a null category, and readParcelable on the reading side gives
        // null back for it.
        dest.writeParcelable(category, flags);
        dest.writeTypedList(categories);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Poi poi = (Poi) o;
        // Each field is compared null-safely; hashCode mixes in the same fields in the same order,
        // so equal POIs always get equal hashes.
        if (position != null ? !position.equals(poi.position) : poi.position != null) return false;
        if (name != null ? !name.equals(poi.name) : poi.name != null) return false;
        if (infoHtml != null ? !infoHtml.equals(poi.infoHtml) : poi.infoHtml != null) return false;
        if (categoryIdentifier != null ? !categoryIdentifier.equals(poi.categoryIdentifier) : poi.categoryIdentifier != null)
            return false;
        if (categoryIdentifiers != null ? !categoryIdentifiers.equals(poi.categoryIdentifiers) : poi.categoryIdentifiers != null)
            return false;
        return category != null ? category.equals(poi.category) : poi.category == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies the running result by 31 and adds the next field's hash, using 0
        // for a null field.
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (infoHtml != null ? infoHtml.hashCode() : 0);
        result = 31 * result + (categoryIdentifier != null ? categoryIdentifier.hashCode() : 0);
        result = 31 * result + (categoryIdentifiers != null ? categoryIdentifiers.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Poi{" +
                "identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", position=" + position +
                ", categoryIdentifier='" + categoryIdentifier + '\'' +
                '}';
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(IDENTIFIER, getIdentifier());
        map.put(NAME, getName());
        map.put(INFO_HTML, getInfoHtml());
        // getPosition() is dereferenced directly, so toMap needs a non-null position; builder-made
        // POIs always have one through the EMPTY_OUTDOOR default.
        map.put(POSITION, getPosition().toMap());
        map.put(POI_CATEGORY_IDENTIFIER, getCategoryIdentifier());
        map.put(POI_CATEGORY_IDENTIFIERS, getCategoryIdentifiers());
        // POI_CATEGORY is present only when a category is set, so readers of the map must treat
        // that key as optional; the identifier list goes in as the list object itself.
        if (category != null) {
            map.put(POI_CATEGORY, category.toMap());
        }
        map.put(CUSTOM_FIELDS, getCustomFields());
        return map;
    }
}
