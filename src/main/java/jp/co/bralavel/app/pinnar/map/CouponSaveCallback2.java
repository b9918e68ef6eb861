/*
 * An API callback for saving a coupon from ShopDetailActivity. Both outcomes hide the loading
 * indicator. Success marks the coupon as saved, disables the save button and puts the coupon into
 * the result intent unless it is already there. Failure shows the response's error message.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.StatusResult;

public final class CouponSaveCallback2 implements PinnarApiHelper.ApiCallback {

    public final ShopDetailActivity activity;

    public CouponSaveCallback2(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object t) {
        final StatusResult result = (StatusResult) t;
        activity.hideLoading();
        activity.couponData.isMyCoupon = true;
        activity.saveCouponButton.setEnabled(false);
        if (!activity.resultIntent.hasExtra("EXTRA_COUPONDATA")) {
            activity.resultIntent.putExtra("EXTRA_COUPONDATA", activity.couponData);
        }
    }

    @Override
    public final void onError(BaseResponse response) {
        activity.hideLoading();
        activity.showMessage(response.getErrorMessage(activity));
    }
}
