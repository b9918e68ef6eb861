/*
 * Parses the optional "facility" object of a response into a FacilityDetail. copy clones that
 * detail so the copy does not share it.
 */
package app.api.model;

import org.json.JSONObject;

public final class FacilityResponse extends BaseResponse {

    public FacilityDetail facility;

    public FacilityResponse(JSONObject jsonObj) {
        super(jsonObj);
        // facility
        JSONObject facilityObj = jsonObj.optJSONObject("facility");
        // Without a "facility" object the field stays null, and copy keeps it null.
        if (facilityObj != null) {
            facility = new FacilityDetail(facilityObj);
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final BaseResponse copy() {
        FacilityResponse instance = (FacilityResponse) super.copy();
        instance.facility = facility != null ? facility.clone() : null;
        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
