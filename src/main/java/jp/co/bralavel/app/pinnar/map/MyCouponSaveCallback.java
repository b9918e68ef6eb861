package jp.co.bralavel.app.pinnar.map;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;

/**
 * Finishes saving a coupon of the map's coupon list to my coupons: on success the coupon is
 * marked as saved; on error the message is shown. The progress shown for the request is hidden
 * either way.
 */
public final class MyCouponSaveCallback implements PinnarApiHelper.ApiCallback {
    public final AbstractMapActivity activity;
    public final CouponInfo coupon;

    public MyCouponSaveCallback(AbstractMapActivity activity, CouponInfo coupon) {
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback
    public final void onSuccess(Object response) {
        this.activity.hideProgress();
        this.coupon.isMyCoupon = true;
        this.activity.couponListView.setMyCouponFlags(java.util.Collections.singletonList(this.coupon), true);
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback
    public final void onError(BaseResponse baseResponse) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideProgress();
        abstractMapActivity.showMessage(baseResponse.getErrorMessage(abstractMapActivity));
    }

}
