/*
 * Parses the "facilities" array of a response into coupon entries. Each entry is marked as
 * published on the map and tagged with the search type the caller passed in. copy deep-copies the
 * list by cloning each coupon.
 */
package app.api.model;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CouponFacilityList extends BaseResponse {

    public ArrayList<CouponInfo> facilities = new ArrayList<>();

    public CouponFacilityList(JSONObject jsonObj, PinnarApiHelper.CouponSearchType couponSearchType) {
        super(jsonObj);
        // coupons
        JSONArray couponItems = jsonObj.optJSONArray("facilities");
        // A missing array leaves the list empty. Entries that are not JSON objects are skipped, so
        // the list can be shorter than the array.
        if (couponItems != null) {
            for (int i = 0; i < couponItems.length(); i++) {
                JSONObject couponItem = couponItems.optJSONObject(i);
                if (couponItem != null) {
                    CouponInfo coupon = new CouponInfo(couponItem);
                    coupon.isMapPublished = true;
                    coupon.searchType = couponSearchType;
                    facilities.add(coupon);
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final CouponFacilityList copy() {
        CouponFacilityList instance = (CouponFacilityList) super.copy();

        instance.facilities = new ArrayList<>();
        for (CouponInfo facility : facilities) {
            // Null entries stay null. Each non-null coupon is cloned, so the copy's list and its
            // items are independent of this one's.
            instance.facilities.add(facility != null ? facility.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
