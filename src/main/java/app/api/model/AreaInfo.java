/*
 * Immutable area record read from one JSON object: id, name, image URL, center coordinates and an
 * integer radius. The transient latLng field starts null, is dropped on serialization, and a clone
 * shares the same reference with the original.
 */
package app.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class AreaInfo implements Cloneable, Serializable {
    public final String areaId;
    public final String name;
    public final String imageUrl;
    public final double latitude;
    public final double longitude;
    public final int radius;
    public transient LatLng latLng;

    public AreaInfo(JSONObject json) {
        // parse
        this.areaId = JsonUtils.getString("areaId", json);
        this.name = JsonUtils.getString("name", json);
        this.imageUrl = JsonUtils.getString("imageUrl", json);
        this.latitude = JsonUtils.getDouble("latitude", json);
        this.longitude = JsonUtils.getDouble("longitude", json);
        this.radius = JsonUtils.getInt("radius", json);
        JsonUtils.getInt("hasChild", json);
    }

    @Override
    public final AreaInfo clone() {
        try {
            return (AreaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
