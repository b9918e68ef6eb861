/*
 * Receives coupon dialog events for a ShopDetailActivity and keeps the activity's couponDialog
 * field in step with the dialog on screen. When the dialog appears, it is stored and the My Coupon
 * login starts, and dismissal clears the reference. A button click marks the coupon as saved and
 * disables the save button. It also stores the coupon in the result intent only if no coupon extra
 * is there yet, and logs the save with the shop and coupon keys.
 */
package jp.co.bralavel.app.pinnar.map;

import jp.co.bralavel.app.pinnar.common.FirebaseAnalyticsHelper;
import app.api.model.BaseResponse;

public final class CouponDialogListener implements CouponDialog.CouponDialogListener {

    public final ShopDetailActivity activity;

    public CouponDialogListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        activity.couponDialog = null;
    }

    @Override
    public final void onButtonClicked() {
        activity.couponData.isMyCoupon = true;
        activity.saveCouponButton.setEnabled(false);
        if (!activity.resultIntent.hasExtra("EXTRA_COUPONDATA")) {
            activity.resultIntent.putExtra("EXTRA_COUPONDATA", activity.couponData);
        }
        FirebaseAnalyticsHelper.logEvent(FirebaseAnalyticsHelper.FaCategory.COUPON_COUNT, FirebaseAnalyticsHelper.FaAction.COUPON_COUNT_SAVE_MYCOUPON, activity.couponData.getShopKey(), activity.couponData.getCouponKey());

    }

    @Override
    public final void onItemSelected(BaseResponse response) {
        activity.showMessage(response.getErrorMessage(activity));
    }

    @Override
    public final void onDialogShown(CouponDialog.CouponDialogView couponDialogView) {
        activity.couponDialog = couponDialogView;
        activity.loginForMyCoupon();
    }
}
