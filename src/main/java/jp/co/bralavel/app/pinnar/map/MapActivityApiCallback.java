/*
 * Receives the shop-and-coupon reply on a map screen and, after hiding the loading indicator,
 * either shows the coupon in a dialog or shows the error message from the response.
 */
package jp.co.bralavel.app.pinnar.map;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.Shop;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

public final class MapActivityApiCallback implements PinnarApiHelper.ParamApiCallback<Shop, CouponInfo> {
    public final AbstractMapActivity activity;

    public MapActivityApiCallback(AbstractMapActivity abstractMapActivity) {
        this.activity = abstractMapActivity;
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ParamApiCallback
    public final void onSuccess(Shop response1, CouponInfo response2) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        // Only the coupon reaches the dialog; the shop argument is ignored.
        abstractMapActivity.showCouponDialog(response2);
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ParamApiCallback
    public final void onError(BaseResponse baseResponse) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        abstractMapActivity.showMessage(baseResponse.getErrorMessage(abstractMapActivity));
    }

}
