/*
 * Ends the request that saves a coupon as the user's. Both outcomes hide the map screen's loading.
 * Success then marks couponData as the user's coupon in the map's coupon list, and failure shows
 * the response's error message.
 */
package jp.co.bralavel.app.pinnar.map;

import java.util.Collections;

import app.api.model.BaseResponse;
import app.api.model.CouponInfo;
import app.api.model.StatusResult;
import jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper;
import jp.co.bralavel.app.pinnar.map.view.CouponListView;

/**
 * After the coupon is saved, only that coupon is flagged as the user's in the list.
 */
public final class MyCouponSaveCallback implements PinnarApiHelper.ApiCallback {
    /**
     * Kept to reach the screen's loading, message and coupon list when the request ends.
     */
    public final AbstractMapActivity activity;
    public final CouponInfo couponData;

    public MyCouponSaveCallback(AbstractMapActivity abstractMapActivity, CouponInfo couponInfo) {
        this.activity = abstractMapActivity;
        this.couponData = couponInfo;
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback
    public final void onSuccess(Object response) {
        // The status body is not read; reaching onSuccess is enough.
        StatusResult statusResult = (StatusResult) response;
        AbstractMapActivity abstractMapActivity = this.activity;
        // Loading is hidden first in both branches, so it clears whatever follows.
        abstractMapActivity.hideLoading();
        CouponListView couponListView = abstractMapActivity.couponListView;
        // Wrapping the single coupon as a list lets the list view reuse its bulk flag update.
        couponListView.setMyCouponFlags(Collections.singletonList(this.couponData), true);
    }

    @Override // jp.co.bralavel.app.pinnar.common.pinnarapi.PinnarApiHelper.ApiCallback
    public final void onError(BaseResponse baseResponse) {
        AbstractMapActivity abstractMapActivity = this.activity;
        abstractMapActivity.hideLoading();
        abstractMapActivity.showMessage(baseResponse.getErrorMessage(abstractMapActivity));
    }
}
