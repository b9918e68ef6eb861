/*
 * Receives the facility-detail request's result for a FacilityDetailActivity. Both paths first
 * hide the loading indicator. Success passes the shop and its coupon info to showShopData, and
 * failure passes the response's error text to showErrorMessage.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;

public final class FacilityDetailApiCallback implements PinnarApiHelper.ParamApiCallback<Shop, CouponInfo> {

    public final FacilityDetailActivity activity;

    public FacilityDetailApiCallback(FacilityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Shop shop, CouponInfo couponInfo) {
        activity.hideLoading();
        activity.showShopData(shop, couponInfo);
    }

    @Override
    public final void onError(BaseResponse response) {
        activity.hideLoading();
        activity.showErrorMessage(response.getErrorMessage(activity));
    }
}
