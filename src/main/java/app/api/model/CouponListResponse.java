/*
 * Parses a coupon list reply into CouponInfo objects, stamping each with the search type the
 * caller passes in, and gives each copy its own list of cloned coupons.
 */
package app.api.model;

import static app.util2.JsonUtils.getString;

import java.util.ArrayList;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * クーポン一覧レスポンス
 */
public final class CouponListResponse extends BaseResponse {
    public ArrayList<CouponInfo> coupons = new ArrayList<>();

    public CouponListResponse(JSONObject jo, PinnarApiHelper.CouponSearchType searchType) {
        super(jo);

        // 検索種別
        getString("searchType", jo);

        JSONArray array = jo.optJSONArray("coupons");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                final JSONObject jsonObject = array.optJSONObject(i);
                // Non-object entries are skipped, and a missing coupons array leaves the list
                // empty.
                if (jsonObject != null) {
                    CouponInfo co = new CouponInfo(jsonObject);
                    // searchType does not come from the JSON; the caller's value is set on each
                    // coupon, and being transient it does not survive serialization.
                    co.searchType = searchType;
                    coupons.add(co);
                }
            }
        }
    }

    @Override
    public final CouponListResponse copy() {
        CouponListResponse copied = (CouponListResponse) super.copy();
        // A fresh list holds separate clones, so the copy never holds the original's CouponInfo
        // objects.
        copied.coupons = new ArrayList<>();
        for (CouponInfo val : coupons) {
            copied.coupons.add(val != null ? val.clone() : null);
        }
        return copied;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
