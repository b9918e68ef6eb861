/*
 * Holds a place with display text, map coordinates, parking, floor and area details and a display
 * color, read from JSON. Identity rests on placeId alone: equals and hashCode both use only that
 * field, so places with the same id collapse in sets and maps even if other fields differ.
 */
package app.api.model;

import static app.util2.JsonUtils.getDouble;
import static app.util2.JsonUtils.getInt;
import static app.util2.JsonUtils.getString;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public final class Place implements Cloneable, Serializable {
    public String dispName;
    public String dispAddress;
    public String placeThumbnail;
    public double latitude;
    public double longitude;
    public String pinType;
    public String placeId;

    public String memberFavoriteId;
    public String facilityId;
    public String parkingName;
    public String floorName;
    public String areaName;
    public int color;
    public int level;

    /**
     * Transient, so it is lost through serialization; neither constructor sets it.
     */
    public transient LatLng latLng;

    public Place() {
        dispName = "";
        dispAddress = "";
        placeThumbnail = "";
        pinType = "";
        placeId = "";

        memberFavoriteId = "";
        facilityId = "";
        parkingName = "";
        floorName = "";
        areaName = "";
        // level is not set here and stays 0 until the JSON constructor reads it.
        color = 0;
    }

    @SuppressWarnings({"CloneDoesntCallSuperClone", "CloneDoesntDeclareCloneNotSupportedException"})
    @Override
    public Place clone() {
        try {
            // Shallow clone; the fields are Strings and primitives, plus a latLng reference that
            // both objects share.
            return (Place) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Place place = (Place) o;

        return Objects.equals(placeId, place.placeId);
    }

    @Override
    public int hashCode() {
        return placeId != null ? placeId.hashCode() : 0;
    }

    public Place(JSONObject jo) {
        this();

        dispName = getString("dispName", jo);
        dispAddress = getString("dispAddress", jo);
        placeThumbnail = getString("placeThumbnail", jo);
        latitude = getDouble("latitude", jo);
        longitude = getDouble("longitude", jo);
        pinType = getString("pinType", jo);
        // placeId feeds equals and hashCode, so it should not change while the place sits in a
        // hashed collection.
        placeId = getString("placeId", jo);
        getString("registDt", jo);

        memberFavoriteId = getString("memberFavoriteId", jo);
        facilityId = getString("facilityId", jo);
        getString("parkingId", jo);
        parkingName = getString("parkingName", jo);
        floorName = getString("floorName", jo);
        areaName = getString("areaName", jo);
        String colorStr = getString("color", jo);
        // An empty color string leaves color at 0. Otherwise Color.parseColor turns a value such
        // as "#FF0000" into 0xFFFF0000, and throws IllegalArgumentException for an unrecognized
        // string, which aborts this constructor.
        if (!colorStr.isEmpty()) {
            color = Color.parseColor(colorStr);
        }
        getString("numberName", jo);
        getDouble("height", jo);
        level = getInt("level", jo);
    }
}
