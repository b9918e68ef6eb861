/*
 * Builds a shop detail reply: parses the shop and coupon objects, then marks the coupon as normal
 * and overlays the shop's fields onto it.
 */
package app.api.model;

import org.json.JSONObject;

public final class ShopDetailResponse extends BaseResponse {
    /** 店舗アイテム */
    public Shop shop = new Shop();
    /** クーポンアイテム */
    public CouponInfo coupon = new CouponInfo();

    public ShopDetailResponse(JSONObject jo) {
        super(jo);

        final JSONObject shopObj = jo.optJSONObject("shop");
        if (shopObj != null) {
            shop.parseShop(shopObj);
        }

        final JSONObject couponObj = jo.optJSONObject("coupon");
        if (couponObj != null) {
            coupon.parseCoupon(couponObj);
        }

        // Set after parseCoupon, which would overwrite couponType from JSON; copyFromShop runs
        // last so shop values replace the coupon's parsed shop fields, even when either object was
        // missing.
        coupon.couponType = "normal";
        coupon.copyFromShop(shop);
    }

    @Override
    public final ShopDetailResponse copy() {
        final ShopDetailResponse copied = (ShopDetailResponse) super.copy();
        copied.shop = shop != null ? shop.clone() : null;
        copied.coupon = coupon != null ? coupon.clone() : null;
        return copied;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
