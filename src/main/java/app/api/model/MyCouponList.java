/*
 * Parses the "myCoupons" array of a response into coupons flagged as the user's own. copy copies
 * the list by cloning each coupon.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyCouponList extends BaseResponse {

    public ArrayList<CouponInfo> coupons = new ArrayList<>();

    public MyCouponList(JSONObject jsonObj) {
        super(jsonObj);
        // coupons
        JSONArray couponItems = jsonObj.optJSONArray("myCoupons");
        if (couponItems != null) {
            for (int i = 0; i < couponItems.length(); i++) {
                JSONObject couponItem = couponItems.optJSONObject(i);
                if (couponItem != null) {
                    CouponInfo coupon = new CouponInfo(couponItem);
                    // Set after construction, so coupons from this list carry the flag while those
                    // built elsewhere keep their own value.
                    coupon.isMyCoupon = true;
                    coupons.add(coupon);
                }
            }
        }
    }

    /**
     * Cloneable
     */
    @Override
    public final MyCouponList copy() {
        MyCouponList instance = (MyCouponList) super.copy();

        // Builds a new list of clones, with null entries kept, so the copy and the original never
        // share coupons.
        instance.coupons = new ArrayList<>();
        for (CouponInfo coupon : coupons) {
            instance.coupons.add(coupon != null ? coupon.clone() : null);
        }

        return instance;
    }

    @Override
    public final Object clone() {
        return copy();
    }

}
