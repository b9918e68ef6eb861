/*
 * Holds the descriptive fields of one facility parsed from JSON, plus a list of hashtags. A
 * default-constructed instance has empty strings rather than nulls. clone copies the object and
 * gives the copy its own hashtag list.
 */
package app.api.model;

import app.util2.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacilityDetail implements Cloneable, Serializable {

    public String facilityId = "";
    public String facilityName = "";
    public String imgUrl = "";
    public String businessHours = "";
    public String dayOff = "";
    public String zip = "";
    public String address = "";
    public ArrayList<String> hashtags = new ArrayList<>();

    public FacilityDetail() {
    }

    public FacilityDetail(JSONObject facilityObj) {
        this();
        facilityId = JsonUtils.getString("facilityId", facilityObj);
        facilityName = JsonUtils.getString("facilityName", facilityObj);
        imgUrl = JsonUtils.getString("imgUrl", facilityObj);
        businessHours = JsonUtils.getString("businessHours", facilityObj);
        dayOff = JsonUtils.getString("dayOff", facilityObj);
        zip = JsonUtils.getString("zip", facilityObj);
        address = JsonUtils.getString("address", facilityObj);

        // hashtags
        JSONArray hashtagItems = facilityObj.optJSONArray("hashtag");
        // A missing "hashtag" array leaves the list empty. Otherwise each array position adds one
        // entry, read through JsonUtils.getStringAt.
        if (hashtagItems != null) {
            for (int i = 0; i < hashtagItems.length(); i++) {
                hashtags.add(JsonUtils.getStringAt(hashtagItems, i));
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final FacilityDetail clone() {
        Object object = null;
        try {
            // The hashtag list is rebuilt for the copy, so adding or removing tags on one object
            // does not affect the other. The strings themselves are shared.
            object = super.clone();
            ((FacilityDetail) object).hashtags = new ArrayList<String>();
            ((FacilityDetail) object).hashtags.addAll(hashtags);
        } catch (CloneNotSupportedException e) {
            // This should never happen
            throw new AssertionError();
        }
        return (FacilityDetail) object;
    }

}
