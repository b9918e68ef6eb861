/*
 * Handles the result of saving a coupon to the coupon book. Success marks the coupon data as the
 * user's own, records that in the activity's result intent and shows a confirmation whose
 * follow-up goes through BottomSheetCallback. Failure shows the server's error message. Both paths
 * first hide the loading indicator.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.R;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import app.api.model.BaseResponse;
import app.api.model.StatusResult;

/**
 * クーポンブック保存時のコールバック
 */
public final class CouponBookChildCallback implements PinnarApiHelper.ApiCallback<StatusResult> {
    public final CouponBookChildActivity activity;

    public CouponBookChildCallback(CouponBookChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(StatusResult result) {
        CouponBookChildActivity activity = this.activity;
        activity.hideLoading();
        // MyCouponに指定したのでTrue
        activity.couponData.isMyCoupon = true;
        // Lets whoever started the activity learn that the coupon was saved once the activity
        // returns its result.
        activity.resultIntent.putExtra("EXTRA_SAVED_MYCOUPON", true);
        activity.showMessageWithCallback(R.string.messagedialog_saved_couponbook,
                new BottomSheetCallback(this));
    }

    @Override
    public final void onError(BaseResponse error) {
        CouponBookChildActivity activity = this.activity;
        activity.hideLoading();
        // getErrorMessage takes the activity as its context to build the displayed text.
        activity.showMessage(error.getErrorMessage(activity));
    }
}
