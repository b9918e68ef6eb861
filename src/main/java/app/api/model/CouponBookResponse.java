/*
 * Builds a coupon-book reply: parses the shop and couponBook objects, then forces the coupon into
 * book form and overlays the shop's fields onto it.
 */
package app.api.model;

import static app.util2.JsonUtils.getString;

import org.json.JSONObject;

/**
 * 特典クーポンレスポンス
 */
public final class CouponBookResponse extends BaseResponse {
    /** 店舗アイテム */
    public Shop shop = new Shop();
    /** クーポンアイテム */
    public CouponInfo coupon = new CouponInfo();

    public CouponBookResponse(JSONObject jo) {
        super(jo);

        boolean isMyCoupon = false;

        final JSONObject shopObj = jo.optJSONObject("shop");
        if (shopObj != null) {
            shop.parseShop(shopObj);
            // isMyCoupon is read from the shop object here and held until after parseCoupon, which
            // resets the coupon's own flag.
            isMyCoupon = "1".equals(getString("isMyCoupon", shopObj));
        }
        shop.isMapPublished = true; // shop情報を解析後に更新

        final JSONObject couponObj = jo.optJSONObject("couponBook");
        if (couponObj != null) {
            coupon.parseCoupon(couponObj);
        }
        // These follow parseCoupon because it resets couponType and isMyCoupon; copyFromShop runs
        // last so the shop's values, including the forced map flag, replace the coupon's own shop
        // fields.
        coupon.couponType = "book";
        coupon.isMyCoupon = isMyCoupon;
        coupon.copyFromShop(shop);
    }

    @Override
    public final CouponBookResponse copy() {
        final CouponBookResponse copied = (CouponBookResponse) super.copy();
        copied.shop = shop != null ? shop.clone() : null;
        copied.coupon = coupon != null ? coupon.clone() : null;
        return copied;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
