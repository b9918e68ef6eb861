/*
 * Cloneable, serializable parking number built from one JSON object by reading its number id,
 * name, area id and coordinates through JsonUtils; clone is a shallow Object.clone copy whose
 * catch cannot run.
 */
package app.api.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.JsonUtils;

public final class ParkingNumber implements Cloneable, Serializable {

    public ParkingNumber(JSONObject json) {
        // parse
        JsonUtils.getInt("numberId", json);
        JsonUtils.getString("numberName", json);
        JsonUtils.getInt("areaId", json);
        JsonUtils.getDouble("latitude", json);
        JsonUtils.getDouble("longitude", json);
    }

    @Override
    public final Object clone() {
        try {
            return (ParkingNumber) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
