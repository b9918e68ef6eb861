/*
 * Handles the reply to a save-coupon request for a facility detail screen. On success it hides the
 * loading indicator and shows a saved message whose dismissal is handled by a CouponDialogCallback
 * built around this object. On error it hides loading and shows the response's error text.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.StatusResult;

public final class CouponBookCallback implements PinnarApiHelper.ApiCallback {

    /**
     * The screen this callback drives; CouponDialogCallback reads it through this field to update
     * the coupon state.
     */
    public final FacilityDetailActivity activity;

    public CouponBookCallback(FacilityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        StatusResult data = (StatusResult) result;
        activity.hideLoading();
        activity.showMessageWithCallback(R.string.messagedialog_saved_couponbook,
                new CouponDialogCallback(this));
    }

    @Override
    public final void onError(BaseResponse error) {
        activity.hideLoading();
        activity.showMessage(error.getErrorMessage(activity));
    }
}
