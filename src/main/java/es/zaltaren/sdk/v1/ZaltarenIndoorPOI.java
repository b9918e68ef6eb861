/*
 * A deprecated adapter that presents an indoor Poi, held in the inherited wrapped field, through
 * older accessors. Its identifiers and flags are taken from the POI's floor identifier and custom
 * fields. The static helpers scan lists of these adapters to pick an entrance point or to filter
 * by type or level, and each filter returns a new list.
 */
package es.zaltaren.sdk.v1;

import android.os.Parcel;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.Point;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ZaltarenIndoorPOI extends ZaltarenPOI {

    @Deprecated
    public ZaltarenIndoorPOI(Poi original) {
        super.wrapped = original;
    }

    @Deprecated
    public ZaltarenIndoorPOI() {
        // The default instance wraps a Poi built on Point.EMPTY_INDOOR.
        super.wrapped = new Poi.Builder(Point.EMPTY_INDOOR).build();
    }

    @Deprecated
    public double getX() {
        return wrapped.getCartesianCoordinate().getX();
    }

    @Deprecated
    public double getY() {
        return wrapped.getCartesianCoordinate().getY();
    }

    @Deprecated
    public float getRadius() {
        // Every indoor POI reports a fixed radius of 5.
        return 5;
    }

    @Deprecated
    public String getCustomId() {
        // Returns the custom field stored under this key, which is null when a standard map lacks
        // it.
        return wrapped.getCustomFields().get("sergas_properties_custom_id");
    }

    @Override
    public int getLevelId() {
        // An unparsable floor identifier yields 0: "3" gives 3, while "abc" or null makes valueOf
        // throw NumberFormatException and leaves 0.
        int level_id = 0;
        try {
            level_id = Integer.valueOf(wrapped.getFloorIdentifier());
        } catch (NumberFormatException e) {
        }
        return level_id;
    }

    @Deprecated
    public boolean isHasShifts() {
        // Boolean.valueOf is true only for "true", ignoring case, so a missing or different value
        // reads as false.
        return Boolean.valueOf(wrapped.getCustomFields().get("sergas_properties_has_shifts"));
    }

    @Deprecated
    public static ZaltarenFloorPoint getMainEntrance(List<ZaltarenIndoorPOI> list) {
        // Returns the first POI with the fixed type string, its coordinates narrowed to float, or
        // null for an empty list or no match.
        for (ZaltarenIndoorPOI poi : list) {
            if (poi.getType().equals("Acceso principal"))
                return new ZaltarenFloorPoint((float) poi.getX(), (float) poi.getY(), poi.getLevelId());
        }
        return null;
    }

    @Deprecated
    public static List<ZaltarenIndoorPOI> filterByType(String type, List<ZaltarenIndoorPOI> list) {
        List<ZaltarenIndoorPOI> filtered = new ArrayList<>();
        // Keeps matching POIs in their original order.
        for (ZaltarenIndoorPOI p : list)
            if (p.getType().equals(type))
                filtered.add(p);
        return filtered;
    }

    @Deprecated
    public static List<ZaltarenPOI> filterByLevelId(List<ZaltarenIndoorPOI> list, int levelId) {
        List<ZaltarenPOI> result = new ArrayList<>();
        // Elements are added unchanged but returned as the ZaltarenPOI supertype; with levelId 0
        // this also picks up POIs whose floor identifier did not parse.
        for (ZaltarenPOI poi : list) {
            if (poi.getLevelId() == levelId)
                result.add(poi);
        }
        return result;
    }

    @Deprecated
    public static final Creator<ZaltarenIndoorPOI> CREATOR = new Creator<ZaltarenIndoorPOI>() {
        @Override
        public ZaltarenIndoorPOI createFromParcel(Parcel in) {
            return new ZaltarenIndoorPOI(in);
        }

        @Override
        public ZaltarenIndoorPOI[] newArray(int size) {
            return new ZaltarenIndoorPOI[size];
        }
    };

    public ZaltarenIndoorPOI(Parcel in) {
        super(in);
    }
}
