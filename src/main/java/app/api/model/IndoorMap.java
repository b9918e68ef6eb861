/*
 * Parses a response's "facilityGroups" and "facilities" arrays into two separate lists. Nothing
 * here links a facility to its group, though both carry group ids. copy rebuilds both lists from
 * clones of each element.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 施設グループと施設の一覧を保持します
 */
public final class IndoorMap extends BaseResponse {

    public ArrayList<FacilityGroup> facilityGroups = new ArrayList<>();
    public ArrayList<Facility> facilities = new ArrayList<>();

    public IndoorMap(JSONObject jsonObj) {
        super(jsonObj);
        // facilityGroups
        JSONArray facilityGroupItems = jsonObj.optJSONArray("facilityGroups");
        // Each array is optional: a missing one leaves its list empty. Non-object entries are
        // dropped, so list positions need not match array positions.
        if (facilityGroupItems != null) {
            for (int i = 0; i < facilityGroupItems.length(); i++) {
                JSONObject facilityGroupItem = facilityGroupItems.optJSONObject(i);
                if (facilityGroupItem != null) {
                    facilityGroups.add(new FacilityGroup(facilityGroupItem));
                }
            }
        }
        // facilities
        JSONArray facilityItems = jsonObj.optJSONArray("facilities");
        if (facilityItems != null) {
            for (int i = 0; i < facilityItems.length(); i++) {
                JSONObject facilityItem = facilityItems.optJSONObject(i);
                if (facilityItem != null) {
                    facilities.add(new Facility(facilityItem));
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final IndoorMap copy() {
        // Each list is replaced and filled with clones, so edits to the copy's groups or
        // facilities stay separate from this map.
        IndoorMap instance = (IndoorMap) super.copy();

        instance.facilityGroups = new ArrayList<>();
        for (FacilityGroup facilityGroup : facilityGroups) {
            instance.facilityGroups.add(facilityGroup != null ? facilityGroup.clone() : null);
        }

        instance.facilities = new ArrayList<>();
        // Facility clones keep their ids, so each copy is equal to its original under
        // Facility.equals.
        for (Facility facility : facilities) {
            instance.facilities.add(facility != null ? facility.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
