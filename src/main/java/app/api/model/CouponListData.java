/*
 * A list reply whose promotion entries are parsed after the base fields, and deep-copied by copy,
 * which clone also uses.
 */
package app.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The indoor_navi_promotion_list reply: a facility's coupons and events ("promotions"), one list
 * read under the names coupons and items.
 */
public final class CouponListData extends BaseResponse {
    public ArrayList<PromotionInfo> coupons = new ArrayList<>();
    /**
     * items is the same list object as coupons, so adding to either one changes both; copy keeps
     * that sharing in the copy.
     */
    public ArrayList<PromotionInfo> items = coupons;

    public CouponListData(JSONObject json) {
        super(json);
        // A null JSON, or one without a promotions array, gives an empty list. Entries that are
        // not objects are skipped, so list positions can differ from the reply's.
        JSONArray array = json != null ? json.optJSONArray("promotions") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    coupons.add(new PromotionInfo(item));
                }
            }
        }
    }

    @Override
    public final BaseResponse copy() {
        CouponListData copy = (CouponListData) super.copy();
        copy.coupons = new ArrayList<>();
        for (PromotionInfo info : coupons) {
            // Each entry is cloned and null entries stay null, so editing the copy's entries
            // leaves the original's unchanged.
            copy.coupons.add(info != null ? info.clone() : null);
        }
        copy.items = copy.coupons;
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
