/*
 * Parking lot model built from one JSON object: an integer id, a name, a flat polygon number list
 * and lists of ParkingArea, FloorInfo and ParkingNumber built from nested arrays. The no-argument
 * constructor sets empty defaults, and the JSON constructor calls it first so each list exists
 * before parsing appends to it. clone is a shallow Object.clone, so the copy shares all four lists
 * with the original rather than copying them.
 */
package app.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.JsonUtils;

public final class Parking implements Cloneable, Serializable {

    public int parkingId;

    public String parkingName;

    public final ArrayList polygon;

    public final ArrayList<ParkingArea> areaInfos;

    public final ArrayList<FloorInfo> floorInfos;

    public final ArrayList numberInfos;

    public transient ArrayList latLngCache;

    public Parking() {
        this.parkingId = 0;
        this.parkingName = "";
        this.polygon = new ArrayList();
        this.areaInfos = new ArrayList();
        this.floorInfos = new ArrayList();
        this.numberInfos = new ArrayList();
    }

    public Parking(JSONObject json) {
        // The final lists are assigned only in the no-argument constructor, so without this call
        // they would be unassigned and the adds below would not compile.
        this();
        // parse
        this.parkingId = JsonUtils.getInt("parkingId", json);
        this.parkingName = JsonUtils.getString("parkingName", json);
        JSONArray polygonArray = json.optJSONArray("polygonLocation");
        if (polygonArray != null) {
            for (int i = 0; i < polygonArray.length(); i++) {
                // optDouble with a 0 fallback turns null or non-numeric entries into 0, keeping
                // positions aligned with the JSON array.
                this.polygon.add(polygonArray.optDouble(i, 0d));
            }
        }

        JSONArray areaArray = json.optJSONArray("areaInfo");
        if (areaArray != null) {
            for (int i = 0; i < areaArray.length(); i++) {
                final JSONObject areaObj = areaArray.optJSONObject(i);
                // Array entries that are not JSON objects are skipped in this loop and the next
                // two.
                if (areaObj != null) {
                    ParkingArea pa = new ParkingArea(areaObj);
                    areaInfos.add(pa);
                }
            }
        }

        JSONArray floorArray = json.optJSONArray("floorInfo");
        if (floorArray != null) {
            for (int i = 0; i < floorArray.length(); i++) {
                final JSONObject floorObj = floorArray.optJSONObject(i);
                if (floorObj != null) {
                    FloorInfo fi = new FloorInfo(floorObj);
                    floorInfos.add(fi);
                }
            }
        }

        JSONArray numberArray = json.optJSONArray("numberInfo");
        if (numberArray != null) {
            for (int i = 0; i < numberArray.length(); i++) {
                final JSONObject numberObj = numberArray.optJSONObject(i);
                if (numberObj != null) {
                    ParkingNumber pn = new ParkingNumber(numberObj);
                    numberInfos.add(pn);
                }
            }
        }
    }

    @Override
    public final Parking clone() {
        try {
            return (Parking) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
