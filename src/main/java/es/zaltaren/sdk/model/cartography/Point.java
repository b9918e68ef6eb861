/*
 * Represents a location either outdoors, by geographic coordinate, or inside a building on a given
 * floor, where it can hold both a geographic and a building-relative cartesian coordinate.
 * Constructors that receive a Building derive the missing coordinate through a CoordinateConverter
 * built from that building's dimensions, center and rotation. Identifiers left unset keep "-1" and
 * the cartesian coordinate keeps CartesianCoordinate.EMPTY, while the geographic coordinate stays
 * null unless given or derived. Points move between components as Parcels and as maps via toMap
 * and fromMap, and equals, hashCode and lookupKey take every stored field into account.
 */
package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.MapperInterface;
import es.zaltaren.sdk.model.internal.FromMap;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.HashMap;
import java.util.Map;

import app.mapping.MapConverter;

public class Point implements FloorResource, Parcelable, MapperInterface {

    /**
     * Indoor placeholder: both identifiers are "-1", both coordinates are their EMPTY constants
     * and isOutdoor is false.
     */
    public static final Point EMPTY_INDOOR = new Point("-1", "-1", Coordinate.EMPTY,
            CartesianCoordinate.EMPTY);

    /**
     * Outdoor placeholder whose floor and cartesian coordinate come from the field defaults, so it
     * matches EMPTY_INDOOR in every field except isOutdoor; equals tells the two apart, but
     * sameFloor treats them as the same floor.
     */
    public static final Point EMPTY_OUTDOOR = new Point("-1", Coordinate.EMPTY);

    /**
     * Leaves every field at its default: indoor (isOutdoor false), identifiers "-1", cartesian
     * coordinate EMPTY and a null geographic coordinate.
     */
    public Point() {
    }

    /**
     * Outdoor point; a null coordinate leaves the field null rather than Coordinate.EMPTY.
     */
    public Point(Coordinate coordinate) {
        this.isOutdoor = true;
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
    }

    public Point(String buildingIdentifier, Coordinate coordinate) {
        this.isOutdoor = true;
        if (buildingIdentifier != null) {
            this.buildingIdentifier = buildingIdentifier;
        }
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
    }

    /**
     * Indoor point given in building-relative coordinates; the geographic coordinate is derived
     * only when both the building and the cartesian coordinate are non-null, otherwise it stays
     * null.
     */
    public Point(Building building, String floorIdentifier,
            CartesianCoordinate cartesianCoordinate) {
        this.isOutdoor = false;
        if (building != null) {
            this.buildingIdentifier = building.getIdentifier();
        }
        if (floorIdentifier != null) {
            this.floorIdentifier = floorIdentifier;
        }
        if (cartesianCoordinate != null) {
            this.cartesianCoordinate = cartesianCoordinate;
        }
        // The converter needs the building's dimensions, center and rotation to map between the
        // two systems, so without a building nothing is derived.
        if (building != null && cartesianCoordinate != null) {
            CoordinateConverter converter =
                    new CoordinateConverter(building.getDimensions(), building.getCenter(),
                            building.getRotation());
            coordinate = converter.toCoordinate(cartesianCoordinate);
        }
    }

    /**
     * Reverse of the cartesian constructor: here the cartesian coordinate is derived, and it stays
     * CartesianCoordinate.EMPTY if the building or the coordinate is null.
     */
    public Point(Building building, String floorIdentifier, Coordinate coordinate) {
        this.isOutdoor = false;
        if (building != null) {
            this.buildingIdentifier = building.getIdentifier();
        }
        if (floorIdentifier != null) {
            this.floorIdentifier = floorIdentifier;
        }
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
        if (building != null && coordinate != null) {
            CoordinateConverter converter =
                    new CoordinateConverter(building.getDimensions(), building.getCenter(),
                            building.getRotation());
            cartesianCoordinate = converter.toCartesianCoordinate(coordinate);
        }
    }

    /**
     * Stores both coordinates as given with no conversion, so the caller must keep them consistent
     * with each other; null arguments keep the field defaults.
     */
    public Point(String buildingIdentifier, String floorIdentifier, Coordinate coordinate,
            CartesianCoordinate cartesianCoordinate) {
        this.isOutdoor = false;
        if (buildingIdentifier != null) {
            this.buildingIdentifier = buildingIdentifier;
        }
        if (floorIdentifier != null) {
            this.floorIdentifier = floorIdentifier;
        }
        if (coordinate != null) {
            this.coordinate = coordinate;
        }
        if (cartesianCoordinate != null) {
            this.cartesianCoordinate = cartesianCoordinate;
        }
    }

    /**
     * Copy constructor.
     */
    public Point(Point point) {
        // Identifiers are copied as references to immutable Strings, while both coordinates are
        // rebuilt through their copy constructors, so the new point gets its own coordinate
        // objects.
        this.buildingIdentifier = point.getBuildingIdentifier();
        this.floorIdentifier = point.getFloorIdentifier();
        this.cartesianCoordinate = new CartesianCoordinate(point.getCartesianCoordinate());
        this.coordinate = new Coordinate(point.getCoordinate());
        this.isOutdoor = point.isOutdoor();
    }

    /**
     * Field initializers run before any constructor body, so a constructor that skips a null
     * argument leaves these defaults in place.
     */
    @FromMap
    private String buildingIdentifier = "-1";
    @FromMap
    private String floorIdentifier = "-1";
    @FromMap
    private CartesianCoordinate cartesianCoordinate = CartesianCoordinate.EMPTY;
    /**
     * No default: stays null unless supplied or derived, which is why toMap, equals and hashCode
     * check it for null.
     */
    @FromMap
    private Coordinate coordinate;
    /**
     * The only stored indoor/outdoor state; isIndoor returns its negation.
     */
    @FromMap
    private boolean isOutdoor;

    /**
     * Gets the building identifier.
     */
    @Override
    public final String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    /**
     * @return the coordinate in a cartesian system associated with the building.
     */
    public final CartesianCoordinate getCartesianCoordinate() {
        return cartesianCoordinate;
    }

    /**
     * @return the coordinate in a latitude-longiude system.
     */
    public final Coordinate getCoordinate() {
        return coordinate;
    }

    /**
     * Gets the floor identifier.
     */
    @Override
    public final String getFloorIdentifier() {
        return floorIdentifier;
    }

    /**
     * @return Whether this is an indoor point.
     */
    public final boolean isIndoor() {
        return !isOutdoor;
    }

    /**
     * @return Whether this is an outdoor point.
     */
    public final boolean isOutdoor() {
        return isOutdoor;
    }

    /***
     * @return the hash by which this object would be looked up.
     */
    public String lookupKey() {
        // Decimal string of hashCode, so equal points always share a key, but unequal points can
        // produce the same key too.
        return Integer.toString(hashCode());
    }

    /**
     * Compares this Point to another Point.
     *
     * @return true if both points belongs to the same Floor; False otherwise.
     */
    public final boolean sameFloor(Point point) {
        if (point == null) {
            return false;
        }
        // Only building and floor identifiers are compared, null-safely; coordinates and the
        // outdoor flag are ignored, so two outdoor points with the same building identifier match
        // because both floors default to "-1".
        if (buildingIdentifier != null ? !buildingIdentifier.equals(point.buildingIdentifier)
                : point.buildingIdentifier != null) {
            return false;
        }
        if (floorIdentifier != null ? !floorIdentifier.equals(point.floorIdentifier)
                : point.floorIdentifier != null) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Point{" +
                "buildingIdentifier='" + buildingIdentifier + '\'' +
                ", floorIdentifier='" + floorIdentifier + '\'' +
                ", cartesianCoordinate=" + cartesianCoordinate +
                ", coordinate=" + coordinate +
                ", isOutdoor=" + isOutdoor +
                '}';
    }

    //Parcelable implementation.

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Point(Parcel); the flag is sent as one byte, 1 for outdoor and 0 for
     * indoor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buildingIdentifier);
        dest.writeString(this.floorIdentifier);
        dest.writeParcelable(this.cartesianCoordinate, flags);
        dest.writeParcelable(this.coordinate, flags);
        dest.writeByte(this.isOutdoor ? (byte) 1 : (byte) 0);
    }

    //Parcelable implementation.
    public Point(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; each nested coordinate is read with its
        // own class's loader so its type can be resolved.
        this.buildingIdentifier = in.readString();
        this.floorIdentifier = in.readString();
        this.cartesianCoordinate = in.readParcelable(CartesianCoordinate.class.getClassLoader());
        this.coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        this.isOutdoor = in.readByte() != 0;
    }

    //Parcelable implementation.
    public static final Parcelable.Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a plain Point.
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        if (isOutdoor != point.isOutdoor) return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(point.buildingIdentifier)
                : point.buildingIdentifier != null) {
            return false;
        }
        if (floorIdentifier != null ? !floorIdentifier.equals(point.floorIdentifier)
                : point.floorIdentifier != null) {
            return false;
        }
        if (cartesianCoordinate != null ? !cartesianCoordinate.equals(point.cartesianCoordinate)
                : point.cartesianCoordinate != null) {
            return false;
        }
        return coordinate != null ? coordinate.equals(point.coordinate) : point.coordinate == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, multiplying by 31 at each step and
        // using 0 for null fields, so equal points always hash alike.
        int result = buildingIdentifier != null ? buildingIdentifier.hashCode() : 0;
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (cartesianCoordinate != null ? cartesianCoordinate.hashCode() : 0);
        result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
        result = 31 * result + (isOutdoor ? 1 : 0);
        return result;
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("buildingIdentifier", getBuildingIdentifier());
        map.put("cartesianCoordinate", getCartesianCoordinate().toMap());
        // The geographic coordinate may be null, so null is stored instead of converting it;
        // isIndoor is written next to isOutdoor although only isOutdoor is a field.
        map.put("coordinate", getCoordinate() != null ? getCoordinate().toMap() : null);
        map.put("floorIdentifier", getFloorIdentifier());
        map.put("isIndoor", isIndoor());
        map.put("isOutdoor", isOutdoor());
        return map;
    }

    public static Point fromMap(Map<String, Object> map) {
        // Delegates the whole conversion to MapConverter with Point as the target class.
        return MapConverter.fromMap(map, Point.class);
    }
}
