/*
 * Wraps another ApiCallback so that each spot in a successful SpotListResult gets its genre's
 * default icon and pin image where its own is null or empty. The same result object is then handed
 * on. Errors are forwarded as they are, and a null inner callback drops both outcomes.
 */
package jp.co.bralavel.app.pinnar.common.pinnarapi;

import android.text.TextUtils;

import app.api.model.BaseResponse;
import app.api.model.CouponDetail;
import app.api.model.Genre2;
import app.api.model.SpotListResult;


public final class ShopDefaultsCallback implements PinnarApiHelper.ApiCallback {

    public final Genre2 defaults;
    public final PinnarApiHelper.ApiCallback callback;

    public ShopDefaultsCallback(Genre2 defaults, PinnarApiHelper.ApiCallback callback) {
        this.defaults = defaults;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        SpotListResult result = (SpotListResult) object;

        // fill in the genre's default images where a spot has none
        for (CouponDetail detail : result.spots) {
            if (TextUtils.isEmpty(detail.iconImage)) {
                detail.iconImage = defaults.defaultIconImage;
            }
            if (TextUtils.isEmpty(detail.pinImage)) {
                detail.pinImage = defaults.defaultPinImage;
            }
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
