/*
 * Parking area parsed from JSON, with a flat polygon number list, an optional color and a lazily
 * built LatLng list for drawing.
 */
package app.api.model;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import helper.ListHelper;
import app.util2.JsonUtils;

public final class ParkingArea implements Cloneable, Serializable {

    public int areaId = 0;

    public String areaName = "";

    public final ArrayList polygon = new ArrayList();

    public int color = 0;

    public transient ArrayList latLngCache;

    public ParkingArea(JSONObject json) {
        // parse
        this.areaId = JsonUtils.getInt("areaId", json);
        this.areaName = JsonUtils.getString("areaName", json);
        JsonUtils.getInt("floorId", json);
        JSONArray polygonArray = json.optJSONArray("areaPolygon");
        if (polygonArray != null) {
            for (int i = 0; i < polygonArray.length(); i++) {
                this.polygon.add(polygonArray.optDouble(i, 0d));
            }
        }
        // An empty color string keeps 0; a non-empty string that Color.parseColor cannot read
        // throws IllegalArgumentException out of the constructor.
        String color = JsonUtils.getString("color", json);
        if (!color.isEmpty()) {
            this.color = Color.parseColor(color);
        }
    }

    /**
     * Averages the latitudes and the longitudes of the points: (0,0) and (2,4) give (1,2). An
     * empty list divides zero by zero and yields NaN coordinates.
     */
    public static LatLng centroid(List<LatLng> latLngs) {
        double x = 0;
        double y = 0;
        final int count = latLngs.size();
        for (LatLng item : latLngs) {
            x += item.latitude;
            y += item.longitude;
        }
        return new LatLng(x/count, y/count);
    }

    /**
     * Converts polygon once and reuses the result; the cache is transient, so after
     * deserialization it is rebuilt, and a clone shares both the cached list and polygon with the
     * original.
     */
    public final List<LatLng> getPolygonLatLngs() {
        if (latLngCache == null) {
            latLngCache = ListHelper.toLatLngList(polygon);
        }
        return latLngCache;
    }

    @Override
    public final Object clone() {
        try {
            return (ParkingArea) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
