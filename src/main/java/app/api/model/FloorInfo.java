/*
 * Holds the id and name of one floor from JSON. clone is a shallow field copy, which covers an int
 * and a String.
 */
package app.api.model;

import app.util2.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class FloorInfo implements Cloneable, Serializable {

    /**
     * Starts at 0 and is overwritten by the constructor, which is the only way to build an
     * instance.
     */
    public int floorId = 0;
    public String floorName = "";

    public FloorInfo(JSONObject floorObj) {
        floorId = JsonUtils.getInt("floorId", floorObj);
        floorName = JsonUtils.getString("floorName", floorObj);
        // read but not kept
        JsonUtils.getInt("level", floorObj);
        JsonUtils.getDouble("height", floorObj);
    }

    /**
     * Cloneable
     */
    @Override
    public final Object clone() {
        Object object = null;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
        return (FloorInfo) object;
    }

}
