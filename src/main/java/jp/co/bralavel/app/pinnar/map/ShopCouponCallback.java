/*
 * Receives a shop and its coupon from the API, hides the loading indicator and binds both to the
 * shop detail activity. On failure it hides loading and shows the response's message through
 * showErrorMessage, not the showMessage used by the map callbacks.
 */
package jp.co.bralavel.app.pinnar.map;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;
import jp.co.bralavel.app.pinnar.PinnarBaseActivity;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

/**
 * 店舗クーポン処理クラス
 */
public final class ShopCouponCallback implements PinnarApiHelper.ParamApiCallback<Shop, CouponInfo> {

    public final ShopDetailActivity activity;

    public ShopCouponCallback(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Shop shop, CouponInfo coupon) {
        activity.hideLoading();
        activity.bindData(shop, coupon);
    }

    @Override
    public void onError(BaseResponse error) {
        PinnarBaseActivity activity = this.activity;
        activity.hideLoading();
        activity.showErrorMessage(error.getErrorMessage(activity));
    }
}
