/*
 * Wraps another ApiCallback so that a successful SpotCoupon result gets a fallback icon before it
 * is passed on. The coupon's icon is taken from the template's iconImage only when it is null or
 * empty. Errors are forwarded unchanged, and a null inner callback drops both outcomes.
 */
package jp.co.bralavel.app.pinnar.common.pinnarapi;

import android.text.TextUtils;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.SpotCoupon;


public final class DetailDefaultsCallback implements PinnarApiHelper.ApiCallback {

    public final CouponDetail template;
    public final PinnarApiHelper.ApiCallback callback;

    public DetailDefaultsCallback(CouponDetail template, PinnarApiHelper.ApiCallback callback) {
        this.template = template;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        // The cast throws ClassCastException if the producer delivers anything other than a
        // SpotCoupon, and result.coupon must be non-null.
        SpotCoupon result = (SpotCoupon) object;

        if (TextUtils.isEmpty(result.coupon.icon)) {
            result.coupon.icon = template.iconImage;
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(BaseResponse error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
