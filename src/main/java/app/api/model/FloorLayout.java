/*
 * Holds one floor's level, height and outline polygons parsed from JSON, with each polygon kept as
 * a flat list of numbers. getLatLngPolygons converts them to coordinate lists once and caches the
 * result in a transient field. clone copies that cache along with the raw polygons.
 */
package app.api.model;

import app.util2.JsonUtils;

import com.google.android.gms.maps.model.LatLng;

import helper.ListHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FloorLayout implements Cloneable, Serializable {

    public final int level;
    public final float height;
    /**
     * One inner list per entry of the "polygon" array; empty inner arrays never appear here.
     */
    public ArrayList<ArrayList<Double>> polygons = new ArrayList<>();

    // caching properties
    public transient ArrayList<List<LatLng>> cachedPolygons;

    public FloorLayout(JSONObject jsonObj) {
        level = JsonUtils.getInt("level", jsonObj);
        height = (float) JsonUtils.getDouble("height", jsonObj);

        // polygons
        JSONArray polygonItems = jsonObj.optJSONArray("polygon");
        if (polygonItems != null) {
            for (int i = 0; i < polygonItems.length(); i++) {
                JSONArray polygonItem = polygonItems.optJSONArray(i);
                // Non-array and empty entries are skipped, so a JSON list of [[1,2],[],[3,4]]
                // yields two polygons.
                if (polygonItem != null && polygonItem.length() > 0) {
                    ArrayList<Double> polygon = new ArrayList<>();
                    for (int j = 0; j < polygonItem.length(); j++) {
                        // Non-numeric values become 0 instead of being skipped.
                        polygon.add(polygonItem.optDouble(j, 0));
                    }
                    polygons.add(polygon);
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final FloorLayout clone() {
        try {
            FloorLayout instance = (FloorLayout) super.clone();

            // Each polygon list is copied, so the copy's numbers can change without touching this
            // floor.
            instance.polygons = new ArrayList<>();
            for (ArrayList<Double> polygon : polygons) {
                instance.polygons.add(new ArrayList<>(polygon));
            }

            // A null cache stays null in the copy, which then builds its own on first use.
            if (cachedPolygons != null) {
                instance.cachedPolygons = new ArrayList<>();
                for (List<LatLng> p : cachedPolygons) {
                    instance.cachedPolygons.add(new ArrayList<>(p));
                }
            }

            return instance;
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
    }

    public final List<List<LatLng>> getLatLngPolygons() {
        // Built only once, so later edits to polygons are not reflected unless cachedPolygons is
        // reset to null.
        if (cachedPolygons == null) {
            cachedPolygons = new ArrayList<>();
            for (List<Double> polygon : polygons) {
                cachedPolygons.add(ListHelper.toLatLngList(polygon));
            }
        }
        // Returns the cache itself, so every caller gets the same list.
        return cachedPolygons;
    }

}
