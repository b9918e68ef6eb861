/*
 * Parses one facility from JSON, including its floors and an outline polygon, and answers where
 * the device stands relative to it. isUserInside tests the current location, then the map camera
 * position, against the outline. findCurrentFloor picks the floor for the reported floor level,
 * falling back to a default level. isUserInCurrentFloor tests the location against that floor's
 * polygons. Converted coordinate lists are cached lazily in transient fields, so they are rebuilt
 * after deserialization.
 */
package app.api.model;

import app.util2.JsonUtils;
import app.map.model.FloorLevel;
import geo.GeoUtils;

import com.google.android.gms.maps.model.LatLng;

import helper.ListHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.bralavel.app.pinnar.App;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Facility implements Cloneable, Serializable {

    public final String facilityId;
    public final String facilityName;
    public final String mapTileImage;
    public final String mapTileImageVer;
    public final int rebootDistance;
    public final boolean canMoveFloor;
    public final String facilityGroupId;
    public final double pinLat;
    public final double pinLng;
    public ArrayList<FloorLayout> floors = new ArrayList<>();
    /**
     * This is the floor level used when the actual level is unknown. It stays 510 unless the
     * parsed floors set it.
     */
    public int defaultLevel = 510;
    /**
     * Flat list of numbers from "getFloorPolygon", turned into coordinates on first use by
     * isUserInside.
     */
    public ArrayList<Double> floorPolygon = new ArrayList<>();

    // caching properties
    public transient ArrayList<LatLng> cachedPolygons;

    public Facility(JSONObject jsonObj) {
        facilityId = JsonUtils.getString("facilityId", jsonObj);
        facilityName = JsonUtils.getString("facilityName", jsonObj);
        mapTileImage = JsonUtils.getString("mapTileImage", jsonObj);
        mapTileImageVer = JsonUtils.getString("mapTileImageVer", jsonObj);
        rebootDistance = JsonUtils.getInt("rebootDistanceAndroid", jsonObj);
        canMoveFloor = JsonUtils.getBoolean("canMoveFloor", jsonObj);
        // read but not kept
        JsonUtils.getString("routeApiSiteId", jsonObj);
        facilityGroupId = JsonUtils.getString("facilityGroupId", jsonObj);
        pinLat = JsonUtils.getDouble("facilityPinLat", jsonObj);
        pinLng = JsonUtils.getDouble("facilityPinLng", jsonObj);

        // floors
        JSONArray floorItems = jsonObj.optJSONArray("facilityFloors");
        if (floorItems != null) {
            // A value of -1 marks that no floor has been seen yet.
            int defaultLevel = -1;
            for (int i = 0; i < floorItems.length(); i++) {
                JSONObject floorItem = floorItems.optJSONObject(i);
                if (floorItem != null) {
                    FloorLayout floor = new FloorLayout(floorItem);
                    floors.add(floor);
                    // The first parsed floor becomes the default, and any floor at level 510 then
                    // replaces it. So levels 1, 510, 2 give 510, while levels 3, 4 give 3.
                    if (floor.level == 510 || defaultLevel == -1) {
                        defaultLevel = floor.level;
                    }
                }
            }
            // With no usable floor objects, the field keeps its 510 initializer.
            if (defaultLevel != -1) {
                this.defaultLevel = defaultLevel;
            }
        }

        // polygon
        JSONArray polygonArray = jsonObj.optJSONArray("getFloorPolygon");
        if (polygonArray != null) {
            for (int i = 0; i < polygonArray.length(); i++) {
                // Non-numeric entries become 0 rather than being dropped, so the list always has
                // as many numbers as the array.
                floorPolygon.add(polygonArray.optDouble(i, 0));
            }
        }

    }

    /**
     * Cloneable
     */
    @Override
    public final Facility clone() {
        try {
            Facility instance = (Facility) super.clone();

            // Floors are cloned one by one, so changes to the copy's floors leave this facility's
            // floors untouched. Null entries stay null.
            instance.floors = new ArrayList<>();
            for (FloorLayout f : floors) {
                instance.floors.add(f != null ? f.clone() : null);
            }

            instance.floorPolygon = new ArrayList<>(floorPolygon);
            // The cache list is copied, but its LatLng elements are shared with this facility.
            instance.cachedPolygons = cachedPolygons != null ? new ArrayList<>(cachedPolygons) : null;

            return instance;
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
    }

    public final boolean isUserInside() {
        LatLng location = App.getCurrentLocation();
        // With no current location the method returns false at once, even if a camera position
        // exists.
        if (location == null) {
            return false;
        }

        if (cachedPolygons == null) {
            cachedPolygons = ListHelper.toLatLngList(floorPolygon);
        }
        if (GeoUtils.containsLocation(location.latitude, location.longitude, cachedPolygons)) {
            return true;
        }

        // The camera position is tried only when the current location lies outside the outline.
        LatLng cameraLocation = App.cameraLatLng;
        if (cameraLocation == null) {
            return false;
        }

        if (cachedPolygons == null) {
            cachedPolygons = ListHelper.toLatLngList(floorPolygon);
        }
        return GeoUtils.containsLocation(cameraLocation.latitude, cameraLocation.longitude, cachedPolygons);
    }

    public final boolean isUserInCurrentFloor() {
        FloorLevel floorLevel = App.getFloorLevel();
        LatLng location = App.getCurrentLocation();
        // A facility whose floor can change needs a known floor level. One without floor moving is
        // checked without it.
        if (location == null || (canMoveFloor && (floorLevel == null || floorLevel.isUnknown()))) {
            return false;
        }

        FloorLayout floor = findCurrentFloor();
        // No matching floor counts as not being on the current floor.
        if (floor == null) {
            return false;
        }
        // Being inside any one of the floor's sub-polygons is enough.
        for (List<LatLng> subPolygon : floor.getLatLngPolygons()) {
            if (GeoUtils.containsLocation(location.latitude, location.longitude, subPolygon)) {
                return true;
            }
        }
        return false;
    }

    public final FloorLayout findCurrentFloor() {
        if (floors.isEmpty()) {
            return null;
        }
        // Without floor moving, the first floor is used whatever level is reported.
        if (!canMoveFloor) {
            return floors.get(0);
        }

        FloorLevel floorLevel = App.getFloorLevel();
        // The reported level is used only when it is known and isUserInside holds. Otherwise
        // defaultLevel is used; for example, reported level 2 while outside falls back to 510.
        int defaultLevel = (floorLevel == null || floorLevel.isUnknown() || !isUserInside()) ?
                this.defaultLevel : floorLevel.level;

        for (FloorLayout floor : floors) {
            if (floor.level == defaultLevel) {
                return floor;
            }
        }
        // Reached when no floor has the chosen level, such as a reported level the facility lacks.
        return null;
    }

    /**
     * Object#equals
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Facility that = (Facility) o;
        // Two facilities are equal when their ids match, regardless of name, floors or position.
        return Objects.equals(facilityId, that.facilityId);
    }

    /**
     * Object#hashCode
     */
    @Override
    public final int hashCode() {
        // Hashes the same id that equals compares, so the two stay consistent in hash-based
        // collections.
        return facilityId != null ? facilityId.hashCode() : 0;
    }
}
