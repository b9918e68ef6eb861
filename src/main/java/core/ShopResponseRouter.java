/*
 * Parses a shop response into the model that matches shopType, then reports to the callback.
 * Success requires status "0". Any other status, null included, goes to onError with the whole
 * parsed response.
 */
package core;

import app.api.model.BaseResponse;
import app.api.model.CouponBookResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;
import app.api.model.ShopDetailResponse;

import jp.co.bralavel.app.pinnar.common.VolleyRequests;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

import org.json.JSONObject;

/**
 * Success listener of the shop requests: shop_list (NORMAL) is parsed as ShopDetailResponse and
 * special_coupon_detail (FACILITY) as CouponBookResponse; on status "0" the callback gets the
 * shop and its coupon, otherwise the response as an error.
 */
public final class ShopResponseRouter implements VolleyRequests.JsonResponseListener {
    public final PinnarApiHelper.ShopType shopType;
    public final PinnarApiHelper.ParamApiCallback callback;

    public ShopResponseRouter(PinnarApiHelper.ShopType shopType, PinnarApiHelper.ParamApiCallback callback) {
        this.shopType = shopType;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject responseHeader, JSONObject responseBody) {
        final BaseResponse result;
        final Shop shop;
        final CouponInfo coupon;
        // Every type other than FACILITY, NORMAL included, is parsed as ShopDetailResponse.
        if (shopType == PinnarApiHelper.ShopType.FACILITY) {
            CouponBookResponse response = new CouponBookResponse(responseBody);
            result = response;
            shop = response.shop;
            coupon = response.coupon;
        } else {
            ShopDetailResponse response = new ShopDetailResponse(responseBody);
            result = response;
            shop = response.shop;
            coupon = response.coupon;
        }
        // The body is parsed even when there is no callback, and the result is then dropped.
        if (callback == null) {
            return;
        }
        // The constant comes first, so a null status does not throw and counts as an error.
        if ("0".equals(result.status)) {
            callback.onSuccess(shop, coupon);
        } else {
            callback.onError(result);
        }
    }
}
